/*
 * Turns a JSON login payload into a LoginRequest by copying each known key into a
 * LoginRequest.Builder and building it, which marks the result valid. Empty input or a JSON
 * failure is logged as a warning and answered with the shared empty LoginRequest, whose valid flag
 * stays false, so callers test the result with LoginRequest.isUsable rather than for null.
 */
package app.login.cg;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import app.storage.file.Logger;

public class CgInfoParser {

    /**
     * 将JSON格式的登录数据解析成{@link LoginRequest}
     * @param source JSON格式的登录数据
     */
    @NonNull
    public LoginRequest parse(String source) {
        // Default warning text for the empty-input path; it is replaced by the exception message
        // when parsing throws.
        String msg = "gameInfo is empty";
        if (!TextUtils.isEmpty(source)) {
            try {
                JSONObject object = new JSONObject(source);
                LoginRequest.Builder builder = new LoginRequest.Builder();
                builder.setSource(source);
                builder.setHostAppid(object.optString("hostAppid"));
                builder.setHostUserId(object.optString("hostUserID"));
                builder.setHostUserToken(object.optString("hostUserToken"));
                // optString and optInt do not throw on a missing key; they give an empty string
                // and 0, so absent fields become defaults rather than errors.
                builder.setHostUserType(object.optInt("hostUserType"));
                builder.setCloudUserId(object.optString("cloudUserID"));
                builder.setCloudUserToken(object.optString("cloudToken"));
                builder.setExtraData(object.optString("extraData"));
                builder.setPayToken(object.optString("cloudPayToken"));
                builder.setLoginChannel(object.optInt("loginChannel"));
                builder.setOfferId(object.optString("offerid"));
                builder.setProxyCode(object.optString("cloudProxyCode"));
                // has() is needed because optInt alone would turn a missing key into 0, which
                // LoginModeChecks does not count as supported; a missing loginMode means mode 1
                // instead.
                if (object.has("loginMode")) {
                    builder.setLoginMode(object.optInt("loginMode"));
                } else {
                    builder.setLoginMode(1);
                }
                return builder.build();
            } catch (Exception e) {
                msg = e.getMessage();
            }
        }
        Logger.warn("YSDK_CG_LOGIN", msg);
        return LoginRequest.getEmpty();
    }
}
