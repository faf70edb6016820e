package floatwindow;

import com.tencent.ysdk.shell.framework.d;

/**
 * 壳的版本信息，悬浮窗页面的 version 参数。
 */
public class SdkInfo {
    private static final SdkInfo instance = new SdkInfo();

    public static SdkInfo getInstance() {
        return instance;
    }

    public String getVersion() {
        return d.k().p();
    }
}
