/*
 * Shows a floating icon with a message label beside it on a rounded translucent background, and
 * forwards most icon behaviour to a wrapped BubbleItem. A BubbleAnimator attached with
 * attachController drives showing and collapsing. It calls back onShown, onProgress,
 * onCollapseStart, onSizeReset and onHidden, which update state and the label width. A shown
 * bubble collapses after two seconds without a touch, or on an up its children do not handle; that
 * up also sends a click report. onDraw sizes the background from layout params, or from the
 * animated width while collapsing.
 */
package app.bubble.touch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

import app.login.LoginManager;
import app.report.CrashReporter;
import app.pkg.AppInfo;
import app.bubble.touch.AnimationTask;
import app.bubble.touch.BubbleAnimator;
import app.bubble.touch.BubbleItem;
import app.bubble.touch.BubbleItemListener;
import app.bubble.touch.BubbleTouchController;

public class MessageBubbleView extends FrameLayout implements BubbleItem, BubbleAnimator.BubbleAnimatorListener {
   /**
    * Most BubbleItem calls are forwarded to it unchanged, and its root view is placed first in the
    * row.
    */
   private BubbleItem delegate;
   private TextView textView;
   private Paint borderPaint;
   private Paint fillPaint;
   /**
    * 0 after onSizeReset, 1 while showing or shown, 2 while collapsing, and 3 once hidden or
    * marked closed.
    */
   private int state;
   private Handler handler;
   /**
    * Pixels by which the drawn background rect is pulled in on every side.
    */
   private int inset;
   private int position;
   /**
    * Background width used while state is 2; otherwise onDraw overwrites it from layout params.
    */
   private int width;
   private RectF bounds;
   private MsgItem message;
   private BubbleAnimator controller;

   @Override
   public void setItemListener(BubbleItemListener listener) {
      this.delegate.setItemListener(listener);
   }

   @Override
   public BubbleTouchController getController() {
      return this.delegate.getController();
   }

   @Override
   public int getIconWidth() {
      return this.delegate.getIconWidth();
   }

   public View getView() {
      return this;
   }

   @Override
   public void setGravity(int position) {
      this.position = position;
      this.delegate.setGravity(position);
   }

   public int getPosition() {
      return this.position;
   }

   /**
    * Returns the stored gravity value rather than asking the delegate.
    */
   @Override
   public int getStartX() {
      return this.position;
   }

   @Override
   public void setEnabled(boolean dragEnabled) {
      this.delegate.setEnabled(dragEnabled);
   }

   @Override
   public void setIcon(Bitmap bitmap) {
      this.delegate.setIcon(bitmap);
   }

   @Override
   public void onProgress(int width) {
      // Width supplied by the animator, used by onDraw only while collapsing.
      this.width = width;
      this.invalidate();
   }

   public int getState() {
      return this.state;
   }

   @Override
   public void onShown() {
      this.state = 1;
      // Widens the label and arms the two-second auto-collapse only when no collapse timer is
      // pending, so repeated calls do not push the timer back.
      if (!this.handler.hasMessages(12288)) {
         ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
         // -2 is WRAP_CONTENT, letting the label take its text width.
         layoutParams.width = -2;
         this.textView.setLayoutParams(layoutParams);
         this.handler.sendEmptyMessageDelayed(12288, 2000L);
      }

   }

   @Override
   public void onSizeReset() {
      this.state = 0;
      // Clearing the text keeps a reset bubble from showing the previous message.
      this.textView.setText("");
   }

   @Override
   public void onCollapseStart() {
      this.state = 2;
      ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
      // Width 0 hides the label, leaving only the icon and the shrinking background.
      layoutParams.width = 0;
      this.textView.setLayoutParams(layoutParams);
   }

   public void markClosed() {
      this.state = 3;
   }

   @Override
   public void onHidden() {
      this.state = 3;
      ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
      layoutParams.width = 0;
      this.textView.setLayoutParams(layoutParams);
   }

   @Override
   public void setAnimationTask(AnimationTask task) {
      this.delegate.setAnimationTask(task);
   }

   @Override
   public void dismiss() {
      this.delegate.dismiss();
   }

   @Override
   public void restore() {
      this.delegate.restore();
   }

   @Override
   public void onShowStart() {
   }

   public void onDetached() {
   }

   public void onExpanded() {
   }

   public void onCollapsed() {
   }

   public void onClosed() {
   }

   @Override
   public View getIconView() {
      return this.delegate.getIconView();
   }

   public void setText(String content) {
      this.textView.setText(content);
   }

   @Override
   public void linkTo(boolean animate, BubbleItem item) {
      this.delegate.linkTo(animate, item);
   }

