package com.tencent.ysdk.shell.framework.request;

/**
 * Receives the reply (a g) of a shell request.
 */
public interface h<T> {
    void a(T response);
}
