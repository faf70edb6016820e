/*
 * Reports play time. Each run of f measures the seconds since the previous run or since
 * construction, capped at 300, and resets the clock. It then sends a JudgeTimingRequest with
 * factType 12, the current login's platform and openId, and the visitor flag. The listener given
 * to the constructor becomes the request's listener.
 */
package app.zenvario.task;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.request.k;
import com.tencent.ysdk.shell.framework.m.a_2;

import app.zenvario.report.JudgeTimingData;
import app.sdk.shell.core.module.antiaddiction.task.net.request.JudgeTimingRequest;
import app.login.LoginManager;

public class GameDurationTask extends a_2 {

    private long lastTime;
    private DurationTimer.DurationListener listener;
    private boolean visitor;

    public GameDurationTask(DurationTimer.DurationListener listener, boolean visitor) {
        super("YSDKGameDuration");
        lastTime = System.currentTimeMillis() / 1000;
        this.listener = listener;
        this.visitor = visitor;
    }

    @Override
    public int a() {
        return 5;
    }

    @Override
    public void f() {
        int duration = elapsedSeconds();
        // lastTime is reset right after measuring so that each interval is counted once. Moving
        // this line above the previous one would make every report close to 0.
        lastTime = System.currentTimeMillis() / 1000;

        UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
        JudgeTimingData data = new JudgeTimingData();
        data.factType = 12;
        data.platform = ePlatform.getEnum(loginRet.platform);
        data.openId = loginRet.open_id;
        data.duration = duration;
        // Always 1 or 0, never the -1 default from JudgeTimingData.
        data.visitorSwitch = visitor ? 1 : 0;
        JudgeTimingRequest request = new JudgeTimingRequest(data, listener);
        k.a().a(request);
    }

    public int elapsedSeconds() {
        // Whole seconds since lastTime. For example, lastTime 1000 and a current time of 1420 give
        // 420, which is cut to 300 below, while 240 passes unchanged.
        int elapseTime = (int)(System.currentTimeMillis() / 1000 - lastTime);
        //单次上报时长最多按 300 秒计算
        if (elapseTime >= 300) {
            elapseTime = 300;
        }
        return elapseTime;
    }
}
