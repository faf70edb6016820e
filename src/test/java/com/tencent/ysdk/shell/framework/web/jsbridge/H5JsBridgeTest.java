package com.tencent.ysdk.shell.framework.web.jsbridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cocos.game.AppActivity;
import com.tencent.ysdk.shell.framework.web.browser.FloatWindowWebView;
import com.tencent.ysdk.shell.framework.web.browser.f;
import com.tencent.ysdk.server.ShellServer;
import com.tencent.ysdk.server.Until;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import floatwindow.icon.FloatIconManager;

@RunWith(RobolectricTestRunner.class)
public class H5JsBridgeTest {
    private ShellServer server;
    private WebView webView;
    private a_2 bridge;

    @Before
    public void setUp() throws Exception {
        server = ShellServer.start();
        server.use(RuntimeEnvironment.getApplication());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // the menu panel's page, as its page controller joins it
        FloatWindowWebView page = new FloatWindowWebView(activity, null);
        f.a(1, page);
        webView = page.b();
        bridge = (a_2) shadowOf(webView).getJavascriptInterface("YSDKJsBridge");
    }

    @After
    public void tearDown() {
        FloatIconManager.getInstance().closeAllView(); // the icon a login showed
        server.stop();
    }

    private String callAndWait(String url, String expected) throws Exception {
        bridge.call(url);
        Until.met(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains(expected));
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** QQ login, login with record and the user relation answer the page's callbacks. */
    @Test
    public void loginRecordAndRelationReachThePage() throws Exception {
        String login = callAndWait("ysdk://h5game/loginQQ?code=3&callback=onLogin&id=7", "onLogin");
        assertTrue(login, login.startsWith("javascript:onLogin(\"7\",3,{") && login.contains("\"flag\":0"));

        String record = callAndWait("ysdk://h5game/loginWithRecord?code=4&callback=onRecord&id=8", "onRecord");
        assertTrue(record, record.contains("\"platform\":1"));

        String relation = callAndWait("ysdk://h5game/queryRelation?code=5&callback=onRelation&id=9", "onRelation");
        assertTrue(relation, relation.contains("\"nick_name\""));
    }

    /** Buying goods and recharging answer unpaid. */
    @Test
    public void payAnswersUnpaid() throws Exception {
        String buy = callAndWait("ysdk://h5game/buyGoods?code=6&callback=onBuy&id=1&zoneid=1&item_url=u", "onBuy");
        assertTrue(buy, buy.contains("\"flag\":4001"));
        String recharge = callAndWait("ysdk://h5game/recharge?code=7&callback=onRecharge&id=2&zoneid=1&save_value=6", "onRecharge");
        assertTrue(recharge, recharge.contains("\"flag\":4001"));
    }

    /** A QQ share completes; a WeChat share without WeChat comes back as an error. */
    @Test
    public void shareResultsComeBack() throws Exception {
        String qq = callAndWait("ysdk://share/shareUrlToQQFriend?code=8&callback=onShare&id=3&pageURL=http%3A%2F%2Fx&title=t", "onShare");
        assertTrue(qq, qq.contains("\"shareType\":\"QQFriend\"") && qq.contains("\"retCode\":0"));
        String wx = callAndWait("ysdk://share/shareUrlToWXTimeline?code=9&callback=onWxShare&id=4&pageURL=http%3A%2F%2Fx", "onWxShare");
        assertTrue(wx, wx.contains("\"shareType\":\"WXTimeline\"") && wx.contains("\"retCode\":-5"));
    }
}
