/*
 * Singleton behind the debug float icon and its config panel. It builds both views on the context
 * from d.k().m(), shows the icon three seconds after show(activity) via BackgroundExecutor, and
 * opens the config view when the icon is clicked. It also switches a stored HTTP domain preference
 * between two hosts, copies text to the clipboard, and assembles a text dump of app ids, device
 * ids, login fields and the anti-addiction age. The WindowManager is kept in a static field that
 * DebugFloatView.show fetches from here. show(activity) replaces it with the activity's own;
 * otherwise getWindowManager takes it from d.k().b().
 */
package debug;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

import zenvario.AntiAddictManager;
import app.login.LoginManager;
import app.storage.util.PrefUtil;
import app.thread.BackgroundExecutor;
import debug.config.view.DebugConfigView;
import debug.config.view.DebugFloatView;

/**
 * debug选项设置管理器
 */
public class DebugConfigManager {

    private static DebugConfigManager instance;

    private DebugFloatView floatView;
    private DebugConfigView config;
    /**
     * Static, so the value set by show(activity) is the one that getWindowManager later hands to
     * DebugFloatView.
     */
    private static WindowManager windowManager;

    private DebugConfigManager(Context context){
        floatView = new DebugFloatView(context);
        config = new DebugConfigView(context);
    }

    /**
     * Created on the first call, using the context from d.k().m(). The synchronized block keeps
     * two threads from each building their own views.
     */
    public static DebugConfigManager getInstance() {
        if(instance == null){
            synchronized (DebugConfigManager.class) {
                if(instance == null){
                    instance = new DebugConfigManager(d.k().m());
                }
            }
        }
        return instance;
    }

    public void hideFloatView() {
        floatView.hide();
    }

    public void useTestDomain() {
        // useTestDomain and useProductionDomain write the same key, so each overwrites the other;
        // clearTestDomain removes that key entirely.
        PrefUtil.put("key_debug_http_domain", "https://ysdktest.qq.com");
    }

    public void copyToClipboard(String content) {
        // Uses the context from d.k().b() rather than the one given to the constructor.
        ClipboardManager clipboard = (ClipboardManager)d.k().b().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("Label", content);

        clipboard.setPrimaryClip(clip);
    }

    public String getAppChannel() {
        return d.k().g();
    }

    public void onIconClicked() {
        config.show();
    }

    /**
     * getDebugInfo dereferences this result directly, so a null login result there would throw
     * NullPointerException.
     */
    UserLoginRet getLoginRet() {
        return LoginManager.getInstance().getLoginRet();
    }

    public WindowManager getWindowManager() {
        // Cached after the first lookup, and stays until show(activity) replaces it.
        if (windowManager == null) {
            windowManager = (WindowManager)d.k().b().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public void clearTestDomain() {
        PrefUtil.remove("key_debug_http_domain");
    }

    public void show(Activity activity) {
        // Set before the delayed post so that floatView.show, which reads getWindowManager,
        // attaches the icon to this activity's window.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        // The icon appears 3000 ms later, on whatever thread BackgroundExecutor runs the task.
        BackgroundExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                floatView.show();
            }
        }, 3000);
    }

    public String getDebugInfo() {
        UserLoginRet info = getLoginRet();
        StringBuilder sb = new StringBuilder();
        // Each entry is written as "label: value" followed by a newline, except the final
        // anti-addiction entry, which has no trailing newline.
        sb.append("pkgName: ").append(d.k().d()).append('\n');                                              //packageName
        sb.append("appid: ").append(d.k().n()).append('\n');
        sb.append("ysdk_version: ").append(d.k().p()).append('\n');                                //YSDK版本号
        sb.append("wx_appkey: ").append(d.k().q()).append('\n');
        sb.append("qimei: ").append(YSDKApi.getQImei()).append('\n');
        sb.append("qimei36: ").append(YSDKApi.getQImei36()).append('\n');
        sb.append("openid: ").append(info.open_id).append('\n');                                                       //openid
        sb.append("pf: ").append(info.pf).append('\n');
        sb.append("pfkey: ").append(info.pf_key).append('\n');
        // The value comes from AntiAddictManager.getAge.
        sb.append("防沉迷时长(秒，每5分钟刷新一次)：").append(AntiAddictManager.getInstance().getAge());
        return sb.toString();
    }

    /** The shell server's domain in use: the one chosen here, else the configured one. */
    public String getCurrentDomain() {
        return d.k().getConfigDomain();
    }

    public void useProductionDomain() {
        // Written under the same preference key as the test host.
        PrefUtil.put("key_debug_http_domain", "https://ysdk.qq.com");
    }


}
