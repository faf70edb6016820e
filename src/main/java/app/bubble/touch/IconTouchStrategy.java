/*
 * Turns raw touch events on a floating icon into taps, drags and a final snap, all entered through
 * handleTouch. An accepted down arms two main-thread timers, a tap timeout and a one-second
 * throttle, and reports drag start. A move more than 12 pixels from the down point shifts the
 * window position by the raw delta. An up inside the tap window is reported as a click; otherwise
 * the position is passed through the notch checkers, edge-detected, clamped on screen and reported
 * as a snap. updateLayoutParams must be called before any move or up, since both read
 * layoutParams.x and y.
 */
package app.bubble.touch;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.storage.file.Logger;
import app.image2.DensityUtils;
import app.icon.interceptor.NotchChecker;
import sdk.module.core.impl.ui.floating.edge.EdgeDetector;

public class IconTouchStrategy implements BubbleTouchController {
   /**
    * True from a down until the tap-timeout message fires or a move cancels it; while true, an up
    * counts as a click.
    */
   private boolean tapPending;
   /**
    * Set on down and cleared one second later by message 43008, or earlier by a move; a down
    * arriving while it is set is dropped.
    */
   private boolean throttled;
   private BubbleTouchController.BubbleListener listener;
   /**
    * Keeps one tap from being reported twice; reset on each accepted down.
    */
   private boolean clicked;
   private static final long tapTimeout;
   private float currentX;
   private float downX;
   private float currentY;
   private float downY;
   /**
    * Raw position at the last applied move or down; move and up offsets are measured from here,
    * not from the down point.
    */
   private float lastRawX;
   private float lastRawY;
   /**
    * Static, so setDragEnabled on any instance switches notch checking for every instance.
    */
   private static boolean notchSupported;
   /**
    * Reused scratch point for computed window positions, handed to the listener after each update.
    */
   private Point tempPoint;
   private List notchCheckers;
   /**
    * Rect from the last checker that intercepted; returned by getBounds and fed to edge detection.
    */
   private Rect notchRect;
   private WindowManager.LayoutParams layoutParams;
   private Handler handler;
   private Context context;

