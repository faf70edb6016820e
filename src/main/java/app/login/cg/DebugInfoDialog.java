/*
 * Shows a full-screen debug dialog that lists the loaded plugin version, the SDK version string,
 * whether okhttp and okio classes are present, and the guid, device id, open id and extra data of
 * a DebugInfo. Its buttons exit the process, close the dialog, call
 * DebugConfigManager.onIconClicked, send a test game event and run OkhttpLoader.prepareOkhttp.
 * onCreate sets up the window, inflates the layout and applies full-screen flags, and only then
 * fills the views, because they exist only after setContentView.
 */
package app.login.cg;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.image2.resource.ResourceUtil;
import app.login.bridge.GameEventBridge;
import app.storage.file.Logger;
import debug.DebugConfigManager;

import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.shell.framework.d;

/**
 * for debug
 */
public class DebugInfoDialog extends Dialog {
    /**
     * Supplies the guid, device id, open id and extra data rows; it may be null, and then those
     * rows keep only their layout text.
     */
    private DebugInfo loginHelper;

    public DebugInfoDialog(@NonNull Context context, DebugInfo loginHelper) {
        super(context);
        // Only an Activity context can be the owner; any other context leaves the owner unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.loginHelper = loginHelper;
    }

    private void setupWindow() {
        // A back press and a touch outside the window both cancel the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // This is an opaque grey backdrop that covers the whole screen, since width and height
            // are MATCH_PARENT.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFAAAAAA")));
            // requestFeature must run before content is added, so onCreate calls setupWindow ahead
            // of setContentView; the reverse order throws at runtime.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Each row appends its value to the label text already in the inflated layout, so a second
     * call would append the values again.
     */
    private void populateContent() {
        // One try covers every lookup. If an id is missing, findViewById returns null and the
        // NullPointerException is logged, and every row and listener after that point stays unset.
        try {
            TextView pluginVersion = this.findViewById(ResourceUtil.getId("com_tencent_ysdk_plugin_version"));
            pluginVersion.setText(pluginVersion.getText().toString() + PluginManager.getInstance().getLoadedPluginVersion());

            final TextView yybGuid = this.findViewById(ResourceUtil.getId("com_tencent_ysdk_yyb_guid"));
            final TextView deviceId = this.findViewById(ResourceUtil.getId("com_tencent_ysdk_device_id"));
            final TextView openId = this.findViewById(ResourceUtil.getId("com_tencent_ysdk_open_id"));
            final TextView extraData = this.findViewById(ResourceUtil.getId("com_tencent_ysdk_extra_data"));
            TextView ysdkVersion = this.findViewById(ResourceUtil.getId("com_tencent_ysdk_version"));
            ysdkVersion.setText(ysdkVersion.getText().toString() + d.k().p());

            // Refreshes the static exists flags before the okhttp and okio rows read them.
            OkhttpLoader.checkOkhttp();
            TextView okhttpText = this.findViewById(ResourceUtil.getId("com_tencent_game_okhttp"));
            okhttpText.setText(okhttpText.getText().toString() + OkhttpLoader.okhttpExists);
            TextView okioText = this.findViewById(ResourceUtil.getId("com_tencent_game_okio"));
            okioText.setText(okioText.getText().toString() + OkhttpLoader.okioExists);

            if (loginHelper != null) {
                yybGuid.setText(yybGuid.getText().toString() + loginHelper.getGuid());
                deviceId.setText(deviceId.getText().toString() + loginHelper.getDeviceId());
                openId.setText(openId.getText().toString() + loginHelper.getOpenId());
                extraData.setText(extraData.getText().toString() + loginHelper.getExtraData());
            }
            this.findViewById(ResourceUtil.getId("com_tencent_ysdk_exit_game")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ends the whole process, not just this dialog.
                    System.exit(0);
                }
            });
            this.findViewById(ResourceUtil.getId("com_tencent_ysdk_icon_confirm_close")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            this.findViewById(ResourceUtil.getId("com_tencent_ysdk_open_debug_ball")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugConfigManager.getInstance().onIconClicked();
                }
            });
            this.findViewById(ResourceUtil.getId("com_tencent_send_msg_2_yyb")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameEventBridge.getInstance().sendGameEvent("testGameEvent");
                }
            });
            this.findViewById(ResourceUtil.getId("com_tencent_dynamic_load_okhhtp")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the class-loader patch on the click thread; its status code is ignored
                    // here, and the outcome shows only through its toast.
                    OkhttpLoader.prepareOkhttp();
                }
            });
        } catch (Exception e) {
            Logger.e("YSDK", e.getMessage());
        }
    }

    /**
     * Makes the window full screen. On Android P and later it also lets content extend into the
     * display cutout along the short edges and lay out behind the system bars. Any exception is
     * swallowed so the dialog still shows.
     */
    private void applyFullScreen() {
        try {
            Window window = getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        Context context = d.k().m();
        // Inflated with the Context from d.k().m() rather than the dialog's own context, and with
        // no parent, so the layout params are passed to setContentView below.
        View contentView = LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayout("com_tencent_ysdk_cg_debug_view"), null);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The content wraps its size and sits centred in the full-screen grey window.
        layoutParams.gravity = Gravity.CENTER;
        setContentView(contentView, layoutParams);
        applyFullScreen();
        // Must follow setContentView, because findViewById finds nothing before it.
        populateContent();
    }
}
