/*
 * A full-screen dialog that asks the user to confirm closing the floating icon. Confirming raises
 * the per-user close count, may store a no-more-tips flag, reports a "close" result and stops the
 * lifecycle callback. Cancelling starts the callback again, shows the icon at its last position,
 * may store the flag and reports "stillUse". The "don't show again" row is made visible only once
 * the stored close count reaches 3, and shouldShowCloseDialog returns false after the flag is
 * stored. onCreate prepares the window before setting content, then binds views, which also sends
 * an exposure event; every store read and write is keyed by the logged-in user's open_id.
 */
package sdk.ui.closeicon;

import app.report.CrashReporter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.bubble.touch.IconPositionStore;
import app.bubble.touch.LifecycleCallback;
import app.image2.resource.ResourceUtil;
import app.login.LoginManager;
import app.storage.file.Logger;
import com.tencent.ysdk.shell.framework.d;
import floatwindow.icon.FloatIconManager;
import ysdk.icon.view.MenuConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 关闭悬浮按钮的弹窗
 */
public class CloseIconDialog extends Dialog {

    @ColorInt
    private int selectedTextColor;
    @ColorInt
    private int unselectedTextColor;
    @DrawableRes
    private int checkedIconRes;
    @DrawableRes
    private int uncheckedIconRes;
    /**
     * Starts false and is flipped by tapping the no-tips row; confirmClose, cancelClose and
     * buildReportMap all read it.
     */
    private boolean chooseNoTips;
    private ImageView checkIcon;
    private TextView checkText;
    private View noTipsLayout;
    /**
     * May be null; it is started on cancel and stopped on confirm.
     */
    private LifecycleCallback callback;

