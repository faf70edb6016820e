/*
 * A debug panel shown as a floating window that lets a tester switch the backend domain, clear or
 * copy debug settings, hide the floating icon, and inject mock anti-addiction instructions. The
 * constructor inflates the layout and sends every control to one click handler. That handler
 * matches the clicked view by identity and either calls into DebugConfigManager or builds a JSON
 * instruction that goes straight to AntiAddictManager.dispatchResult. show() must run before
 * dismiss() has any effect, because show() is what fetches the WindowManager and attaches the
 * view.
 */
package debug.config.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONException;
import org.json.JSONObject;

import app.storage.file.Logger;
import app.image2.resource.ResourceUtil;
import zenvario.AntiAddictManager;
import debug.DebugConfigManager;

public class DebugConfigView extends LinearLayout implements View.OnClickListener {
    private static final String MOCK_URL = "https://jiazhang.qq.com///healthy///dist///faceRecognition///game_no.html?action_type=4\\u0026trace_id=HP1636619075WUBBRFGCGTNRTETCHS\\u0026authType=1203\\u0026action_expire_time=1636632000\\u0026regOpenId=YOUR_OPEN_ID\\u0026hpappid=YOUR_HP_APP_ID\\u0026adultType=1\\u0026limitStyle=\\u0026newStrategy=1\\";

    /**
     * Null until show() runs; dismiss() checks it, so closing a panel that was never shown does
     * nothing.
     */
    private WindowManager windowManager;


    /**
     * Kept from the constructor so onClick can build its toasts.
     */
    private Context context;
    private Button closeButton;
    private Button formalButton;
    private Button testButton;

    private Button clearButton;
    private TextView infoText;
    private Button copyButton;
    private TextView removeIcon;

    private Button loginTipsButton;
    private Button loginLogoutButton;
    private Button loginOpenUrlOneButton;
    private Button loginOpenUrlTwoButton;
    private Button timeTipsButton;
    private Button timeLogoutButton;
    private Button timeOpenUrlOneButton;
    private Button timeOpenUrlTwoButton;

    public DebugConfigView(Context context) {
        super(context);
        this.context = context;
        // Inflates with this view as parent, so the layout's children become children of this
        // LinearLayout. Each lookup below resolves an id by name; a name missing from the layout
        // leaves a null field that fails at its setOnClickListener call.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("com_tencent_ysdk_debug_config_view"), this);
        closeButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_config_close_button"));
        formalButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_config_formal_button"));
        testButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_config_test_button"));
        clearButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_config_clear_button"));
        infoText = (TextView) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_config_info_text"));
        copyButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_config_copy_button"));
        removeIcon = (TextView) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_config_remove_icon"));

        loginTipsButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_loginantiaddictuon_tips_button"));
        loginLogoutButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_loginantiaddictuon_logout_halfhours_button"));
        loginOpenUrlOneButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_loginantiaddictuon_openurl_one_button"));
        loginOpenUrlTwoButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_loginantiaddictuon_openurl_two_button"));
        timeTipsButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_timeantiaddictuon_tips_button"));
        timeLogoutButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_timeantiaddictuon_logout_button"));
        timeOpenUrlOneButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_timeantiaddictuon_openurl_one_button"));
        timeOpenUrlTwoButton = (Button) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_timeantiaddictuon_openyrl_two_button"));
        // The root view also routes through this handler, but a tap on its background matches no
        // branch, so nothing happens.
        setOnClickListener(this);
        closeButton.setOnClickListener(this);
        formalButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        removeIcon.setOnClickListener(this);
        loginTipsButton.setOnClickListener(this);
        loginLogoutButton.setOnClickListener(this);
        loginOpenUrlOneButton.setOnClickListener(this);
        loginOpenUrlTwoButton.setOnClickListener(this);
        timeTipsButton.setOnClickListener(this);
        timeLogoutButton.setOnClickListener(this);
        timeOpenUrlOneButton.setOnClickListener(this);
        timeOpenUrlTwoButton.setOnClickListener(this);
        setGravity(Gravity.START);
    }

