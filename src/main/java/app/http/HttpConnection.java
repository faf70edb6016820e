/*
 * Runs one HTTP or HTTPS request described by an HttpRequest and turns the reply into an
 * HttpResponse. fetch is the only entry point and can succeed once per object. It passes through
 * connect, which picks the connection type and read timeout, then readResponse, which applies
 * headers, sends any body, records status and message, and always disconnects. readBody collects
 * the reply text from either the normal or the error stream.
 */
package app.http;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import app.config.io.ResponseLoader;
import app.trans.util.IoUtils;

public class HttpConnection implements ResponseLoader  {
    /**
     * Guarded by this object's monitor in fetch, so only one caller ever gets past the check.
     */
    private boolean executed = false;
    private final HttpRequest request;

    HttpConnection(HttpRequest request) {
        this.request = request;
    }

    /**
     * The 2000 ms defaults apply only where the timeout is still 0. A read timeout set in connect
     * therefore wins: fetch(5000) gives read 5000 and connect 2000, while fetch(-1) and fetch(0)
     * both end with 2000 for each.
     */
    private void applyHeaders(URLConnection conn) {
        if (conn.getReadTimeout() == 0) {
            conn.setReadTimeout(2000);
        }
        if (conn.getConnectTimeout() == 0) {
            conn.setConnectTimeout(2000);
        }
        Map<String, String> headers = request.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // addRequestProperty appends, so a key already present on the connection keeps its
                // earlier values as well.
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // Set after the map entries and with setRequestProperty, which replaces earlier values, so
        // a non-empty contentType overrides any Content-Type from the headers map.
        if(!TextUtils.isEmpty(request.getContentType())){
            conn.setRequestProperty("Content-Type", request.getContentType());
        }
    }

    /**
     * A readTimeout of -1 leaves the connection's own value, which applyHeaders then raises to
     * 2000 if it is 0.
     */
    private HttpResponse connect(int readTimeout) throws IOException {
        try {
            URL url = new URL(request.getUrl());
            String protocol = url.getProtocol();
            if ("http".equals(protocol)) {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                if (readTimeout != -1) {
                    conn.setReadTimeout(readTimeout);
                }
                return readResponse(conn);
            } else if ("https".equals(protocol)) {
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                if (readTimeout != -1) {
                    conn.setReadTimeout(readTimeout);
                }
                return readResponse(conn);
            } else {
                // Any scheme other than exactly "http" or "https" is rejected here, before a
                // connection is opened.
                throw new MalformedURLException("unknown protocol: " + protocol);
            }
        } catch (IOException e) {
            // Every IOException, including the MalformedURLException above, reaches callers as a
            // plain IOException carrying only the message; the cause and the original type are not
            // attached.
            throw new IOException(e.getMessage());
        }
    }


    /**
     * Steps must stay in this order, because headers, method and doOutput can only be set before
     * connect().
     */
    private HttpResponse readResponse(HttpURLConnection urlConnection) throws IOException {
        try {
            HttpResponse response = new HttpResponse();
            applyHeaders(urlConnection);
            urlConnection.setRequestMethod(request.getMethod());
            // The method is compared without regard to case, so only GET skips output; any other
            // method, and a null method, enables the request body.
            if (!"GET".equalsIgnoreCase(request.getMethod())) {
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
            }
            urlConnection.connect();
            if (!"GET".equalsIgnoreCase(request.getMethod())) {
                //存在请求体的情况
                if (request.getBody() != null) {
                    // The body is written after connect(), and nothing is written when getBody()
                    // is null.
                    OutputStream outputStream = urlConnection.getOutputStream();
                    outputStream.write(request.getBody());
                    outputStream.flush();
                    IoUtils.closeQuietly(outputStream);
                }
            }
            // Reading the response code completes the exchange; it may throw IOException, which
            // the finally block still follows with disconnect.
            int statusCode = urlConnection.getResponseCode();
            response.setStatusCode(statusCode);
            response.setMessage(urlConnection.getResponseMessage());

            String body = readBody(urlConnection);
            response.setBody(body);
            return response;
        } finally {
            // Runs on success and on every exception, so the connection is never reused after one
            // fetch.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }


    /**
     * Returns "" when there is no stream to read, for example a non-200 reply with no error body.
     */
    private String readBody(HttpURLConnection connection) throws IOException {
        InputStream inputStream = null;
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            // Only 200 counts as success; 201, 204 and redirects go to the error stream.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
            } else {
                inputStream = connection.getErrorStream();
            }
            if (inputStream == null) {
                return "";
            }
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and nothing is added back, so a body of "a\nb"
                // comes out as "ab". Bytes are decoded with the platform default charset.
                builder.append(line);
            }
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(reader);
        }
        return builder.toString();
    }


    /**
     * The flag is set before the request runs, so a second call throws IllegalStateException even
     * if the first one failed.
     */
    @Override
    public HttpResponse fetch(int readTimeout) throws IOException {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        return connect(readTimeout);
    }
}
