/*
 * Callback given a variable's name and its new value.
 */
package com.obrenix.adengine.lk_variable;

public interface VariableListener {
    public void onChanged(String varName, String value);
}
