/*
 * Keeps a draggable floating icon, a full-width bottom drop area and a floating menu as separate
 * WindowManager windows, behind a lazily built singleton. ensureInitialized builds the touch
 * controller, the icon view and the animators once, and showIconWindow places the icon at a
 * per-user stored position pushed half past its screen edge. Drag callbacks move the icon and show
 * the drop area. Releasing the icon over the drop area hides it and may open a close dialog;
 * otherwise it snaps to an edge, and a tap opens the menu. The cached icon LayoutParams and
 * lastPosition are shared by these paths, and closeAllView removes every window and clears the
 * singleton.
 */
package floatwindow.icon;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.d;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import sdk.ui.closeicon.CloseIconDialog;
import sdk.ui.closeicon.FloatSnapAnimator;
import sdk.ui.closeicon.FloatBallAnimator;
import app.login.LoginManager;
import app.report.CrashReporter;
import app.report.ReportChannel;
import ysdk.core.report.ReportModule;
import app.image2.DensityUtils;
import app.storage.file.Logger;
import app.thread.BackgroundExecutor;
import sdk.shell.module.core.common.ui.PermissionHelper;
import ysdk.icon.view.FloatMenuView;
import ysdk.icon.view.MenuConfig;
import ysdk.icon.view.MenuItem;
import ysdk.icon.view.MenuItemView;
import app.bubble.touch.BubbleAnimatorImpl;
import app.bubble.touch.BubbleFactory;
import app.bubble.touch.BubbleItem;
import app.bubble.touch.BubbleItemListener;
import app.bubble.touch.BubbleTouchController;
import app.bubble.touch.FloatIconView;
import app.bubble.touch.IconPositionStore;
import app.bubble.touch.LifecycleCallback;
import app.bubble.touch.view.MessageBubbleView;
import sdk.module.core.impl.ui.floating.edge.EdgeDetector;

public class FloatIconManager {
   /**
    * Volatile so that the double-checked locking in getInstance never hands another thread a
    * partly built object; closeAllView sets it back to null so the next getInstance builds a fresh
    * manager.
    */
   private static volatile FloatIconManager instance;

   private Context context;

   private WindowManager windowManager;

   /**
    * Icon window parameters, built on first use by getIconLayoutParams and then reused;
    * ensureInitialized passes this same object to the animators and the controller, and every move
    * writes x and y into it.
    */
   private LayoutParams layoutParams;

   /**
    * Icon window position taken at drag start, at drag end and before a message is shown;
    * closeListener.start and showIconAtLastPosition move the icon back to it, and
    * buildReportParams reports it as the position before the move.
    */
   private Point lastPosition = new Point();

   // 悬浮图标
   private BubbleItem iconView;

   // 悬浮窗大厅
   private FloatMenuView floatMenu;

   /**
    * Full-width window at the bottom of the screen, attached while the icon is dragged; releasing
    * the icon over it hides the icon instead of snapping it.
    */
   private MenuItemView overlayLayout;

   private View contentView;

   private BubbleTouchController windowController;

   private BackgroundExecutor executor;

   /**
    * Set at the end of ensureInitialized and cleared by closeAllView together with iconView, so a
    * later call builds the icon and controller again.
    */
   private boolean initialized;

   /**
    * Static, but the constructor resets it from the API level (true on API 28 and later);
    * ensureInitialized can override it from config, setNotchSupport can change it, and it is
    * handed to windowController.setDragEnabled.
    */
   private static boolean notchSupported;

   private BubbleItemListener iconDragger;

