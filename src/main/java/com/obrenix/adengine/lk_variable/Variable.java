package com.obrenix.adengine.lk_variable;

import com.obrenix.adengine.lk_sdk.AdContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A named value of an ad creative; listeners hear of each change.
 */
public class Variable {
    private final String name;
    private String value = "";
    private final List<VariableListener> listeners = new ArrayList<>();

    public Variable(AdContext context, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? "" : value;
        for (VariableListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(name, this.value);
        }
    }

    public void addListener(VariableListener listener) {
        listeners.add(listener);
    }
}
