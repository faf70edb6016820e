package com.obrenix.adengine.lk_expression;

import com.obrenix.adengine.lk_sdk.AdContext;
import com.obrenix.adengine.lk_variable.VariableListener;

/**
 * A number expression of an ad creative's attribute: numbers, #variables, + - * / %, unary minus and brackets.
 * An empty or unreadable expression is worth its default value.
 */
public class Expression {
    private final AdContext context;
    private final String text;
    private final float defaultValue;
    private int pos;

    public Expression(AdContext context, Object owner, String text, float defaultValue, VariableListener listener, boolean watch) {
        this.context = context;
        this.text = text == null ? "" : text.replace(" ", "");
        this.defaultValue = defaultValue;
        if (listener != null && watch) {
            for (String part : this.text.split("[^#\\w]")) {
                if (part.startsWith("#")) {
                    context.variableStore.addListener(part.substring(1), listener);
                }
            }
        }
    }

    public float evaluate() {
        if (text.isEmpty()) {
            return defaultValue;
        }
        try {
            pos = 0;
            float value = sum();
            return pos == text.length() ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    private float sum() {
        float value = product();
        while (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
            value = text.charAt(pos++) == '+' ? value + product() : value - product();
        }
        return value;
    }

    private float product() {
        float value = factor();
        while (pos < text.length() && "*/%".indexOf(text.charAt(pos)) >= 0) {
            char op = text.charAt(pos++);
            float next = factor();
            value = op == '*' ? value * next : op == '/' ? value / next : value % next;
        }
        return value;
    }

    private float factor() {
        char c = text.charAt(pos);
        if (c == '-') {
            pos++;
            return -factor();
        }
        if (c == '(') {
            pos++;
            float value = sum();
            if (text.charAt(pos++) != ')') {
                throw new IllegalArgumentException(text);
            }
            return value;
        }
        int start = c == '#' ? ++pos : pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '.')) {
            pos++;
        }
        String token = text.substring(start, pos);
        return Float.parseFloat(c == '#' ? context.variableStore.getValue(token) : token);
    }
}