   // 悬浮图标的拖动与点击回调
   private BubbleTouchController.BubbleListener dragListener = new BubbleTouchController.BubbleListener() {

      // Saves the position before the drag and removes the drop area, which onMove attaches again
      // once the icon actually moves.
      @Override
      public void onDragStart() {
         if (iconView != null) {
            iconView.lockDrag();
            lastPosition.x = getIconLayoutParams().x;
            lastPosition.y = getIconLayoutParams().y;
         }
         setViewAttached(overlayLayout, false);
      }

      @Override
      public void onMove(int x, int y) {
         // moveIcon passes canMoveToEdge false, so positions during the drag reach the window but
         // are not stored; onIconMoved then highlights the drop area while the icon lies over it.
         if (iconView != null) {
            iconView.hideIcon();
         }
         moveIcon(x, y);
         onIconMoved(x, y);
      }

      @Override
      public void onSnap(int x, int y, int edge) {
         // Release over the drop area hides the icon and may open the close dialog; otherwise the
         // icon moves to the snap point and takes the edge as its gravity. The move is reported
         // either way, comparing lastPosition with the current params, and the drop area is
         // removed last.
         if (iconView == null) {
            return;
         }
         iconView.dismiss();
         iconView.lockDrag();

         View view = iconView.getRootView();
         if (overlayLayout.isOverlapping(view)) {
            hideIcon();
            requestOverlayPermission();
         } else {
            moveIcon(x, y);
            iconView.setGravity(edge);
            iconView.linkTo(false, iconView);
         }
         reportIconMove();
         setViewAttached(overlayLayout, false);
      }

      @Override
      public void onDragEnd() {
         if (iconView == null) {
            return;
         }

         // Records where the drag ended, so a later restore or report starts from here.
         final LayoutParams layoutParams = getIconLayoutParams();
         lastPosition.x = layoutParams.x;
         lastPosition.y = layoutParams.y;
      }

      @Override
      public void onClick(View v) {
         Logger.d("YSDK MyWindowManager", "onClick");
         Animation animation = v.getAnimation();
         // Taps are ignored while an animation on the tapped view has started; a null or unstarted
         // animation lets the tap through.
         if (animation == null || !animation.hasStarted()) {
            if (iconView != null) {
               iconDragger.onViewReady(iconView.getRootView());
            }
            // Resizes the icon window if needed before it is hidden, then opens the menu; the
            // click event is reported only while iconView exists.
            updateIconSize();
            hideIcon();
            showFloatWindow();
            if (iconView != null) {
               Map map = new HashMap();
               map.put("icon_source", String.valueOf(MenuConfig.getInstance().getPicSource()));
               EventReporter.report(
                       "YSDK_Icon_CLICK_ICON", 0, "onClick", map, ReportChannel.Click, "icon");
            }
         }
      }
   };



   // 关闭弹窗的回调：不关闭时把图标恢复到拖动前的位置，否则隐藏图标
   private LifecycleCallback closeListener = new LifecycleCallback() {
      @Override
      public void start() {
         Logger.d("YSDK MyWindowManager", "onNoCloseClick");
         if (iconView == null) {
            return;
         }
         iconView.unlockDrag();
         iconView.lockDrag();
         // Visibility is restored first because updateIconPosition returns at once for a
         // non-visible icon; passing canMoveToEdge true also saves lastPosition as the user's
         // stored position.
         View view = iconView.getRootView();
         view.setVisibility(View.VISIBLE);
         updateIconPosition(lastPosition.x, lastPosition.y, true, false);
         iconView.linkTo(false, iconView);
      }

      @Override
      public void stop() {
         // Hides the bubble and sets the root view GONE, leaving it attached to the window
         // manager.
         hideIcon();
         if (iconView != null) {
            View view = iconView.getRootView();
            view.setVisibility(View.GONE);
         }
      }
   };


   /**
    * Builds the menu and drop-area views eagerly; the icon itself is created later by
    * ensureInitialized.
    */
   private FloatIconManager() {
      DensityUtils.dpToPx(d.k().m(), 44.0f);
      context = d.k().m();
      d.k().e();
      executor = BackgroundExecutor.getInstance();
      // 悬浮窗大厅
      floatMenu = new FloatMenuView(context);
      overlayLayout = new MenuItemView(context);
      notchSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
   }

   public static FloatIconManager getInstance() {
      if (instance == null) {
         synchronized (FloatIconManager.class) {
            if (instance == null) {
               instance = new FloatIconManager();
            }
         }
      }
      return instance;
   }

   /**
    * Sends the move event with the before and after positions from buildReportParams and the
    * current time.
    */
   private void reportIconMove() {
      CrashReporter.reportEvent(
              "YSDK_Icon_Move_Icon", 0, "icon move", buildReportParams(), System.currentTimeMillis(), true);
   }

   /**
    * When the close dialog is not to be shown, the icon is only made GONE and this method offers
    * no way back; otherwise closeListener decides between restoring and hiding it.
    */
   private void requestOverlayPermission() {
      if (!CloseIconDialog.shouldShowCloseDialog()) {
         if (iconView != null) {
            View view = iconView.getRootView();
            view.setVisibility(View.GONE);
         }
         return;
      }
      PermissionHelper.request(new CloseIconDialog(d.k().b(), closeListener));
   }

