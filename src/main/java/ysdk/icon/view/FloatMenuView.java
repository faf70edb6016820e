/*
 * Builds and drives a floating menu panel: a themed sidebar of tabs read from MenuConfig, a web
 * view that loads the selected tab's URL, the user's avatar and nickname, and close controls. The
 * constructor inflates a landscape or portrait layout once. After that, show() applies the theme
 * and background and may queue an idle preload, while refresh() fills user info and rebuilds the
 * tabs. Touch handling reads the tab container that buildTabs assigns, and so does the back key
 * once it starts a slide-out. Closes through closeWithType report the tab duration and close type,
 * while slideOutAndHide only hands visibility back to FloatIconManager after its animation.
 * release() drops the web controller and resets the static show flag so a later instance can
 * initialize again.
 */
package ysdk.icon.view;

import app.report.CrashReporter;
import app.report.ReportChannel;
import ysdk.core.report.ReportModule;
import app.login.LoginManager;
import app.network.ScreenSideResolver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import app.bubble.touch.IconPositionStore;
import app.image2.DensityUtils;
import app.image2.resource.ResourceUtil;
import app.util.HostUtils;
import app.network.util.UrlCodec;
import app.storage.file.Logger;
import app.thread.BackgroundExecutor;
import floatwindow.SdkInfo;
import floatwindow.icon.EventReporter;
import floatwindow.icon.EventReporter.ReportEvent;
import floatwindow.icon.FloatIconManager;
import floatwindow.icon.LogUtil;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.shell.framework.c_2;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.floatingwindow.RoundCornerImageView;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;
import com.tencent.ysdk.shell.framework.web.browser.e;
import com.tencent.ysdk.shell.framework.web.browser.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The panel is also its own touch listener, so onTouch sees the events that reach this view and
 * never consumes them.
 */
