// Stand-in for the Cocos engine's JS bridge: the JS game receiving a callback from Java.
// There is no JS VM here: each evaluated string is logged and kept so that a run can read it.
package com.cocos.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {
    private static final List<String> EVALUATED = new ArrayList<>();

    public static synchronized void evalString(String value) {
        Log.i("CocosJavascriptJavaBridge", value);
        EVALUATED.add(value);
    }

    /** Every string evaluated since the last call, oldest first. */
    public static synchronized List<String> takeEvaluated() {
        List<String> out = new ArrayList<>(EVALUATED);
        EVALUATED.clear();
        return out;
    }
}