   /**
    * The first call needs iconView set, since the window size comes from its icon size; later
    * calls return the cached object unchanged.
    */
   private LayoutParams getIconLayoutParams() {
      if (layoutParams != null) {
         return layoutParams;
      }
      layoutParams = createIconLayoutParams();
      layoutParams.width = iconView.getIconWidth();
      layoutParams.height = iconView.getIconHeight();

      // 获取本地存储的初始化位置
      int locationXFromStorage = IconPositionStore.getViewX(LoginManager.getInstance().getUserInfo().open_id);
      int locationYFromStorage = IconPositionStore.getViewY(LoginManager.getInstance().getUserInfo().open_id);
      // A stored y of zero or less counts as unset and becomes 92 dp; a stored x is used as it is,
      // so 0 stays 0.
      if (locationYFromStorage <= 0) {
         locationYFromStorage = DensityUtils.dpToPx(d.k().m(), 92.0f);
      }
      Point location = new Point(locationXFromStorage, locationYFromStorage);
      layoutParams.x = location.x;
      layoutParams.y = location.y;

      Logger.d("YSDK MyWindowManager",
              "init x : " + location.x + " , y : " + location.y
                      + " , locationXFromStorage : " + locationXFromStorage
                      + " , locationYFromStorage : " + locationYFromStorage);

      // No-limits lets the window lie partly off screen, which the half-icon offset in
      // correctInitialLocation needs; not-touch-modal and not-focusable let touches outside the
      // icon and key input reach the window below.
      layoutParams.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS
              | LayoutParams.FLAG_NOT_TOUCH_MODAL
              | LayoutParams.FLAG_NOT_FOCUSABLE;

      return layoutParams;
   }

   /**
    * The result comes from floatMenu.isLandscape and is only passed to floatMenu.slideWindow in
    * showFloatWindow.
    */
   private boolean isShownInActivity(Activity activity) {
      return floatMenu.isLandscape(activity);
   }

   /**
    * Formats positions as "{x,y}": with lastPosition at (-75, 300) and params at (930, 410),
    * iconPrePosition is "{-75,300}" and iconAftPosition is "{930,410}". It also sets the field
    * through getIconLayoutParams, creating it if absent.
    */
   private Map buildReportParams() {
      // 构建上报参数：拖动前后的图标位置
      Map map = new HashMap();
      map.put("iconPrePosition", "{"+lastPosition.x+","+lastPosition.y+"}");
      layoutParams = getIconLayoutParams();
      map.put("iconAftPosition", "{"+layoutParams.x+","+layoutParams.y+"}");
      map.put("icon_source", String.valueOf(MenuConfig.getInstance().getPicSource()));
      return map;
   }


   /**
    * Does nothing when there is no icon or the icon is not VISIBLE. Every shown caller passes
    * forceToInit false, so after any move the no-limits flag is dropped and the window is no
    * longer allowed past the screen bounds.
    */
   private void updateIconPosition(int x, int y, boolean canMoveToEdge, boolean forceToInit) {
      if (iconView == null || iconView.getRootView().getVisibility() != View.VISIBLE) {
         return;
      }

      LayoutParams layoutParams = getIconLayoutParams();

      layoutParams.x = x;
      layoutParams.y = y;

      layoutParams.flags = forceToInit ?
              LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE :
              LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;

      // Gravity is recomputed from the new x and y against the controller's bounds and applied
      // after the window update; iconView is only set in ensureInitialized after windowController,
      // so the check above covers both.
      int gravity = EdgeDetector.detectEdge(
              iconView.getRootView(),
              layoutParams.x, layoutParams.y,
              windowController.getBounds());
      getWindowManager().updateViewLayout(iconView.getRootView(), layoutParams);

      iconView.setGravity(gravity);

      // Only canMoveToEdge true stores the position under the user's open_id, so drag moves are
      // not saved.
      if (canMoveToEdge) {
         IconPositionStore.setViewPosition(LoginManager.getInstance().getUserInfo().open_id,
                 layoutParams.x, layoutParams.y);
      }
   }

