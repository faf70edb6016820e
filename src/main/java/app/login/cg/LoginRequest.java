/*
 * Carries one cloud login request; it has no public setters and is filled only through the nested
 * Builder, then read through getters. The constructor sets loginMode 6, platform ePlatform.None,
 * yybInfo YybInfo.EMPTY and empty strings for most text fields; build() then sets valid to true,
 * which is the only thing that separates a built request from the shared EMPTY instance.
 * setExtraData decodes an encoded JSON blob and derives data, cgExtra and yybInfo from it, while
 * setLoginChannel derives platform from the channel number.
 */
package app.login.cg;

import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONObject;

import app.storage.file.Logger;
import base.util.codec.DataCodec;

/**
 * 登录请求信息封装
 */
public class LoginRequest {
    /**
     * 登录方式
     */
    private int loginMode;
    /**
     * offerId
     */
    private String offerId;
    /**
     * 支付token
     */
    private String payToken;
    /**
     * 来源
     */
    private String source;
    /**
     * 原始外显appid
     */
    private String hostAppid;
    /**
     * 原始外显用户id
     */
    private String hostUserId;
    /**
     * 原始外显用户token
     */
    private String hostUserToken;
    /**
     * 原始外显用户类型
     */
    private int hostUserType;
    /**
     * 云端用户id
     */
    private String cloudUserId;

    /**
     * 云端登录凭证
     */
    private String cloudUserToken;

    /**
     * 扩展字段
     */
    private String data;

    /**
     * cg 透传信息
     */
    private String cgExtra;

    /**
     * 应用宝信息
     **/
    private YybInfo yybInfo;
    /**
     * 登录渠道
     */
    private int loginChannel;


    /**
     * 登录请求信息是否合法
     */
    private boolean valid;
    /**
     * 云手机登录渠道
     */
    private ePlatform platform;

    /**
     * 代理码
     */
    private String proxyCode;

    /**
     * Only the constructor assigns this, to an empty string, so getRefreshToken and
     * getWxRefreshToken both return that value.
     */
    private String refreshToken;

    /**
     * 构造函数，给字段默认值
     */
    public LoginRequest() {
        // source, hostAppid, hostUserId and hostUserToken are not set here and stay null until a
        // builder sets them. hostUserType and loginChannel start at 0 while platform stays None
        // until setLoginChannel runs, and valid stays false.
        loginMode = 6;
        offerId = "";
        payToken = "";
        cloudUserId = "";
        cloudUserToken = "";
        data = "";
        cgExtra = "";
        yybInfo = YybInfo.EMPTY;
        platform = ePlatform.None;
        proxyCode = "";
        refreshToken = "";
    }

    /**
     * Writes straight into the single LoginRequest created in its constructor, and build() returns
     * that same instance. Setters called after build() therefore change the returned request, so
     * each builder serves one request.
     */
    public static class Builder {
        private LoginRequest info;

        public Builder() {
            info = new LoginRequest();
        }

        /**
         * Empty or unparsable text gives an empty JSONObject, so later optString lookups return
         * defaults instead of throwing.
         */
        private JSONObject toJSONObject(String data) {
            if (TextUtils.isEmpty(data)) {
                return new JSONObject();
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
            } catch (Exception e) {
                Logger.info("YSDK", e.getMessage());
                jsonObject = new JSONObject();
            }
            return jsonObject;
        }

        /**
         * A missing or empty others_extra becomes the literal "none", the same marker that
         * setExtraData and DebugInfo.parse treat as absent.
         */
        private String getCGParam(JSONObject jsonObject) {
            String res = jsonObject.optString("others_extra");
            return TextUtils.isEmpty(res) ? "none" : res;
        }

        /**
         * Channel 0 maps to ePlatform.QQ and 1 to ePlatform.WX; anything else, such as 2 or -1,
         * maps to ePlatform.None. AuthLoginCancelResponse.getPlatform uses the same table.
         */
        private ePlatform toPlatform(int channel) {
            switch (channel) {
                case 0:
                    return ePlatform.QQ;
                case 1:
                    return ePlatform.WX;
                default:
                    return ePlatform.None;
            }
        }

        public Builder setHostUserType(int hostUserType) {
            info.hostUserType = hostUserType;
            return this;
        }

        /**
         * Sets the raw channel and the platform derived from it together; for example, 1 gives
         * ePlatform.WX.
         */
        public Builder setLoginChannel(int loginChannel) {
            info.loginChannel = loginChannel;
            info.platform = toPlatform(loginChannel);
            return this;
        }

