/*
 * Contract for raw HTTP outcomes; BaseRequest's callback maps them onto result codes.
 */
package com.tencent.ysdk.shell.framework.request;

public abstract class HttpCallback {
    public abstract void onSuccess(int statusCode, String responseBody);

    public abstract void onFailure(int statusCode, String error_msg);

}
