package com.lannevel.adx.sdk.base;

import android.text.TextUtils;
import android.util.Base64;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上报数据的 AES 加密，密钥由广告配置下发（ak）
 */
public final class AesParser {

    public static String encrypt(String text) {
        String key = AdTool.getAdTool().getAdxManager().getAesKey();
        if (TextUtils.isEmpty(key)) {
            BLogger.e("AesParser", "no aes key in the ad config");
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            BLogger.e("AesParser", "encrypt error:" + e.getMessage());
            return "";
        }
    }
}
