package app.bubble.touch.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Map;

import shell.internal.base.common.service.login.LoginManager;
import app.report.CrashReporter;
import app.pkg.AppInfo;
import app.bubble.touch.AnimationTask;
import app.bubble.touch.BubbleAnimator;
import app.bubble.touch.BubbleItem;
import app.bubble.touch.BubbleItemListener;
import app.bubble.touch.BubbleTouchController;

public class MessageBubbleView extends FrameLayout implements BubbleItem, BubbleAnimator.BubbleAnimatorListener {
   private BubbleItem delegate;
   private TextView textView;
   private Paint borderPaint;
   private Paint fillPaint;
   private int state;
   private Handler handler;
   private int inset;
   private int position;
   private int width;
   private RectF bounds;
   private MsgItem message;
   private BubbleAnimator controller;

   @Override
   public void setItemListener(BubbleItemListener listener) {
      this.delegate.setItemListener(listener);
   }

   @Override
   public BubbleTouchController getTouchController() {
      return this.delegate.getTouchController();
   }

   @Override
   public int getSize() {
      return this.delegate.getSize();
   }

   @Override
   public View getView() {
      return this;
   }

   @Override
   public void setPosition(int position) {
      this.delegate.setPosition(position);
   }

   @Override
   public int getPosition() {
      return this.position;
   }

   @Override
   public int getSide() {
      return this.position;
   }

   @Override
   public void setActive(boolean dragEnabled) {
      this.delegate.setActive(dragEnabled);
   }

   @Override
   public void setIcon(Bitmap bitmap) {
      this.delegate.setIcon(bitmap);
   }

   @Override
   public void setAnimatedWidth(int width) {
      this.width = width;
      this.invalidate();
   }

   @Override
   public int getState() {
      return this.state;
   }

   @Override
   public void expand() {
      this.state = 1;
      if (!this.handler.hasMessages(12288)) {
         ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
         layoutParams.width = -2;
         this.textView.setLayoutParams(layoutParams);
         this.handler.sendEmptyMessageDelayed(12288, 2000L);
      }

   }

   @Override
   public void reset() {
      this.state = 0;
      this.textView.setText("");
   }

   @Override
   public void shrink() {
      this.state = 2;
      ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
      layoutParams.width = 0;
      this.textView.setLayoutParams(layoutParams);
   }

   @Override
   public void markClosed() {
      this.state = 3;
   }

   @Override
   public void close() {
      this.state = 3;
      ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
      layoutParams.width = 0;
      this.textView.setLayoutParams(layoutParams);
   }

   @Override
   public void setAnimationTask(AnimationTask task) {
   }

   @Override
   public void dismiss() {
      this.delegate.dismiss();
   }

   @Override
   public void refresh() {
      this.delegate.refresh();
   }

   @Override
   public void onAttached() {
   }

   @Override
   public void onDetached() {
   }

   @Override
   public void onExpanded() {
   }

   @Override
   public void onCollapsed() {
   }

   @Override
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

   protected MessageBubbleView() {
      super(null);
   }

   public void setMessage(MsgItem message) {
      this.message = message;
      if (this.controller != null) {
         this.state = 1;
         String messageText = message.getMsgAction().getText();
         this.controller.show(this, messageText);
      }

   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      if (this.controller != null && this.controller.isAnimating()) {
         return false;
      } else {
         boolean handled = super.dispatchTouchEvent(event);
         this.handler.removeMessages(12288);
         if (handled) {
            if (this.state != 0 && event.getAction() == 1) {
               this.controller.resetSize(this);
            }

            return true;
         } else {
            if (event.getAction() == 1) {
               this.detachController();
               this.reportBubbleClick();
            }

            return true;
         }
      }
   }

   private void reportBubbleClick() {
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
      controller.setListener(this);
   }

   public void detachController() {
      if (this.controller != null) {
         this.controller.collapse(this);
      }

   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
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
      float radius = (float)Math.ceil((double)((float)height / 2.0F));
      canvas.drawRoundRect(this.bounds, radius, radius, this.borderPaint);
      canvas.drawRoundRect(this.bounds, radius, radius, this.fillPaint);
   }
}