public class FloatMenuView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Theme palette chosen by applyTheme: one background and one translucent text color for each
     * theme.
     */
    @ColorInt
    private static final int COLOR_LIGHT_BACKGROUND = Color.parseColor("#F5F6F9");
    @ColorInt
    private static final int COLOR_DARK_BACKGROUND = Color.parseColor("#202127");
    @ColorInt
    private static final int COLOR_TEXT_ON_LIGHT = Color.parseColor("#A6000000");
    @ColorInt
    private static final int COLOR_TEXT_ON_DARK = Color.parseColor("#A6FFFFFF");

    private RelativeLayout floatWindow;
    private RelativeLayout sidebar;
    private RoundCornerImageView imageView;
    private RelativeLayout sidebarBackground;
    private TextView textView;
    private FloatWindowWebView gw;
    private ImageView imageUrlView;
    private LinearLayout emptyView;
    private LinearLayout ll;
    private ImageView imagebj;
    private Button closeButton;

    /**
     * Static, so it is shared by all instances: once one show() completes, later show() calls on
     * any instance return early until release() clears it.
     */
    private static boolean sShowInitialized;
    public volatile boolean isShowing;
    private boolean isAnim;

    /**
     * selectedIndex is the tab picked last. lastIndex is the tab currently styled as selected, and
     * stays -1 until buildTabs marks tab 0, which tells selectTab there is nothing to unstyle.
     */
    private int selectedIndex = 0;
    private int lastIndex = -1;

    /**
     * mName and time describe the tab whose display time is being measured; an empty name means no
     * measurement is running, and reportTabDuration then sends nothing.
     */
    private String mName = "";
    private long time = 0;
    private String currentUrl = "";   //当前界面的URL
    private boolean hasTabs = false; //是否有tabs
    private boolean isDarkMode = true; //是否深色模式
    /**
     * Set once buildTabs has selected tab 0, which tells the idle preload that the first tab's
     * real URL is already prepared, so the preload skips itself.
     */
    private boolean canPreLoad = false;
    /**
     * Spacer view added with zero width and hidden; adjustSpacer gives it a width or height to
     * offset the inflated content.
     */
    private View vert;
    private e webController;

    /**
     * Decided once in initState from the current activity; it selects the layout, the close icon
     * variant and whether setupLayout resizes anything.
     */
    private boolean isHori;
    private Context context;

    /**
     * Raw screen coordinates from the current gesture, compared on ACTION_UP.
     */
    private int lastX;
    private int downX;
    private int downY;

    private VelocityTracker velocityTracker;
    /**
     * Latest horizontal velocity in pixels per second, refreshed on every move; a negative value
     * means movement to the left.
     */
    private float xv;

    /**
     * Order matters: initState must set isHori before initViews picks the layout, and the views
     * must exist before listeners are bound and setupLayout sizes the web view.
     */
    public FloatMenuView(Context context) {
        super(context);
        initState(context);
        initViews(context);
        bindClickListeners();
        setupLayout(d.k().b(), isHori);
        setOnTouchListener(this);
    }

    private void bindClickListeners() {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.report("YSDK_Icon_HEAD_ONCLICK", 0, "head icon click", null,
                        ReportChannel.Click, "floatHead");
            }
        });
        // Tapping the empty-area view closes with type 2, and the close image closes with type 1;
        // the portrait close button and the web callback go through the same closeWithType path.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithType("2");
            }
        });
        // The close image may be absent from the inflated layout, so its listener is bound only
        // when findViewById found it.
        if (imageUrlView != null) {
            imageUrlView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeWithType("1");
                }
            });
        }
    }

    /**
     * Immediate close without animation: hands visibility back to the icon, restores the portrait
     * close button's alpha, ends the running tab-duration measurement, then sends the close report
     * tagged with the given type.
     */
    private void closeWithType(String type) {
        FloatIconManager.getInstance().hideFloatWindow();
        FloatIconManager.getInstance().showIconWindow(null);
        // closeButton is assigned only by setupLayout in portrait, hence the null check.
        if (closeButton != null)
            closeButton.setAlpha(1.0f);
        reportTabLeave();
        reportClose(type);
    }

    private void initViews(Context context) {
        if (isHori)
            LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_float_menu_view_landscape"), this);
        else
            LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_float_menu_view_portrait"), this);
        floatWindow = (RelativeLayout) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_floatwindow"));
        imageView = (RoundCornerImageView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_xiaoxi_icon"));
        textView = (TextView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_float_window_nick_name"));
        sidebar = (RelativeLayout) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_sidebar"));
        sidebarBackground = (RelativeLayout) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_float_window_sidebar_background"));
        gw = (FloatWindowWebView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_web_browser_view"));
        imageUrlView = (ImageView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_floating_window_close"));
        // updateCloseIcon needs imageUrlView already found, and bindWebView creates the first web
        // controller so setWebDarkMode and loadUrl work before refresh() is called.
        updateCloseIcon();
        bindWebView(gw);
        imagebj = (ImageView) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_float_window_bafu_image"));
        emptyView = (LinearLayout) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_float_window_empty_area"));
        // Added at index 0, so the spacer is laid out and drawn before the inflated content.
        vert = new View(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        vert.setLayoutParams(lp);
        vert.setVisibility(GONE);
        this.addView(vert, 0);
    }

    /**
     * Picks the landscape close drawable: black when MenuConfig reports dark mode, white
     * otherwise; any exception while resolving or setting it is only logged, and the image keeps
     * its layout default.
     */
    private void configLandscapeCloseIcon() {
        try {
            int whiteId = ResourceUtil.getDrawableId("com_tencent_ysdk_icon_floating_window_close_hori_white");

            // The black icon goes with the dark theme, which show() takes from the same flag.
            int resId = (MenuConfig.getInstance().isDarkMode()
                    ? ResourceUtil.getDrawableId("com_tencent_ysdk_icon_floating_window_close_hori_black") : whiteId);
            imageUrlView.setImageResource(resId);
        } catch (Exception e) {
            Logger.error("YSDK FloatMenuView", "configLandscapeFloatingWindowCloseView e= " + e.getMessage());
        }
    }

    /**
     * Portrait counterpart of configLandscapeCloseIcon, using the vertical drawables and the same
     * dark-mode rule.
     */
    private void configPortraitCloseIcon() {
        try {
            int whiteId = ResourceUtil.getDrawableId("com_tencent_ysdk_icon_floating_window_close_ver_white");

            int resId = (MenuConfig.getInstance().isDarkMode()
                    ? ResourceUtil.getDrawableId("com_tencent_ysdk_icon_floating_window_close_ver_black") : whiteId);
            imageUrlView.setImageResource(resId);
        } catch (Exception e) {
            Logger.error("YSDK FloatMenuView", "configPortraitFloatingWindowCloseView e= " + e.getMessage());
        }
    }

    private void updateCloseIcon() {
        if (isHori)
            configLandscapeCloseIcon();
        else
            configPortraitCloseIcon();
    }

    /**
     * Keeps the context for later view creation and fixes the orientation from d.k().b() before
     * any layout is inflated.
     */
    private void initState(Context context) {
        this.context = context;
        isHori = isLandscape(d.k().b());
        d.k().e();
    }

    /**
     * Animated close used by the back key and by touches. It slides the panel off by its own width
     * and, only when the animation ends, hides the window and optionally shows the icon again.
     * Unlike closeWithType, it sends no close or duration report.
     */
    private void slideOutAndHide(final boolean showIcon) {

        int x = IconPositionStore.getViewX(LoginManager.getInstance().getLoginRet().open_id);
        int w = DensityUtils.getScreenWidth(context);
        // The stored icon x picks the side: on a 1080-wide screen, x = 300 is below 540, so the
        // panel leaves to the left (toX -1), while x = 800 leaves to the right (toX +1).
        boolean isLeft = x < w / 2;
        // Tabs stop taking clicks so no tab switch can start during the slide-out.
        for (int i = 0; i < ll.getChildCount(); i++)
            ll.getChildAt(i).setClickable(false);
        TranslateAnimation animation;
        if (isLeft) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        }

        animation.setDuration(400);
        animation.setRepeatCount(0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // isAnim makes the back key and onTouch skip a second slide-out while this one
                // runs.
                isAnim = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                FloatIconManager.getInstance().hideFloatWindow();
                isAnim = false;
                if (showIcon)
                    FloatIconManager.getInstance().showIconWindow(null);
            }

        });
        floatWindow.startAnimation(animation);
    }

    /**
     * Obtains a tracker lazily; recycleVelocityTracker releases it on ACTION_UP, and the next
     * event obtains a new one.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * computeCurrentVelocity(1000) makes the result pixels per second, and the cast truncates the
     * float toward zero.
     */
    private int getXVelocity() {
        velocityTracker.computeCurrentVelocity(1000);
        return (int) velocityTracker.getXVelocity();
    }

    private void recycleVelocityTracker() {
        velocityTracker.recycle();
        velocityTracker = null;
    }

    /**
     * Releasing the back key slides the panel out, re-shows the icon and consumes the event; while
     * a slide is running, the key falls through to normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && !isAnim) {
            slideOutAndHide(true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tab strip's visible rectangle is recomputed on every event, so it follows layout
        // changes; ll must already have been assigned by buildTabs.
        Rect tabsRange = new Rect();
        ll.getGlobalVisibleRect(tabsRange);

        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录下当次点击的位置
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                //按下点在tab区域外，或横向移动超过10且快速向左滑动时，收起窗口
                boolean canIntercept = !isAnim && (Math.abs(lastX - downX) > 10 && xv < -100 || !tabsRange.contains(downX, downY));
                if (canIntercept)
                    slideOutAndHide(true);
                // Recycled on every up, whether or not the panel closed.
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                //记录当前触摸的位置
                lastX = (int) event.getRawX();
                //获取当前X轴移动速度
                xv = getXVelocity();
                break;
        }
        // Returning false leaves the event unconsumed, so this view's normal touch handling still
        // runs.
        return false;
    }

    // 加载程序
    public void show() {
        // Repeat calls do nothing, so a theme change in MenuConfig is not re-applied until
        // release() resets the flag.
        if (sShowInitialized) {
            return;
        }
        // isDarkMode also drives tab styling in buildTabs and the isDarkMode URL parameter; tabs
        // built before show() keep the default dark value.
        isDarkMode = MenuConfig.getInstance().isDarkMode();
        applyTheme(isDarkMode);
        loadBackground();

        // The preload is queued only when configured, and it still yields to canPreLoad once
        // buildTabs has run.
        if (MenuConfig.getInstance().isPreload())
            scheduleIdlePreload();

        sShowInitialized = true;
    }

    /**
     * Returns true for every side value except 1; initState stores the result as isHori.
     */
    public boolean isLandscape(Activity context) {
        return ScreenSideResolver.getSide(context) != 1;
    }

    /**
     * Side 2 gives the spacer the window's x offset as its width, and side 1 gives it the y offset
     * as its height; any other side leaves it hidden. For example, side 2 with pos (120, 0) yields
     * a 120-wide spacer.
     */
    public void adjustSpacer(WindowManager.LayoutParams lp, Point pos) {
        int side = ScreenSideResolver.getSide(getContext());
        if (side == 2) {
            vert.setVisibility(VISIBLE);
            ViewGroup.LayoutParams p = vert.getLayoutParams();
            p.width = pos.x;
            vert.setLayoutParams(p);
        } else if (side == 1) {
            vert.setVisibility(VISIBLE);
            ViewGroup.LayoutParams p = vert.getLayoutParams();
            p.height = pos.y;
            vert.setLayoutParams(p);
        }
    }

    /**
     * Needs a live controller, because webController is null after release().
     */
    public void setWebDarkMode(boolean isDark) {
        webController.b(isDark);
    }

    /**
     * Each call rebuilds user info and recreates every tab from MenuConfig rather than updating
     * the existing views.
     */
    public void refresh() {
        refreshUserInfo();
        buildTabs();
    }

    /**
     * Finds the tab container, empties it and creates one tab view for each configured item. Tab 0
     * is marked selected and its URL is prepared in currentUrl without loading it; slideWindow
     * loads currentUrl when the panel slides in.
     */
    private void buildTabs() {
        ll = findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_float_view_vertical_Item"));
        ll.removeAllViews();
        tabs = MenuConfig.getInstance().getItems();
        tabViews = new ArrayList<>();

        // bindWebView runs again here, replacing webController and its callbacks with a fresh
        // controller bound to the same web view.
        bindWebView(gw);
        if (tabs != null) {
            // Set whenever the item list is non-null, even if it is empty.
            hasTabs = true;
            for (int i = 0; i < tabs.size(); i++) {

                //读取配置的每一个Tab
                final MenuItem item = tabs.get(i);
                final String title = item.getTitle();

                //新建当前的Tab控件
                final MenuItemBaseView tabView = new MenuItemBaseView(context, isHori);
                tabViews.add(tabView);
                tabView.wordView.setText(title);
                if (i == 0) {
                    // Marks the first tab's real URL as prepared, so the idle task from
                    // scheduleIdlePreload returns without loading.
                    canPreLoad = true;
                    selectedIndex = i;   //选中设置为当前的序号
                    lastIndex = i;
                    item.applyToView(tabView, true, isDarkMode);
                    item.setHasRedPoint(false);
                    LogUtil.logTab(item.getRedPointId(), item.getLastTs());
                    String jurl = item.getJumpUrl();
                    if (!TextUtils.isEmpty(jurl))
                        jurl = jurl.trim();
                    // The trim applies only to a non-empty URL, so a null or empty one reaches
                    // appendParams unchanged. A tab with unique id 7 gets isPreloadUrl=0&uniq_id=7
                    // plus its title, passed through UrlCodec.encode, as tabName.
                    jurl = UrlCodec.appendParams(jurl, "isPreloadUrl=0&uniq_id=" + item.getUniqId() + "&tabName=" + UrlCodec.encode(item.getTitle()));
                    currentUrl = jurl;
                    mName = item.getTitle();
                    // Starts the display-time clock for tab 0.
                    time = System.currentTimeMillis();
                } else {
                    item.applyToView(tabView, false, isDarkMode);
                }

                // A final copy of i, because the listener cannot capture the changing loop
                // variable.
                final int index = i;
                tabView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        selectedIndex = index;   //选中设置为当前的序号
                        // selectTab must run before lastIndex moves, because it needs the old
                        // index to unstyle the previous tab.
                        selectTab(tabView, selectedIndex, lastIndex);
                        lastIndex = index;

                        item.setHasRedPoint(false);
                        LogUtil.logTab(item.getRedPointId(), item.getLastTs());
                        String jurl = item.getJumpUrl();
                        if (!TextUtils.isEmpty(jurl))
                            jurl = jurl.trim();
                        jurl = UrlCodec.appendParams(jurl, "isPreloadUrl=0&uniq_id=" + item.getUniqId() + "&tabName=" + UrlCodec.encode(item.getTitle()));
                        currentUrl = jurl;
                        loadUrl(currentUrl);


                        ReportEvent event = new ReportEvent();
                        event.setEventName("YSDK_Icon_ITEM_ONCLICK");
                        event.setResultCode(0);
                        event.setAction("click");
                        Map<String, String> params = new HashMap<>();
                        params.put("iconName", item.getTitle());
                        params.put("loadH5", String.valueOf(currentUrl));//当前点击的地址
                        params.put("tab_source", String.valueOf(item.getPicSource()));
                        event.setParams(params);
                        event.setModule(ReportModule.FloatWindow);
                        event.setValue(String.valueOf(index));
                        // The trace id is a random UUID with its dashes removed, which leaves 32
                        // hex characters.
                        event.setTraceId(UUID.randomUUID().toString().replace("-", ""));
                        event.setChannel(ReportChannel.Click);
                        event.setPage("floatTab");
                        EventReporter.report(event);

                        //取当前记录的值
                        if (!mName.equals(item.getTitle())) {
                            reportTabDuration();
                            mName = item.getTitle();
                            time = System.currentTimeMillis();
                        }
                    }
                });
                // Inserted at position i, so the tab order follows the configured list.
                ll.addView(tabView, i);
            }
        }
    }

    /**
     * Registers a one-shot idle task on the calling thread's message queue. The task loads the
     * first tab's URL marked isPreloadUrl=1, unless buildTabs has already prepared that tab.
     */
    private void scheduleIdlePreload() {
        // This also fills the shared tabs field, which selectTab and reportTabDuration read.
        tabs = MenuConfig.getInstance().getItems();
        if (tabs != null) {
            MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    //是否已预加载URL
                    if (canPreLoad || tabs == null || tabs.isEmpty())
                        return false;
                    String jurl = tabs.get(0).getJumpUrl();

                    // This reads tabs.get(0), which the check above ensures holds at least one
                    // entry when the queue goes idle.
                    jurl = UrlCodec.appendParams(jurl, "isPreloadUrl=1&uniq_id=" + tabs.get(0).getUniqId() + "&tabName=" + UrlCodec
                            .encode(tabs.get(0).getTitle()));

                    loadUrl(jurl);
                    // Returning false unregisters the handler after this single run.
                    return false;
                }
            };

            Looper.myQueue().addIdleHandler(idleHandler);
        }
    }

    /**
     * 设置指定 View
     */
    private void selectTab(MenuItemBaseView selectedTabView, int selectedIndex, int lastIndex) {
        // Tapping the tab that is already selected changes nothing.
        if (selectedIndex == lastIndex)
            return;

        if (tabs == null || tabViews == null) {
            return;
        }

        tabs.get(selectedIndex).applyToView(selectedTabView, true, isDarkMode);
        // A lastIndex of -1 means no tab has been styled as selected yet, so only the new tab is
        // styled.
        if (lastIndex < 0) {
            return;
        }
        tabs.get(lastIndex).applyToView(tabViews.get(lastIndex), false, isDarkMode);
    }

    /**
     * Filled by buildTabs and scheduleIdlePreload and cleared by release(); tabViews lines up with
     * tabs index for index, and selectTab indexes both.
     */
    List<MenuItem> tabs;
    List<MenuItemBaseView> tabViews;

    /**
     * Sets the top decoration image, then the sidebar background: a configured image wins over a
     * configured color, and if neither is set, the theme drawable from applyTheme stays.
     */
    private void loadBackground() {
        try {
            String topimg = MenuConfig.getInstance().getBuffLevelPicUrl();
            DensityUtils.displayImage(imagebj, topimg);

            final String backgroungimg = MenuConfig.getInstance().getBackgroundPicUrl();
            final String backgroungcolor = MenuConfig.getInstance().getBackgroundColor();

            //获取渐变的背景
            if (!TextUtils.isEmpty(backgroungimg)) {
                // The bitmap is fetched off the main thread, and the result is applied through
                // sidebarBackground.post, so the view is changed on its UI thread; on failure, the
                // theme background remains.
                BackgroundExecutor.getInstance().execute(new Runnable() {//子线程
                    @Override
                    public void run() {
                        DensityUtils.loadBitmap(backgroungimg, new DensityUtils.ImageCallback() {
                            @Override
                            public void onSuccess(final Bitmap obj) {
                                sidebarBackground.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        sidebarBackground.setBackgroundDrawable(new BitmapDrawable(d.k().m().getResources(), obj));
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                });

            } else if (!TextUtils.isEmpty(backgroungcolor)) {
                // Color.parseColor throws on a malformed string; the catch below reports it, and
                // the background keeps its theme value.
                sidebarBackground.setBackgroundColor(Color.parseColor(backgroungcolor));
            }

        } catch (Exception ex) {
            CrashReporter.reportException(null, ex);
        }
    }

    /**
     * Shows the profile held by c_2 for the logged-in open_id when that lookup is non-empty;
     * otherwise it asks LoginManager and fills the views later in UserInfoCallback.
     */
    private void refreshUserInfo() {
        UserLoginRet ret = LoginManager.getInstance().getLoginRet();
        if (HostUtils.isEmpty(c_2.a().a(ret.open_id))) {
            LoginManager.getInstance().requestUserInfo(ePlatform.getEnum(ret.platform), new UserInfoCallback());
        } else {
            c_2.a().a(imageView);
            textView.setText(c_2.a().b());
        }
    }

    private class UserInfoCallback implements UserRelationListener {

        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            // Only a successful result of info_type 1 is used. The first person's open id,
            // nickname and picture go to c_2.a().a, and the nickname is shown; an empty person
            // list throws, and the exception is only printed.
            if (userRelationRet.ret == 0 && 1 == userRelationRet.info_type) {
                try {
                    PersonInfo info = (PersonInfo) userRelationRet.persons.firstElement();
                    c_2.a().a(info.openId, info.nickName, info.pictureMiddle);
                    c_2.a().a(imageView);
                    textView.setText(info.nickName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Logger.warn("query user info is bad");
            }
        }
    }

    /**
     * Sent when the web controller's b() callback fires; the tab name and source are attached only
     * if selectedIndex still fits the current config list.
     */
    private void reportExposure() {
        ReportEvent event = new ReportEvent();
        event.setEventName("YSDK_Icon_FLOAT_EXPOSURE");
        event.setResultCode(0);
        event.setAction("exposureFloatWindow");
        event.setModule(ReportModule.FloatWindow);
        event.setValue("1");
        event.setChannel(ReportChannel.Show);
        event.setPage("floatWindow");
        List<MenuItem> mTabList = MenuConfig.getInstance().getItems();
        if (mTabList != null && mTabList.size() > selectedIndex) {
            MenuItem item = mTabList.get(selectedIndex);
            Map<String, String> params = new HashMap<>();
            event.setParams(params);
            params.put("iconName", item.getTitle());
            params.put("tab_source", String.valueOf(item.getPicSource()));
        }
        EventReporter.report(event);
    }

    /**
     * Builds the close event on the calling thread, always with closeType and with the selected
     * tab's name and source when in range, then sends it from BackgroundExecutor.
     */
    private void reportClose(final String closeType) {
        final ReportEvent event = new ReportEvent();
        event.setEventName("YSDK_Icon_FLOAT_CLOSE");
        event.setResultCode(0);
        event.setAction("closeFloatWindow");
        event.setModule(ReportModule.FloatWindow);
        event.setValue("1");
        event.setChannel(ReportChannel.Click);
        event.setPage("floatWindow");
        List<MenuItem> mTabList = MenuConfig.getInstance().getItems();
        final Map<String, String> params = new HashMap<>();
        if (mTabList != null && mTabList.size() > selectedIndex) {
            MenuItem item = mTabList.get(selectedIndex);
            params.put("iconName", item.getTitle());
            params.put("tab_source", String.valueOf(item.getPicSource()));
        }
        params.put("closeType", closeType);
        event.setParams(params);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EventReporter.report(event);
            }
        });
    }

    /**
     * Portrait only: sizes the web view to 70% of the decor height minus the sidebar's layout
     * height and wires the close button. For example, a decor height of 2000 and a sidebar of 300
     * give 1400 - 300 = 1100; a non-positive result leaves the layout height unchanged.
     */
    private void setupLayout(Activity context, boolean isLand) {
        if (isLand)
            return;
        int dh = DensityUtils.getDecorViewHeight(context);
        int wh = (int) (dh * 0.7) - sidebar.getLayoutParams().height;
        if (wh > 0) {
            ViewGroup.LayoutParams wlp = gw.getLayoutParams();
            wlp.height = wh;
            gw.setLayoutParams(wlp);
        }
        if (gw != null)
            gw.h();
        // The button is looked up only here, so in landscape closeButton stays null.
        closeButton = (Button) findViewById(ResourceUtil.getViewId("com_tencent_ysdk_float_window_close_button"));
        closeButton.setVisibility(VISIBLE);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dimmed as press feedback; closeWithType sets the alpha back to 1.0.
                closeButton.setAlpha(0.6f);
                closeWithType("1");
            }
        });
    }

    /**
     * Applies one palette to the sidebar, the spacer, the nickname text and the view gw.b()
     * returns, plus the matching sidebar drawable, in step with the isDarkMode URL parameter.
     */
    private void applyTheme(boolean isDark) {
        sidebar.setBackgroundColor(isDark ? COLOR_DARK_BACKGROUND : COLOR_LIGHT_BACKGROUND);
        vert.setBackgroundColor(isDark ? COLOR_DARK_BACKGROUND : COLOR_LIGHT_BACKGROUND);
        sidebarBackground.setBackgroundResource(ResourceUtil.getDrawableId(isDark ? "com_tencent_ysdk_float_window_background_gradient_black" : "com_tencent_ysdk_floating_window_menu_bg"));
        textView.setTextColor(isDark ? COLOR_TEXT_ON_DARK : COLOR_TEXT_ON_LIGHT);
        gw.b().setBackgroundColor(isDark ? COLOR_DARK_BACKGROUND : COLOR_LIGHT_BACKGROUND);
    }

    /**
     * Creates a new controller for the web view and registers callbacks: a close request from the
     * controller goes to closeWithType, and its b() callback goes to reportExposure.
     */
    private void bindWebView(FloatWindowWebView webView) {
        webController = f.a(1, webView);
        webController.a(false);
        webController.a(e.a_2.FLOAT_MENU);
        webController.a(
                new e.b() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(int caller) {
                        // Caller 3 maps to close type 3, caller 2 to close type 2, and any other
                        // value to close type 1.
                        String closeType = "1";
                        if (caller == 3) {
                            closeType = "3";
                        } else if (caller == 2) {
                            closeType = "2";
                        }
                        closeWithType(closeType);
                    }

                    @Override
                    public void b() {
                        reportExposure();
                    }
                }
        );
    }

    /**
     * Appends shared query parameters, hands the URL to the controller and returns the controller;
     * an empty URL or a released controller only logs and returns null.
     */
    public e loadUrl(String url) {
        if (HostUtils.isEmpty(url) || webController == null) {
            Logger.error("YSDK FloatMenuView", "jumpUrl is null");
            return null;
        }
        // Each load that passes the check carries the SDK version, the package name, the screen
        // side, a fixed scene value, d.k().p() as YSDKVersion and isDarkMode as 1 or 0; in dark
        // mode, for example, the URL gains isDarkMode=1.
        url = UrlCodec.appendParams(url, new StringBuilder()
                .append("version=").append(SdkInfo.getInstance().getVersion())
                .append("&")
                .append("pkgname").append("=").append(d.k().m().getPackageName()).append("&")
                .append("gameScreenDir").append("=").append(ScreenSideResolver.getSide(d.k().m())).append("&")
                .append("scene").append("=").append("20180701").append("&")
                .append("YSDKVersion").append("=").append(d.k().p()).append("&").append("isDarkMode").append("=").append(isDarkMode ? "1" : "0")
                .toString());
        Logger.info("YSDK FloatMenuView", "loadUrlInH5Async" + url);
        webController.a(url);
        return webController;
    }

    /**
     * Entry animation over 300 ms. With isLeft, the panel moves in from one own width to the left;
     * otherwise it rises from one own height below. The prepared currentUrl is loaded as the
     * animation starts.
     */
    public void slideWindow(boolean isLeft) {
        TranslateAnimation animation;
        if (isLeft) {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        }
        animation.setDuration(300);
        animation.setRepeatCount(0);
        animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loadUrl(currentUrl);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        floatWindow.startAnimation(animation);
    }

    //当隐藏的时候调用上报
    public void reportTabLeave() {
        reportTabDuration();
        mName = "";
        time = 0;
    }

    /**
     * Sends how long mName was shown, in milliseconds since time: with time at 10000 and now at
     * 13500, it reports 3500. firstIconName is empty when tabs is null or empty.
     */
    private void reportTabDuration() {
        if (!TextUtils.isEmpty(mName)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("iconName", mName);
            params.put("showDuration", String.valueOf(System.currentTimeMillis() - time));
            String firstName = "";
            if (tabs != null && tabs.size() > 0)
                firstName = tabs.get(0).getTitle();
            params.put("firstIconName", firstName);
            params.put("needShowFirstIcon", String.valueOf(hasTabs));
            params.put("loadH5", currentUrl);
            EventReporter.reportWithParams("YSDK_Icon_FLOAT_TAB_DURATION", 0, "tabShowDuration", params);
        }
    }

    /**
     * Detaches the callbacks before dropping the controller, calls gw.k() before dropping the web
     * view, and resets the static and preload flags so a later show() and idle preload can run
     * again.
     */
    public void release() {
        if (webController != null) {
            webController.a((e.b) null);
            webController = null;
        }
        if (gw != null) {
            gw.k();
            gw = null;
        }
        sShowInitialized = false;
        canPreLoad = false;
        tabs = null;
    }
}
