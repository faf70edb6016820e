package com.obrenix.adengine.lk_view;

import android.graphics.RectF;

import com.obrenix.adengine.lk_expression.Expression;
import com.obrenix.adengine.lk_sdk.AdContext;

import org.xmlpull.v1.XmlPullParser;

/**
 * A drawn element of an ad creative: position, size, rotation and pivot, read from its tag's attributes.
 */
public abstract class ElementBase {
    private static final String[] BASE_ATTRIBUTES = {"x", "y", "width", "height", "rotation", "pivotX", "pivotY"};

    /** one number attribute of the element */
    public static class Value {
        private float value;

        public float getValue() {
            return value;
        }
    }

    protected final AdContext adContext;
    public final Value x = new Value();
    public final Value y = new Value();
    public final Value width = new Value();
    public final Value height = new Value();
    public final Value rotation = new Value();
    public final Value pivotX = new Value();
    public final Value pivotY = new Value();
    public final RectF bounds = new RectF();

    protected ElementBase(AdContext adContext) {
        this.adContext = adContext;
    }

    protected void readBaseAttributes(XmlPullParser parser) {
        for (String name : BASE_ATTRIBUTES) {
            String text = parser.getAttributeValue(null, name);
            if (text != null) {
                onAttributeFloat(name, new Expression(adContext, this, text, 0, null, false).evaluate());
            }
        }
    }

    public void setSize(float w, float h) {
        onAttributeFloat("width", w);
        onAttributeFloat("height", h);
    }

    public void onAttributeFloat(String name, float value) {
        Value target = "x".equals(name) ? x : "y".equals(name) ? y : "width".equals(name) ? width
                : "height".equals(name) ? height : "rotation".equals(name) ? rotation
                : "pivotX".equals(name) ? pivotX : "pivotY".equals(name) ? pivotY : null;
        if (target != null) {
            target.value = value;
            bounds.set(0, 0, width.value, height.value);
        }
    }
}