    // Builds a mock anti-addiction instruction and dispatches it locally
    private void sendAntiAddictInstruction(int t, int type, String title, String msg, int modal, String ruleFamily, String url) {
        // t is not part of the JSON; it goes to dispatchResult as its first argument, and the
        // callers pass 1 for the login buttons and 2 for the duration buttons.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("title", title);
            jsonObject.put("msg", msg);
            jsonObject.put("modal", modal);
            jsonObject.put("ruleFamily", ruleFamily);
            jsonObject.put("url", url);
            SingleInstructionModel instruction = new SingleInstructionModel(jsonObject);
            // The instruction is wrapped with an empty string as the second argument and
            // dispatched at once on the thread that handled the click.
            AntiAddictRet mockAntiAddictRet = new AntiAddictRet(instruction, "");
            AntiAddictManager.getInstance().dispatchResult(t, mockAntiAddictRet);
        } catch (JSONException e) {
            Logger.i("DebugConfigView", "模拟防沉迷指令下发异常");
            Logger.i("DebugConfigView", e.getLocalizedMessage());
        }
    }

    private int getPlayedSeconds(){
        return AntiAddictManager.getInstance().getAge();
    }

    @Override
    public void onClick(View view) {
        // Stays null for the close button and every mock-instruction button, which suppresses the
        // toast at the end.
        String tip = null;
        // Views are compared by reference, so each branch matches exactly one field assigned in
        // the constructor.
        if (view == closeButton) {
            dismiss();
        } else if (view == testButton) {
            // The domain choice only takes effect after the app restarts, which is what the toast
            // tells the user.
            DebugConfigManager.getInstance().useTestDomain();
            tip = "已切换至沙箱环境，重启应用生效";
        } else if (view == formalButton) {
            DebugConfigManager.getInstance().useProductionDomain();
            tip = "已切换至正式环境，重启应用生效";
        } else if (view == clearButton) {
            DebugConfigManager.getInstance().clearTestDomain();
            tip = "已清除环境配置，以ysdkconf中配置生效，重启应用生效";
        } else if (view == copyButton) {
            // Newlines become commas so the clipboard holds the debug info on one line; for
            // example "a\nb" is copied as "a,b".
            String text = DebugConfigManager.getInstance().getDebugInfo().replace("\n", ",");
            DebugConfigManager.getInstance().copyToClipboard(text);
            tip = "已复制进剪切板";
        } else if (view == removeIcon) {
            // Hides the floating icon for this run only; the toast notes that it comes back after
            // a restart.
            DebugConfigManager.getInstance().hideFloatView();
            tip = "已移除调试页面的悬浮球，重启应用仍会展现";
        } else if (view == loginTipsButton) {
            String msg = "您今天的游戏时长为" + getPlayedSeconds()
                    + "秒(后台返回时长，每5分钟刷新一次)，为了您的健康着想，建议您适当休息，适度游戏。";
            sendAntiAddictInstruction(1, 1, "登录-游戏温馨提示", msg, 0, "xg_work_tip", MOCK_URL);
        } else if (view == loginLogoutButton) {
            String msg = "您今天的游戏时长为" + getPlayedSeconds()
                    + "秒(后台返回时长，每5分钟刷新一次)，根据国家防沉迷通知的相关要求和星河最新强化的防沉迷策略，由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。";
            sendAntiAddictInstruction(1, 2, "登录-游戏温馨提示", msg, 1, "xg_work_noplay", MOCK_URL);
        } else if (view == loginOpenUrlOneButton) {
            String msg = "登录时长OPENURl==1";
            sendAntiAddictInstruction(1, 3, "登录-游戏温馨提示", msg, 0, "xg_holiday_tip", MOCK_URL);
        } else if (view == loginOpenUrlTwoButton) {
            String msg = "登录时长OPENURl != 1";
            sendAntiAddictInstruction(1, 3, "登录-游戏温馨提示", msg, 1, "xg_holiday_noplay", MOCK_URL);
        } else if (view == timeTipsButton) {
            String msg = "您今天的游戏时长为" + getPlayedSeconds()
                    + "秒(后台返回时长，每5分钟刷新一次)，为了您的健康着想，建议您适当休息，适度游戏。";
            sendAntiAddictInstruction(2, 1, "时长-游戏温馨提示", msg, 0, "xg_alltime_noplaytime", MOCK_URL);
        } else if (view == timeLogoutButton) {
            String msg = "您今天的游戏时长为" + getPlayedSeconds()
                    + "秒(后台返回时长，每5分钟刷新一次)，根据国家防沉迷通知的相关要求和星河最新强化的防沉迷策略，由于您是未成年人，仅能在周五、周六、周日及法定节假日20时至21时进入游戏。";
            sendAntiAddictInstruction(2, 2, "时长-游戏温馨提示", msg, 1, "xg_alltime_noplaytime", MOCK_URL);
        } else if (view == timeOpenUrlOneButton) {
            String msg = "登录时长OPENURl==1";
            sendAntiAddictInstruction(2, 3, "时长-游戏温馨提示", msg, 0, "xg_alltime_noplaytime", MOCK_URL);
        } else if (view == timeOpenUrlTwoButton) {
            String msg = "登录时长OPENURl != 1";
            sendAntiAddictInstruction(2, 3, "时长-游戏温馨提示", msg, 1, "xg_alltime_noplaytime", MOCK_URL);
        }
        // The toast appears only for the configuration actions that set a tip.
        if (tip != null) {
            Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removes the panel only when show() has supplied a WindowManager and the view is still
     * attached, so repeated calls, or a call before show(), do nothing.
     */
    public void dismiss() {

        if (null != windowManager && getParent() != null) {
            windowManager.removeView(this);
        }
    }

    public void show() {
        // Both texts are refreshed on every call, so reopening the panel shows the current domain
        // and debug info.
        TextView hostText = (TextView) findViewById(ResourceUtil.getId("com_tencent_ysdk_debug_config_current_domain_text"));
        hostText.setText(DebugConfigManager.getInstance().getCurrentDomain());
        infoText.setText(DebugConfigManager.getInstance().getDebugInfo());
        // Fetched from DebugConfigManager on each show and kept in the field for dismiss().
        windowManager = DebugConfigManager.getInstance().getWindowManager();
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(1000);
        // The window wraps its content and uses a translucent pixel format instead of filling the
        // screen.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        // An attached view cannot be added a second time, so a repeat call to show() only
        // re-applies the layout params.
        if (this.getParent() == null) {
            windowManager.addView(this, params);
        } else {
            windowManager.updateViewLayout(this, params);
        }

    }
}
