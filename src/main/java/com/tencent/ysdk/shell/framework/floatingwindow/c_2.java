package com.tencent.ysdk.shell.framework.floatingwindow;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The floating window's items (e.g. the ad item added after a login).
 */
public class c_2 {
    private static final c_2 INSTANCE = new c_2();
    private final List<d> items = new CopyOnWriteArrayList<>();

    public static c_2 a() {
        return INSTANCE;
    }

    public void a(d item) {
        items.add(item);
    }

    public List<d> b() {
        return items;
    }
}