   /**
    * The bubble: the icon, then the message text, on a rounded background drawn in onDraw.
    */
   public MessageBubbleView(Context context, BubbleItem delegate) {
      super(context);
      this.delegate = delegate;
      this.textView = new TextView(context);
      this.textView.setTextColor(Color.WHITE);
      this.textView.setSingleLine(true);
      LinearLayout row = new LinearLayout(context);
      row.addView(delegate.getRootView());
      // The label starts at width 0, so a new bubble shows the icon alone until onShown widens it.
      row.addView(this.textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
      this.addView(row);
      this.handler = new Handler(Looper.getMainLooper()) {
         @Override
         public void handleMessage(Message msg) {
            if (msg.what == 12288) {
               detachController();
            }
         }
      };
      this.inset = 1;
      this.bounds = new RectF();
      this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.borderPaint.setStyle(Paint.Style.STROKE);
      // A translucent white border and a translucent black fill; onDraw paints both on the same
      // rect, border first.
      this.borderPaint.setColor(Color.parseColor("#33FFFFFF"));
      this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      this.fillPaint.setColor(Color.parseColor("#B3000000"));
      // FrameLayout skips onDraw by default; this turns on the background drawing.
      this.setWillNotDraw(false);
   }

   @Override
   public void recycle() {
      this.delegate.recycle();
   }

   @Override
   public int getOffset() {
      return this.delegate.getOffset();
   }

   @Override
   public void hideIcon() {
      this.delegate.hideIcon();
   }

   @Override
   public int getIconHeight() {
      return this.delegate.getIconHeight();
   }

   @Override
   public void bind() {
      this.delegate.bind();
   }

   @Override
   public void lockDrag() {
      this.delegate.lockDrag();
   }

   @Override
   public void unlockDrag() {
      this.delegate.unlockDrag();
   }

   public void setMessage(MsgItem message) {
      this.message = message;
      // Without an attached animator the message is stored but nothing is shown.
      if (this.controller != null) {
         this.state = 1;
         String messageText = message.getMsgAction().getText();
         this.controller.show(this, messageText);
      }

   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      // All touches are refused while the animator reports that it is animating.
      if (this.controller != null && this.controller.isAnimating()) {
         return false;
      } else {
         boolean handled = super.dispatchTouchEvent(event);
         // Any touch that gets this far cancels the pending auto-collapse.
         this.handler.removeMessages(12288);
         if (handled) {
            // A handled up on a bubble not in state 0 asks the animator to reset its size.
            if (this.state != 0 && event.getAction() == 1) {
               this.controller.resetSize(this);
            }

            return true;
         } else {
            // An up not handled by the children collapses the bubble and reports the close click.
            // Down and move are still returned as consumed, so the up is delivered here.
            if (event.getAction() == 1) {
               this.detachController();
               this.reportBubbleClick();
            }

            return true;
         }
      }
   }

   private void reportBubbleClick() {
      // Nothing is reported without a message; the report carries app and media fields plus the
      // message type as a string.
      if (this.message != null) {
         Map item = new HashMap();
         item.put("app_name", AppInfo.getAppLabel(d.k().e()));
         item.put("media_type", d.k().d());
         item.put("media_version", AppInfo.getCurrentVersionName(d.k().e()));
         item.put("media_channel", d.k().f());
         item.put("log_version", d.k().p());
         item.put("bubbleType", Integer.toString(this.message.getMessageType()));
         UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
         CrashReporter.reportEvent("YSDK_Bubble_Click_For_Close", 0, "bubble show", loginRet.platform, loginRet.open_id, item, System.currentTimeMillis(), true);
      }

   }

   public void attachController(@NonNull BubbleAnimator controller) {
      this.controller = controller;
      // The view registers itself so the animator's progress and phase callbacks land here.
      controller.setListener(this);
   }

   public void detachController() {
      if (this.controller != null) {
         // Also runs from the two-second timer; does nothing when no animator is attached.
         this.controller.collapse(this);
      }

   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Reads layout params rather than the measured size, so they must be set before drawing.
      int height = this.getLayoutParams().height;
      int width;
      if (this.state != 2) {
         width = this.getLayoutParams().width;
         this.width = width;
      } else {
         width = this.width;
      }
      this.bounds.top = this.bounds.left = (float)this.inset;
      this.bounds.right = (float)(width - this.inset);
      int bottomOffset = height - this.inset;
      this.bounds.bottom = (float)bottomOffset;
      // The corner radius is half the height rounded up, giving pill-shaped ends. Example: height
      // 45 and inset 1 give a rect spanning 1 to width-1 by 1 to 44, with radius 23.
      float radius = (float)Math.ceil((double)((float)height / 2.0F));
      canvas.drawRoundRect(this.bounds, radius, radius, this.borderPaint);
      canvas.drawRoundRect(this.bounds, radius, radius, this.fillPaint);
   }
}
