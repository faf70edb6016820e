package com.tencent.ysdk.framework.dynamic.utils;

import java.lang.reflect.Method;

/** Stand-in for the platform SDK's reflection helper: static calls on a class found by name. */
public class Reflect {
    private final Class<?> type;
    private final Object value;

    private Reflect(Class<?> type, Object value) {
        this.type = type;
        this.value = value;
    }

    public static Reflect on(String className) throws Exception {
        return new Reflect(Class.forName(className), null);
    }

    public Reflect call(String name) throws Exception {
        Method m = type.getMethod(name);
        Object result = m.invoke(value);
        return new Reflect(result == null ? Object.class : result.getClass(), result);
    }

    public Object get() {
        return value;
    }
}