        public Builder setOfferId(String offerId) {
            info.offerId = offerId;
            return this;
        }

        public Builder setPayToken(String payToken) {
            info.payToken = payToken;
            return this;
        }

        public Builder setLoginMode(int loginMode) {
            info.loginMode = loginMode;
            return this;
        }

        public Builder setProxyCode(String proxyCode) {
            info.proxyCode = proxyCode;
            return this;
        }

        public Builder setSource(String source) {
            info.source = source;
            return this;
        }

        public Builder setHostUserId(String hostUserId) {
            info.hostUserId = hostUserId;
            return this;
        }

        public Builder setHostAppid(String hostAppid) {
            info.hostAppid = hostAppid;
            return this;
        }

        /**
         * Empty or "none" clears data but leaves cgExtra and yybInfo at their constructor
         * defaults. Otherwise the value is decoded with DataCodec, stored as data, and parsed once
         * as JSON to fill cgExtra from others_extra and yybInfo. If the decoded text is not valid
         * JSON, data still holds it, cgExtra becomes "none" and yybInfo is built from an empty
         * object.
         */
        public Builder setExtraData(String extraData) {
            if (TextUtils.isEmpty(extraData) || "none".equals(extraData)) {
                info.data = "";
                return this;
            }
            String extra = DataCodec.decode(extraData);
            info.data = extra;
            JSONObject jsonObject = toJSONObject(extra);
            info.cgExtra = getCGParam(jsonObject);
            info.yybInfo = YybInfo.fromJson(jsonObject);
            return this;
        }

        public Builder setCloudUserId(String cloudUserId) {
            info.cloudUserId = cloudUserId;
            return this;
        }

        /**
         * This is the only place where valid becomes true, which is how isUsable tells a built
         * request from EMPTY.
         */
        public LoginRequest build() {
            info.valid = true;
            return this.info;
        }

        public Builder setCloudUserToken(String cloudUserToken) {
            info.cloudUserToken = cloudUserToken;
            return this;
        }

        public Builder setHostUserToken(String hostUserToken) {
            info.hostUserToken = hostUserToken;
            return this;
        }
    }

    @Override
    public String toString() {
        return "CGInfo{" +
                "source='" + source + '\'' +
                ", hostAppid='" + hostAppid + '\'' +
                ", hostUserId='" + hostUserId + '\'' +
                ", hostUserToken='" + hostUserToken + '\'' +
                ", loginMode=" + loginMode +
                ", offerId='" + offerId + '\'' +
                ", payToken='" + payToken + '\'' +
                ", hostUserType=" + hostUserType +
                ", cloudUserId='" + cloudUserId + '\'' +
                ", cloudUserToken='" + cloudUserToken + '\'' +
                ", data='" + data + '\'' +
                ", cgExtra='" + cgExtra + '\'' +
                ", yybInfo=" + yybInfo +
                ", loginChannel=" + loginChannel +
                ", isValid=" + valid +
                ", platform=" + platform +
                ", proxyCode='" + proxyCode + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }

    public String getPayToken() {
        return payToken;
    }


    /**
     * Shared default returned by every failed parse; it is never built, so isValid() is false.
     */
    private static final LoginRequest EMPTY = new LoginRequest();

    public static LoginRequest getEmpty() {
        return EMPTY;
    }

    public String getSource() {
        return source;
    }


    /**
     * Returns false for null, for EMPTY and for any request that was not built.
     */
    public static boolean isUsable(LoginRequest info) {
        return info != null && info.isValid();
    }

    public String getProxyCode() {
        return proxyCode;
    }

    public ePlatform getPlatform() {
        return platform;
    }

    public String getHostAppid() {
        return hostAppid;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public String getCloudUserId() {
        return cloudUserId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getWxRefreshToken() {
        return refreshToken;
    }

    /**
     * The cloud user id doubles as the open id, and getAccessToken and getGameToken both return
     * cloudUserToken.
     */
    public String getOpenId() {
        return cloudUserId;
    }

    public String getAccessToken() {
        return cloudUserToken;
    }

    public String getGameToken() {
        return cloudUserToken;
    }

    public int getLoginMode() {
        return loginMode;
    }


    public boolean isValid() {
        return valid;
    }

    public String getCloudUserToken() {
        return cloudUserToken;
    }
}
