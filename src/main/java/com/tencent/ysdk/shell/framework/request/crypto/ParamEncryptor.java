package com.tencent.ysdk.shell.framework.request.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request's extra parameters (the "sf" value under secret key "default"): AES/CBC with
 * a key and IV from MD5("default" + timestamp), URL-safe Base64.
 */
public class ParamEncryptor {
    private static final ParamEncryptor INSTANCE = new ParamEncryptor();

    public static ParamEncryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(String timestamp, String params) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, timestamp).doFinal(params.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            return "";
        }
    }

    public String decrypt(String timestamp, String value) throws Exception {
        byte[] in = Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(cipher(Cipher.DECRYPT_MODE, timestamp).doFinal(in), StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String timestamp) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(("default" + timestamp).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher;
    }
}
