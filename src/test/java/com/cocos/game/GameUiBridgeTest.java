package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aiqi.drermj.R;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.bubble.touch.view.MessageBubbleView;
import app.login.LoginManager;

/** Logins, and the game's UI calls. */
public class GameUiBridgeTest extends BridgeTestBase {

    @Test
    public void weChatLoginWithoutTheAppToastsAndPlatformLoginSignsIn() throws Exception {
        call("wxLogin", "()V");
        assertEquals("打开微信失败，请检查微信是否安装！", ShadowToast.getTextOfLatestToast());
        List<UserLoginRet> logins = new ArrayList<>();
        LoginManager.addLoginListener(logins::add);
        call("ysdkLogin", "()V");
        assertEquals(0, logins.get(0).flag);
        // the shell server's menu for the user: the floating icon over the game
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().stream()
                .anyMatch(v -> v instanceof MessageBubbleView));
        assertTrue(reported().contains("login_dialog_wx_click"));
    }

    @Test
    public void toastsLoadingVibrationPermissionKefuAndFinish() throws Exception {
        call("showForceToast", "(Ljava/lang/String;)V", "<b>+100</b> gold");
        View force = ShadowToast.getLatestToast().getView();
        assertEquals("+100 gold", ((TextView) force.findViewById(R.id.tv_reward_gold)).getText().toString());
        call("showAdToast", "(Ljava/lang/String;Ljava/lang/String;)V", "Reward", "watch to the end");
        View ad = ShadowToast.getLatestToast().getView();
        assertEquals("watch to the end", ((TextView) ad.findViewById(R.id.toast_text)).getText().toString());
        call("showToast", "(Ljava/lang/String;)V", "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        call("hideLoading", "()V");
        ViewGroup game = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.GONE, game.getChildAt(game.getChildCount() - 1).getVisibility());
        call("setVibrator", "(I)V", 200);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        call("cancelVibrator", "()V");
        assertTrue(shadowOf(vibrator).isCancelled());
        call("requestLocationPermission", "()V");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        call("openKefu", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "qq:1", "help", "", "1");
        Intent kefu = shadowOf(activity).getNextStartedActivity();
        assertTrue(kefu.getDataString().startsWith("http://127.0.0.1:18090/kefu?app_key=local-kefu&contact=qq%3A1"));
        call("isShowGdtDialog", "(I)V", 1);
        assertEquals(1, JavaScriptHelper.isShowGdtDialog);
        call("finishActivity", "()V");
        assertTrue(activity.isFinishing());
    }
}
