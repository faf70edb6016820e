/*
 * Carries the result of a login built from a LoginRequest: open id, access token, platform and a
 * code come from the request, while cookie, refresh token, extra data and timestamp are set
 * afterwards through setters.
 */
package app.login.cg;

import com.tencent.ysdk.framework.common.ePlatform;

public class LoginResult {
    private LoginRequest session;
    private String openId;
    private String accessToken;
    /**
     * Empty-string defaults keep cookie and extraData non-null until they are set; openId and
     * accessToken come only from the session.
     */
    private String refreshToken = "";
    private String cookie = "";
    private int errorCode;
    private String extraData = "";
    private ePlatform platform;
    private long timestamp;


    /**
     * Keeps the session and copies the cloud user id, the cloud user token and the platform from
     * it. errorCode receives the session's login mode, and no setter changes it afterwards.
     */
    public static LoginResult create(LoginRequest session) {
        LoginResult result = new LoginResult();
        result.session = session;
        session.getOfferId();
        session.getPayToken();
        result.openId = session.getCloudUserId();
        result.accessToken = session.getCloudUserToken();
        result.platform = session.getPlatform();
        result.errorCode = session.getLoginMode();
        return result;
    }

    public LoginRequest getSession() {
        return session;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ePlatform getPlatform() {
        return platform;
    }

    public String getCookie() {
        return cookie;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getOpenId() {
        return openId;
    }


    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
