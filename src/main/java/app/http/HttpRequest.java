/*
 * Holds one request's method, URL, headers, body bytes and content type for HttpConnection to
 * read. Instances come from the nested builder, which copies its fields across in build.
 */
package app.http;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private String method;
    private String url;
    private Map<String, String> headers;
    private byte[] body;
    private String contentType;

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBody() {
        return body;
    }

    @SuppressWarnings("unused")
    public void setAcceptedCodes(int[] acceptedCodes) {

    }

    @SuppressWarnings("unused")
    public void setTimeout(int timeout) {

    }

    /**
     * Each call returns an independent, empty builder.
     */
    public static HttpRequestBuilder newBuilder() {
        return new HttpRequestBuilder();
    }

    /**
     * Fields start as null or 0 and are copied as they stand by build.
     */
    public static class HttpRequestBuilder {
        private String method;
        private String url;
        private Map<String, String> headers;
        private byte[] body;
        private String contentType;
        private int timeout;

        private int[] acceptedCodes;

        private HttpRequestBuilder() {

        }

        public HttpRequestBuilder method(String method) {
            this.method = method;
            return this;
        }

        public HttpRequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Headers map and body array are passed by reference, so the built request shares them
         * with the builder; later headers() calls on this builder also change requests already
         * built.
         */
        public HttpRequest build() {
            HttpRequest result = new HttpRequest();
            result.setHeaders(headers);
            result.setBody(body);
            result.setUrl(url);
            result.setMethod(method);
            result.setTimeout(timeout);
            result.setAcceptedCodes(acceptedCodes);
            result.setContentType(contentType);
            return result;
        }

        /**
         * Entries merge into one builder-owned HashMap, so repeated calls accumulate and a later
         * value for the same key replaces the earlier one. A null argument reaches putAll.
         */
        public HttpRequestBuilder headers(Map<String, String> headers) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.putAll(headers);
            return this;
        }

        /**
         * The array is stored without copying; changes made by the caller before the request is
         * sent will be sent.
         */
        public HttpRequestBuilder body(byte[] body) {
            this.body = body;
            return this;
        }
    }
}