   /**
    * Moves one coordinate onto the side given by iconView.getStartX, then half an icon past it,
    * while the other coordinate keeps its stored value. For example, on the right side with screen
    * width 1080, icon width 150 and no cutout inset, x = 1080 - 150 - 0 = 930; adjustToEdge may
    * rewrite it, and then x = 930 + 75 = 1005, so half the icon shows.
    */
   private void correctInitialLocation(Point location) {
      int width = DensityUtils.getScreenWidth(d.k().b());
      int height = DensityUtils.getScreenHeight(d.k().b());
      //刘海偏移
      int notchOffset = DensityUtils.getCutoutInset(d.k().b());
      int iconViewLocationEdge = iconView.getStartX();

      Logger.d("YSDK MyWindowManager", "iconViewLocationInitCorrect edge = " + iconViewLocationEdge);

      // 1：右边，2：上边，3：下边，其他：左边
      switch (iconViewLocationEdge) {
         case 1:
            location.x = width - iconView.getIconWidth() - notchOffset;
            adjustToEdge(iconView.getRootView(), location);
            // 向外移动半个，让图标露出半边
            location.x = (int)(location.x + iconView.getIconWidth() / 2f);
            break;
         case 2:
            location.y = 0;
            adjustToEdge(iconView.getRootView(), location);
            // 向上移动半个，让图标露出半边
            location.y = (int)(location.y - iconView.getIconHeight() / 2f);
            break;
         case 3:
            location.y = height - iconView.getIconHeight();
            adjustToEdge(iconView.getRootView(), location);
            // 向下移动半个，让图标露出半边
            location.y = (int)(location.y + iconView.getIconHeight() / 2f);
            break;
         default:
            location.x = 0;
            adjustToEdge(iconView.getRootView(), location);
            // 向外移动半个，让图标露出半边
            location.x = (int)(location.x - iconView.getIconWidth() / 2f);
            break;
      }

      Logger.d("YSDK MyWindowManager", "iconViewLocationInitCorrect location = " + location.toString());
   }

   private void moveIcon(int x, int y) {
      updateIconPosition(x, y, false, false);
   }

   /**
    * Lets the controller rewrite the point; without a controller the point is left unchanged.
    */
   private void adjustToEdge(View view, Point location) {
      if (windowController != null) {
         windowController.writePosition(view, location);
      }
   }

   // 异步加载网络图标
   private void loadIconFromUrl(final String url) {
      // An empty or null URL leaves the current icon untouched.
      if (TextUtils.isEmpty(url)) {
         Logger.w("YSDK MyWindowManager", "Icon URL is Empty can`t update");
         return;
      }
      ensureInitialized();
      if (!TextUtils.isEmpty(url)) {
         executor.execute(new Runnable() {
            @Override
            public void run() {
               try {
                  URL picUrl = new URL(url);
                  // 从网络中取出图片流
                  InputStream in = picUrl.openStream();
                  Bitmap ret;
                  try {
                     // A stream that cannot be decoded gives a null bitmap, which is skipped; the
                     // stream is closed in finally even when decoding throws, and any failure is
                     // only logged.
                     ret = BitmapFactory.decodeStream(in);
                  } finally {
                     in.close();
                  }
                  if (null != ret) {
                     // iconView is read when the download ends, so if closeAllView ran in the
                     // meantime the bitmap is dropped.
                     if (iconView != null) {
                        iconView.setIcon(ret);
                     }
                  }
               } catch (Exception e) {
                  Logger.e("YSDK MyWindowManager", e);
               }
            }
         });
      }
   }

   /**
    * Order matters: the controller is created before the icon view that takes it, and iconView
    * must be set before getIconLayoutParams, which reads the icon size. The animators and the
    * controller then all get the same LayoutParams object.
    */
   private void ensureInitialized() {
      if (initialized) {
         return;
      }

      // 1、创建控制器
      windowController = BubbleFactory.createBubble(d.k(), dragListener);
      // A config value of "1" forces notch support on and "2" forces it off; any other value keeps
      // the current setting.
      String supportNotch = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ICON_NOTCH_SUPPORT_STATUS", "0");
      if ("1".equals(supportNotch)) {
         notchSupported = true;
      } else if ("2".equals(supportNotch)){
         notchSupported = false;
      }
      windowController.setDragEnabled(notchSupported);

      // 2、创建基础子图标
      iconView = new MessageBubbleView(context, new FloatIconView(context, windowController));
      //把默认图标显示成半透明状态
      iconView.getRootView().setAlpha(0.35f);
      // 3、逻辑预处理
      if (iconView instanceof MessageBubbleView) {
         // getIconLayoutParams first runs here, after iconView exists, so the window size and the
         // stored position are read at this point.
         LayoutParams iconLayoutParams = getIconLayoutParams();
         BubbleAnimatorImpl animator = new BubbleAnimatorImpl(iconLayoutParams);
         ((MessageBubbleView) iconView).attachController(animator);
      }

      // 4、创建图标的监听器
      iconDragger = new FloatSnapAnimator(
              windowController,
              getIconLayoutParams(),
              getWindowManager());

      // 设置动画，监听，位置的联动的监听器
      FloatBallAnimator
              iconPositionHolder = new FloatBallAnimator(
              getIconLayoutParams(),
              getWindowManager(),
              windowController);
      iconView.setAnimationTask(iconPositionHolder);
      iconView.setItemListener(iconDragger);
      windowController.updateLayoutParams(getIconLayoutParams());

      initialized = true;
   }

