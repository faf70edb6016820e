// Stand-in for the Cocos engine's JS-to-Java reflection (jsb.reflection.callStaticMethod):
// the JS game names a class, a static method, its JNI signature and the arguments.
package com.cocos.lib;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JsbReflection {

    public static Object callStaticMethod(String className, String methodName, String signature, Object... args) throws Exception {
        Class<?> cls = Class.forName(className.replace('/', '.'));
        List<Class<?>> types = parameterTypes(signature);
        if (types.size() != args.length) {
            throw new IllegalArgumentException(methodName + signature + " takes " + types.size() + " arguments, got " + args.length);
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = convert(types.get(i), args[i]);
        }
        Method method = cls.getMethod(methodName, types.toArray(new Class<?>[0]));
        return method.invoke(null, values);
    }

    private static List<Class<?>> parameterTypes(String signature) {
        List<Class<?>> types = new ArrayList<>();
        String params = signature.substring(signature.indexOf('(') + 1, signature.indexOf(')'));
        for (int i = 0; i < params.length(); i++) {
            char c = params.charAt(i);
            switch (c) {
                case 'I': types.add(int.class); break;
                case 'F': types.add(float.class); break;
                case 'Z': types.add(boolean.class); break;
                case 'L':
                    int end = params.indexOf(';', i);
                    if (!"java/lang/String".equals(params.substring(i + 1, end))) {
                        throw new IllegalArgumentException("the JS bridge passes no " + params.substring(i + 1, end));
                    }
                    types.add(String.class);
                    i = end;
                    break;
                default:
                    throw new IllegalArgumentException("the JS bridge passes no type " + c);
            }
        }
        return types;
    }

    private static Object convert(Class<?> type, Object value) {
        String text = String.valueOf(value);
        if (type == int.class) return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(text);
        if (type == float.class) return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text);
        if (type == boolean.class) return value instanceof Boolean ? value : Boolean.parseBoolean(text);
        return text;
    }
}
