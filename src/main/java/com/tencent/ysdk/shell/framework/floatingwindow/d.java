package com.tencent.ysdk.shell.framework.floatingwindow;

/**
 * An item of the floating window; a() is its type.
 */
public abstract class d {
    public abstract int a();
}