   /**
    * Attaches the drop area on each move, which setViewAttached skips when it is already attached,
    * and marks it focused while the icon overlaps it.
    */
   private void onIconMoved(int x, int y) {
      if (overlayLayout == null) {
         return;
      }

      setViewAttached(overlayLayout, true);
      getIconLayoutParams();
      overlayLayout.setFocusedState(overlayLayout.isOverlapping(iconView.getRootView()));
      setViewAttached(contentView, true);
   }

   /**
    * Returns false and changes nothing when iconView.getOffset() is 0; otherwise it copies the
    * icon size into both the window params and the root view's own params so the two agree.
    */
   private boolean updateIconSize() {
      boolean needUpdateIcon = iconView.getOffset() != 0;
      if (needUpdateIcon) {
         LayoutParams layoutParams = getIconLayoutParams();
         layoutParams.width = iconView.getIconWidth();
         layoutParams.height = iconView.getIconHeight();

         View rootView = iconView.getRootView();
         ViewGroup.LayoutParams params = rootView.getLayoutParams();
         params.width = iconView.getIconWidth();
         params.height = iconView.getIconHeight();

         rootView.setLayoutParams(params);
         getWindowManager().updateViewLayout(iconView.getRootView(), layoutParams);

         return true;
      }
      return false;
   }

   /**
    * The remove event is reported even when iconView is null.
    */
   public void hideIcon() {
      Logger.d("YSDK MyWindowManager", "hideIconWindow");
      if (iconView != null) {
         iconView.bind();
      }
      Map map = new HashMap();
      map.put("icon_source", String.valueOf(MenuConfig.getInstance().getPicSource()));
      EventReporter.report(
              "YSDK_Icon_REMOVE_ICON", 0, "removeGameAssistantAsync", map, ReportChannel.Click, "icon");

   }

   /**
    * Builds the icon first, then stores the flag that showIconWindow and showFloatWindow check.
    */
   public void setFloatMenuEnabled(boolean enabled) {
      ensureInitialized();
      MenuConfig.getInstance().setMenuEnabled(enabled);

   }

   /**
    * Looked up once and cached for the life of this instance.
    */
   public WindowManager getWindowManager() {
      if (windowManager == null) {
         windowManager =
                 (WindowManager) d.k().b().getSystemService(Context.WINDOW_SERVICE);
      }

      return windowManager;
   }

   /**
    * Only detaches the menu window; the menu object is kept for the next showFloatWindow.
    */
   public void hideFloatWindow() {
      Logger.d("YSDK MyWindowManager", "hideFloatWindow");
      if (floatMenu != null) {
         setViewAttached(floatMenu, false);
      }
   }

   /**
    * Returns a new object on each call, used for the icon, the drop area and the menu. Top-left
    * gravity makes x and y offsets from the screen's top-left corner, and on API 28 and later the
    * short-edges cutout mode lets the window extend into a display cutout.
    */
   public LayoutParams createIconLayoutParams() {
      LayoutParams regionParams =
              new LayoutParams(LayoutParams.TYPE_APPLICATION_PANEL);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
         regionParams.layoutInDisplayCutoutMode =
                 LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      }

