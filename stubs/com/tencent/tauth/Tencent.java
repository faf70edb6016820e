package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * Stand-in for the QQ open SDK (sign-in, user info, share). Sign-in is a service that is not
 * rebuilt: it answers as a user who signed in, with an open id made from the app id and package
 * and tokens made from the open id and time; shares complete. Answers arrive on the main thread.
 */
public class Tencent {
    private final String appId;
    private final Context context;
    private String openId = "";

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context.getApplicationContext());
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        try {
            openId = md5(appId + ":" + context.getPackageName()).toUpperCase();
            JSONObject json = new JSONObject();
            json.put("ret", 0);
            json.put("openid", openId);
            json.put("access_token", md5("at" + openId + System.currentTimeMillis()).toUpperCase());
            json.put("pay_token", md5("pt" + openId + System.currentTimeMillis()).toUpperCase());
            json.put("expires_in", 7776000);
            json.put("pf", "desktop_m_qq-10000144-android-2002-");
            json.put("pfkey", md5("pf" + openId));
            answer(listener, json);
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }

    public void getUserInfo(IUiListener listener) {
        try {
            JSONObject json = new JSONObject();
            json.put("ret", 0);
            json.put("nickname", "QQ" + openId.substring(0, Math.min(6, openId.length())));
            json.put("gender", "男");
            json.put("figureurl_qq_2", "");
            answer(listener, json);
        } catch (Exception e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, new JSONObject());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, new JSONObject());
    }

    private static void answer(final IUiListener listener, final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
