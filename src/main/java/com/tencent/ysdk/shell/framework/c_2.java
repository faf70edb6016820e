package com.tencent.ysdk.shell.framework;

import android.widget.ImageView;

import app.image2.DensityUtils;

/**
 * 当前用户资料缓存（悬浮窗面板的头像与昵称）。
 */
public class c_2 {
    private static final c_2 instance = new c_2();
    private String openId = "";
    private String nickName = "";
    private String pictureUrl = "";

    public static c_2 a() {
        return instance;
    }

    /**
     * The cached picture URL of this user; "" when the cache holds another user or nothing.
     */
    public synchronized String a(String openId) {
        return this.openId.equals(openId) ? pictureUrl : "";
    }

    public synchronized void a(String openId, String nickName, String pictureUrl) {
        this.openId = openId == null ? "" : openId;
        this.nickName = nickName == null ? "" : nickName;
        this.pictureUrl = pictureUrl == null ? "" : pictureUrl;
    }

    public void a(ImageView avatar) {
        DensityUtils.displayImage(avatar, pictureUrl);
    }

    public String b() {
        return nickName;
    }
}