      regionParams.format = PixelFormat.TRANSLUCENT;
      regionParams.gravity = Gravity.TOP | Gravity.LEFT;
      return regionParams;
   }

   /**
    * 显示悬浮图标：首次显示添加，已存在时只刷新状态
    *
    * @param iconUrl 图标地址，可以为空
    */
   public synchronized void showIconWindow(String iconUrl) {
      Logger.d("YSDK MyWindowManager", "showIconWindow");
      // An icon that is already attached is only refreshed through recycle, so a changed URL or
      // position is not applied on this path.
      if (iconView != null && iconView.getRootView().getParent() != null) {
         iconView.recycle();
         return;
      }
      ensureInitialized();

      // Config is checked after ensureInitialized, so the icon view exists even when showing is
      // refused.
      if (!MenuConfig.getInstance().isMenuEnabled()) {
         Logger.d("YSDK MyWindowManager", "icon can't be showed by config ");
         return;
      }
      if (!MenuConfig.getInstance().isIconEnabled()) {
         Logger.d("YSDK MyWindowManager", "icon can't be showed by sandbox config ");
         return;
      }

      floatMenu.refresh();

      // The drop-area params are set now, but that window is only added once a drag moves the
      // icon.
      LayoutParams regionParams = createIconLayoutParams();
      regionParams.gravity = Gravity.BOTTOM;
      regionParams.width = LayoutParams.MATCH_PARENT;
      regionParams.height = LayoutParams.WRAP_CONTENT;
      overlayLayout.setLayoutParams(regionParams);
      overlayLayout.selected = true;

      LayoutParams layoutParams = getIconLayoutParams();
      // Gravity is taken from the stored position before correctInitialLocation shifts it.
      int gravity = EdgeDetector.detectEdge(
              iconView.getRootView(),
              layoutParams.x, layoutParams.y,
              windowController.getBounds());
      iconView.setGravity(gravity);

      Point location = new Point(layoutParams.x, layoutParams.y);
      // 修正图标初始的位置：图标贴在边缘上，按所在的边偏移半个图标
      correctInitialLocation(location);
      layoutParams.x = location.x;
      layoutParams.y = location.y;
      iconView.getRootView().setLayoutParams(layoutParams);
      if (iconView.getRootView().getParent() != null) {
         getWindowManager().updateViewLayout(iconView.getRootView(), layoutParams);
      } else {
         getWindowManager().addView(iconView.getRootView(), layoutParams);
      }
      // The network icon arrives later; until then the default icon is shown.
      loadIconFromUrl(iconUrl);
      boolean hasMatchItem = MenuConfig.getInstance().hasMatchingItem();
      // The enabled state follows whether MenuConfig has a matching item, the same rule
      // notifyStateChange applies.
      iconView.setEnabled(hasMatchItem);
      iconView.getRootView().setVisibility(View.VISIBLE);
      iconView.restore();
      Map map = new HashMap();
      map.put("icon_source", String.valueOf(MenuConfig.getInstance().getPicSource()));
      EventReporter.report(
              "YSDK_Icon_SHOW_ICON", 0, "showIconWindow", map, ReportChannel.Show, "icon");

   }

   // 刷新图标的红点状态
   public void notifyStateChange() {
      // Builds the icon if needed, so iconView is normally non-null here.
      ensureInitialized();
      if (iconView != null) {
         Log.d(UserInfo2.TAG, "Icon notifyStateChange updateViewRed point");
         boolean hasMatchItem = MenuConfig.getInstance().hasMatchingItem();
         iconView.setEnabled(hasMatchItem);
      } else {
         Log.d(UserInfo2.TAG, "Icon notifyStateChange has no Icon to be show");
      }
   }

   /**
    * Adds or removes a view using its own LayoutParams; the parent check makes repeated calls
    * harmless, null is ignored, and window manager exceptions are logged rather than thrown.
    */
   public void setViewAttached(final View view, final boolean attached) {
      if (view == null) {
         return;
      }

      try {
         if (attached) {
            if (view.getParent() == null) {
               getWindowManager().addView(view, view.getLayoutParams());
            }
         } else {
            if (view.getParent() != null) {
               getWindowManager().removeView(view);
            }
         }
      } catch (Exception e) {
         Logger.e("YSDK MyWindowManager", e);
      }
   }

   // 在消息气泡中显示消息
   public void updateMessage(final MsgItem msg) {
      // Relies on layoutParams having been created already, since it reads the field directly
      // instead of going through getIconLayoutParams.
      if (iconView instanceof MessageBubbleView) {
         lastPosition.x = layoutParams.x;
         lastPosition.y = layoutParams.y;
         MessageBubbleView view = (MessageBubbleView) iconView;
         view.setMessage(msg);
      }
   }

   /**
    * 关闭并移除悬浮图标、悬浮窗大厅和覆盖层
    */
   public void closeAllView() {
      Logger.d("YSDK MyWindowManager", "closeAllView");
      if (iconView != null) {
         iconView.getRootView().setVisibility(View.GONE);
         iconView.lockDrag();
         // Removal errors are ignored because the view may never have been added.
         try {
            getWindowManager().removeView(iconView.getRootView());
         } catch (Exception e) {

         }
         iconView = null;
         // Clearing initialized lets ensureInitialized build a new icon and controller.
         initialized = false;
      }

      if (floatMenu != null) {
         floatMenu.setVisibility(View.GONE);
         floatMenu.release();
         try {
            getWindowManager().removeView(floatMenu);
         } catch (Exception e) {

         }
         floatMenu = null;
      }

      if (overlayLayout != null) {
         overlayLayout.setVisibility(View.GONE);
         try {
            getWindowManager().removeView(overlayLayout);
         } catch (Exception e) {

         }
         overlayLayout = null;
      }

      // After this the object has no menu or drop area, so callers should get a new manager
      // through getInstance.
      instance = null;
   }

   // 显示悬浮窗大厅
   public void showFloatWindow() {
      Logger.d("YSDK MyWindowManager", "showFloatWindow");

      // Config is checked before ensureInitialized here, unlike in showIconWindow.
      if (!MenuConfig.getInstance().isMenuEnabled()) {
         Logger.d("YSDK MyWindowManager", "float menu can't be showed by config ");
         return;
      }
      if (!MenuConfig.getInstance().isIconEnabled()) {
         Logger.d("YSDK MyWindowManager", "float menu can't be showed by sandbox config ");
         return;
      }

      // 创建悬浮窗
      ensureInitialized();

      floatMenu.show();

      // 设置布局、大小
      LayoutParams layoutParams = createIconLayoutParams();
      Point location = new Point(0, 0);
      // 读取位置
      windowController.readPosition(floatMenu, location);
      Logger.d("YSDK MyWindowManager", location.toString());
      // 写入位置
      floatMenu.adjustSpacer(layoutParams, location);

      layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

      // Unlike the icon window, the menu leaves out not-focusable, so it can take key focus.
      layoutParams.flags = LayoutParams.FLAG_LAYOUT_NO_LIMITS
              | LayoutParams.FLAG_NOT_TOUCH_MODAL;

      floatMenu.setLayoutParams(layoutParams);

      boolean inActivity = isShownInActivity(d.k().b());
      floatMenu.slideWindow(inActivity);

      System.currentTimeMillis();
      floatMenu.isShowing = true;

      // Attached only after its params and the showing flag are set; a menu that is already
      // attached is not added again.
      setViewAttached(floatMenu, true);

      // A 32-character hex id, a UUID without its four dashes, used as the trace id.
      String sessionId = UUID.randomUUID().toString().replace("-", "");
      // 上报悬浮窗展示事件
      EventReporter.ReportEvent event = new EventReporter.ReportEvent();
      event.setEventName("YSDK_Icon_FLOAT_SHOW");
      event.setResultCode(0);
      event.setAction("showFloatWindow");
      event.setModule(ReportModule.FloatWindow);
      event.setValue("1");
      event.setTraceId(sessionId);
      event.setChannel(ReportChannel.Show);
      event.setPage("floatWindow");

      // Only the first menu item is reported; with no items the event goes out without params.
      List<MenuItem> items = MenuConfig.getInstance().getItems();
      if (items != null && items.size() > 0) {
         MenuItem item = items.get(0);
         HashMap<String, String> map = new HashMap<>();
         map.put("iconName", item.getTitle());
         map.put("tab_source", String.valueOf(item.getPicSource()));
         event.setParams(map);
      }

      EventReporter.report(event);
   }

   public void showIconAtLastPosition() {
      // Needs layoutParams to exist already. showIconWindow then runs correctInitialLocation,
      // which resets the coordinate across the edge, so for a left-side icon only lastPosition.y
      // survives and x becomes minus half the icon width. If the icon is already attached,
      // showIconWindow only recycles it and the new x and y never reach the window.
      layoutParams.x = lastPosition.x;
      layoutParams.y = lastPosition.y;
      showIconWindow(null);
   }

   public void setNotchSupport(boolean support) {
      // The static value holds until the constructor runs again, and a "1" or "2" in config still
      // overrides it on the next ensureInitialized.
      FloatIconManager.notchSupported = support;
      if (windowController != null) {
         windowController.setDragEnabled(support);
      }
   }

}