    /**
     * The owner activity is set only when the context is an Activity; the drawables are looked up
     * by resource name.
     */
    public CloseIconDialog(@NonNull Context context, LifecycleCallback callback) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.callback = callback;
        checkedIconRes = ResourceUtil.getDrawableId("com_tencent_ysdk_icon_close_check_box_selected");
        uncheckedIconRes = ResourceUtil.getDrawableId("com_tencent_ysdk_icon_close_check_box_normal");
        unselectedTextColor = Color.parseColor("#a6ffffff");
        selectedTextColor = Color.parseColor("#ffffffff");
    }

    /**
     * The threshold of 3 matches the one that reveals the no-tips row, so the map records whether
     * the user could see the box. For example, a count of 2 gives showNoTipsBox "false" and
     * chooseNoTips "null", while a count of 3 gives "true" and the actual choice. A mutable map is
     * returned so callers can add closeResult.
     */
    private Map buildReportMap(int closeCount) {
        Map<String, String> params = new HashMap<>();
        if (closeCount >= 3) {
            // 这里证明展示了不再提示的勾选框
            params.put("showNoTipsBox", "true");
            params.put("chooseNoTips", String.valueOf(chooseNoTips));
        } else {
            // 不出现不在提示
            params.put("showNoTipsBox", "false");
            params.put("chooseNoTips", "null");
        }
        params.put("icon_source", String.valueOf(MenuConfig.getInstance().getPicSource()));
        return params;
    }

    /**
     * 用户关闭了悬浮按钮
     */
    private void confirmClose() {
        // The count is read before it is raised, so the report describes the dialog the user saw.
        // With a stored count of 2, the report says the box was hidden and 3 is stored, so the
        // next dialog shows the row.
        int closeCount = IconPositionStore.getCloseCount(LoginManager.getInstance().getUserInfo().open_id);
        Map<String, String> params = buildReportMap(closeCount);
        params.put("closeResult", "close");
        IconPositionStore.setCloseCount(LoginManager.getInstance().getUserInfo().open_id, closeCount + 1);
        if (chooseNoTips) {
            // 打了勾就表示不再显示
            IconPositionStore.setNoMoreTips(LoginManager.getInstance().getUserInfo().open_id, 1);
        }
        CrashReporter.reportEvent("YSDK_Icon_Close_Window_Close", 0, "icon close window close", params, System.currentTimeMillis(), true);
    }

    private void updateCheckBox(boolean check) {
        if (check) {
            checkIcon.setImageResource(checkedIconRes);
            checkText.setTextColor(selectedTextColor);
        } else {
            checkIcon.setImageResource(uncheckedIconRes);
            checkText.setTextColor(unselectedTextColor);
        }
    }

    /**
     * The close count is left unchanged here, so choosing to keep the icon never brings the
     * no-tips row closer.
     */
    private void cancelClose() {
        // Any exception is logged rather than thrown, so the click handler still dismisses the
        // dialog; the callback has already been started by then.
        try {
            if(callback!=null){
                callback.start();
            }
            int closeCount = IconPositionStore.getCloseCount(LoginManager.getInstance().getUserInfo().open_id);
            Map<String, String> params = buildReportMap(closeCount);
            params.put("closeResult", "stillUse");
            FloatIconManager.getInstance().showIconAtLastPosition();
            if (chooseNoTips) {
                // 打了勾就表示不再显示
                IconPositionStore.setNoMoreTips(LoginManager.getInstance().getUserInfo().open_id, 1);
            }
            CrashReporter.reportEvent("YSDK_Icon_Close_Window_Close", 0, "icon close window close", params, System.currentTimeMillis(), true);
        } catch (Exception e) {
            Logger.i("YSDK.IconCloseDialog", e.getLocalizedMessage());
        }
    }

    /**
     * Called from onCreate before setContentView, because Window.requestFeature must run before
     * content is added.
     */
    private void setupWindow() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#d9000000")));
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }

    private void bindViews() {
        // confirmClose runs before dismiss, and the callback is stopped only on this path.
        findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_confirm_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmClose();
                dismiss();
                if(callback!=null){
                    callback.stop();
                }
            }
        });
        findViewById(ResourceUtil.getViewId("com_tencent_ysdk_icon_cancel_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelClose();
                dismiss();
            }
        });
        checkIcon = findViewById(ResourceUtil.getViewId("com_tencent_ysdk_close_icon"));
        checkText = findViewById(ResourceUtil.getViewId("com_tencent_ysdk_close_icon_text"));
        // This row is switched only to VISIBLE, and only below, so under 3 closes it keeps
        // whatever visibility the inflated layout gives it.
        noTipsLayout = findViewById(ResourceUtil.getViewId("com_tencent_ysdk_ll_close_floating_ball_not_tips"));
        // 监听点击的事件
        noTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the box image change together, so the saved choice always matches
                // what the user sees.
                chooseNoTips = !chooseNoTips;
                updateCheckBox(chooseNoTips);
                try {
                    int closeCount = IconPositionStore.getCloseCount(LoginManager.getInstance().getUserInfo().open_id);
                    Map<String, String> params = buildReportMap(closeCount);
                    params.put("chooseNoTips", String.valueOf(chooseNoTips));
                } catch (Exception e) {
                    CrashReporter.reportError(null, e);
                    Logger.e("YSDK.IconCloseDialog", e);
                }
            }
        });
        // Uses the same threshold of 3 as buildReportMap.
        if (IconPositionStore.getCloseCount(LoginManager.getInstance().getUserInfo().open_id) >= 3) {
            noTipsLayout.setVisibility(View.VISIBLE);
        }
        // Runs from onCreate through bindViews, so one exposure event is sent each time the dialog
        // is created.
        reportExposure();
    }

    /**
     * The dialog is suppressed only when the stored value equals exactly 1; any other stored value
     * lets it show.
     */
    public static boolean shouldShowCloseDialog() {
        boolean isNoMoreTips = IconPositionStore.getNoMoreTips(LoginManager.getInstance().getUserInfo().open_id) == 1;
        return !isNoMoreTips;
    }

    private void reportExposure() {
        Map<String, String> params = new HashMap<>();
        params.put("icon_source", String.valueOf(MenuConfig.getInstance().getPicSource()));
        CrashReporter.reportEvent("YSDK_Icon_Close_Window_Exposure", 0, "icon close window show", params, System.currentTimeMillis(), true);
    }

    /**
     * Any failure here is swallowed, leaving the dialog with the layout set by setupWindow.
     */
    private void setFullScreen() {
        try {
            Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // The display-cutout mode constants exist only from API 28, so older devices get
                // just the fullscreen flag.
                if (Build.VERSION.SDK_INT >= 28) {
                    // 刘海屏全屏显示FLAG
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);
                    // 全面屏显示FLAG
                    View decorView = window.getDecorView();
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    decorView.setSystemUiVisibility(option);
                }
            }
        } catch (Exception exp) {
            // do nothing
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        // Inflated with a null parent, so the FrameLayout params passed to setContentView size the
        // view: wrap content, centred.
        View rootView = LayoutInflater.from(d.k().m()).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_icon_close_pop_view"), null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        setContentView(rootView, lp);
        setFullScreen();
        // Runs after setContentView, because findViewById can only find views once the content is
        // set.
        bindViews();
    }
}
