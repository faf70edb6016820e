/*
 * Maps animation progress onto a sine wave over x = 3 × input, giving values between 0 and 1. Both
 * branches compute the same formula for input in [0, 1), and any other input gives 0; for example
 * input 0.25 gives x = 0.75, sin(0) = 0, and a result of 0.5.
 */
package app.trans.util;

import android.animation.TimeInterpolator;

public class SineInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        float x = input * 3.0F;
        return x >= 0.0F && x < 1.5F ? (float)(Math.sin((x - 0.75F) * 4.1888F) * 0.5 + 0.5) : (x >= 1.5F && x < 3.0F ? (float)(Math.sin((x - 0.75F) * 4.1888F) * 0.5 + 0.5) : 0.0F);
    }
}