   public IconTouchStrategy(Context context, BubbleTouchController.BubbleListener listener) {
      this.context = context;
      this.listener = listener;
      this.notchCheckers = new ArrayList();
      this.tempPoint = new Point();
      this.notchRect = new Rect();
      // The timer messages run on the main looper, so the flags are cleared on the UI thread.
      this.handler = new Handler(Looper.getMainLooper()) {
         @Override
         public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
               // tap timeout elapsed
               case 21504:
                  IconTouchStrategy.this.tapPending = false;
                  break;
               // throttle window elapsed
               case 43008:
                  IconTouchStrategy.this.throttled = false;
            }

         }
      };
   }

   @Override
   public void handleTouch(View view, MotionEvent event) {
      this.currentX = (float)event.getRawX();
      this.currentY = (float)event.getRawY();
      // Action 0 is down, 1 up, 2 move and 3 cancel. Example: after a down at (100,100), a move to
      // (105,100) is ignored by isMoved, while a move to (113,100) passes the 12 px threshold.
      switch(event.getAction()) {
         case 0:
            if (this.throttled) {
               Logger.info("IconViewCommonTouchStrategy", "isThrottle");
               return;
            }

            this.onDown(event);
            break;
         case 1:
            // An up inside the tap window is consumed as a click and skips the snap.
            if (!this.handleClick(view)) {
               this.onUp(view);
            }
            break;
         case 2:
            if (this.isMoved()) {
               this.onMove(view, event);
            }
            break;
         default:
            if (event.getAction() == 3 && this.listener != null) {
               this.listener.onDragEnd();
            }
      }

   }

   private void onMove(View view, MotionEvent event) {
      // The first real move turns the gesture into a drag: both timers are cancelled and the
      // throttle is lifted, so a new down is accepted as soon as this drag ends.
      if (this.tapPending) {
         this.tapPending = false;
         this.throttled = false;
         this.handler.removeMessages(21504);
         this.handler.removeMessages(43008);
      }

      if (this.listener != null) {
         // The delta is taken from the previous move, not from the down point. Example: lastRawX
         // 200, currentX 230 and layoutParams.x 50 give tempPoint.x 80.
         int distanceX = (int)(this.currentX - this.lastRawX);
         int distanceY = (int)(this.currentY - this.lastRawY);
         this.tempPoint.x = this.layoutParams.x + distanceX;
         this.tempPoint.y = this.layoutParams.y + distanceY;
         // Updated only after the delta is taken, so the next move measures from here.
         this.lastRawX = event.getRawX();
         this.lastRawY = event.getRawY();
         this.writePosition(view, this.tempPoint);
         this.listener.onMove(this.tempPoint.x, this.tempPoint.y);
      }

   }

   private void onDown(MotionEvent event) {
      this.clicked = false;
      this.tapPending = true;
      this.throttled = true;
      // Both timers start on every accepted down.
      this.handler.sendEmptyMessageDelayed(21504, tapTimeout);
      this.handler.sendEmptyMessageDelayed(43008, 1000L);
      if (this.listener != null) {
         this.listener.onDragStart();
      }

      this.lastRawX = event.getRawX();
      this.lastRawY = event.getRawY();
      this.downX = event.getRawX();
      this.downY = event.getRawY();
   }

   private void onUp(View view) {
      if (this.listener != null) {
         // Applies whatever delta remains since the last move before snapping.
         int distanceX = (int)(this.currentX - this.lastRawX);
         int distanceY = (int)(this.currentY - this.lastRawY);
         this.tempPoint.x = this.layoutParams.x + distanceX;
         this.tempPoint.y = this.layoutParams.y + distanceY;
         this.writePosition(view, this.tempPoint);
         // Edge detection uses the bounds from the last intercepting notch checker.
         int detectedEdge = EdgeDetector.detectEdge(view, this.tempPoint.x, this.tempPoint.y, this.getBounds());
         Logger.info("IconViewCommonTouchStrategy", "edge : " + detectedEdge);
         this.clampToEdge(detectedEdge, view, this.tempPoint);
         this.listener.onSnap(this.tempPoint.x, this.tempPoint.y, detectedEdge);
      }

   }

   private boolean handleClick(View view) {
      if (this.tapPending) {
         // A second up in the same tap window is swallowed without another click.
         if (this.clicked) {
            return true;
         }

         this.clicked = true;
         // Only the tap timer is cancelled; the throttle timer keeps running, so downs within one
         // second of this tap are still ignored.
         this.handler.removeMessages(21504);
         if (this.listener != null) {
            this.listener.onClick(view);
         }

         return true;
      } else {
         return false;
      }
   }

   private boolean isMoved() {
      // The threshold is 12 raw pixels on either axis from the down point, with no density
      // scaling.
      return Math.abs(this.currentX - this.downX) > 12.0F || Math.abs(this.currentY - this.downY) > 12.0F;
   }

   @Override
   public void setDragEnabled(boolean enabled) {
      notchSupported = enabled;
   }

   @Override
   public void updateLayoutParams(WindowManager.LayoutParams layoutParams) {
      this.layoutParams = layoutParams;
   }

   @Override
   public void readPosition(View targetView, Point point) {
      this.adjustForNotch(targetView, point, true);
   }

   @Override
   public void writePosition(View targetView, Point point) {
      this.adjustForNotch(targetView, point, false);
   }

   @Override
   public Rect getBounds() {
      return this.notchRect;
   }

   public void addNotchChecker(NotchChecker checker) {
      this.notchCheckers.add(checker);
   }

   /**
    * The flag is true for reads and false for writes. Checkers are tried in insertion order, and
    * the first that intercepts supplies notchRect. When notch checking is off or no checker
    * intercepts, notchRect keeps its previous value.
    */
   private void adjustForNotch(View targetView, Point point, boolean flag) {
      if (!notchSupported) {
         Logger.info("IconViewCommonTouchStrategy", "app not support notch");
      } else {
         Iterator iterator = this.notchCheckers.iterator();

         while(iterator.hasNext()) {
            NotchChecker checker = (NotchChecker)iterator.next();
            if (checker.intercept(targetView, point, flag)) {
               this.notchRect = checker.getRect();
               break;
            }
         }

      }
   }

   /**
    * Keeps the point on screen using the view's measured size, with the rule chosen by the edge
    * code. Example for code 3 with a 1080 px screen and a 120 px view: x 1000 becomes 960, and x
    * -5 becomes 0.
    */
   private void clampToEdge(int edge, View targetView, Point point) {
      int screenWidth = DensityUtils.getScreenWidth(this.context);
      int screenHeight = DensityUtils.getScreenHeight(this.context);
      switch(edge) {
         case 3:
            if (point.x > screenWidth - targetView.getMeasuredWidth()) {
               point.x = screenWidth - targetView.getMeasuredWidth();
            } else if (point.x < 0) {
               point.x = 0;
            }
            break;
         case 1:
            if (point.y < 0) {
               point.y = 0;
            } else if (point.y > screenHeight - targetView.getMeasuredHeight()) {
               point.y = screenHeight - targetView.getMeasuredHeight();
            }
            break;
         // Case 2 clamps x and y at zero, then falls into the default, which also caps y at the
         // bottom.
         case 2:
            if (point.x < 0) {
               point.x = 0;
            }

            if (point.y < 0) {
               point.y = 0;
            }
            // fall through
         default:
            if (point.y < 0) {
               point.y = 0;
            } else if (point.y > screenHeight - targetView.getMeasuredHeight()) {
               point.y = screenHeight - targetView.getMeasuredHeight();
            }

            if (point.x < 0) {
               point.x = 0;
            }
      }

   }

   static {
      // The platform tap timeout in milliseconds, read once when the class loads.
      tapTimeout = (long)ViewConfiguration.getTapTimeout();
   }
}
