package com.tencent.ysdk.shell.framework.request.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signs a request's common parameters: MD5 hex of "appid&openid&timestamp&version".
 */
public class SignatureBuilder {

    public static String buildSignature(String timestamp, String appId, String openId, String version) throws Exception {
        String source = appId + "&" + (openId == null ? "" : openId) + "&" + timestamp + "&" + version;
        byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
