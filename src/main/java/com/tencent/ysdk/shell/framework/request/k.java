package com.tencent.ysdk.shell.framework.request;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.storage.file.Logger;
import app.thread.BackgroundExecutor;

/**
 * The queue that sends shell requests: off the calling thread, GET (POST when the request has a
 * body) to the URL the request builds, the answer to its callback.
 */
public class k {
    private static final String TAG = "YSDK_REQUEST";
    private static final k INSTANCE = new k();

    public static k a() {
        return INSTANCE;
    }

    public void a(final BaseRequest request) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                send(request);
            }
        });
    }

    private void send(BaseRequest request) {
        HttpURLConnection conn = null;
        int status = 0;
        try {
            request.requestStartTime = System.currentTimeMillis();
            String url = request.getApiPath();
            Logger.d(TAG, "request " + url);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            request.onConnectionOpened(conn);
            if (request.body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.body);
                }
            }
            status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                request.callback.onSuccess(status, read(conn.getInputStream()));
            } else {
                request.callback.onFailure(status, conn.getResponseMessage());
            }
        } catch (Exception e) {
            Logger.w(TAG, "request failed: " + e);
            request.callback.onFailure(status, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
