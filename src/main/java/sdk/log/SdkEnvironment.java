/*
 * Contract for the environment that PapmCore is initialised with: identity values, feature
 * switches, time and user agent, plus six logging hooks. The first three getters are @NonNull, so
 * implementations must return a value even when a lookup fails, as the device id fallback in
 * RewardAdManager does.
 */
package sdk.log;

import androidx.annotation.NonNull;

import java.util.Map;

public interface SdkEnvironment {
    @NonNull String getDeviceId();
    @NonNull String getSdkVersion();
    @NonNull String getAppId();
    String getUserId();
    String getVersionCode();
    String getProcessName();
    boolean isTestMode();
    String getUserAgent();
    long getCurrentTime();
    Map<String, String> getExtraParams();
    String getDeviceModel();
    String getChannel();
    boolean isSdkReady();
    String getNetworkType();
    boolean isUploadEnabled();
    boolean isLogEnabled();
    void logInfo(String tag, String message);
    void logDebug(String tag, String message);
    void logWarningWithThrowable(String tag, String message, Throwable t);
    void logError(String tag, String message);
    void logErrorWithThrowable(String tag, String message, Throwable t);
    void logInfoWithThrowable(String tag, String message, Throwable t);
}
