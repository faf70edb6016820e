package com.android.id.impl;

import android.content.Context;

/**
 * Stand-in for the device: the phone vendor's system OAID class that OaidIdentifier finds by reflection. It
 * answers an id made from the package name.
 */
public class IdProviderImpl {
    public String getOAID(Context context) {
        return "mi-oaid-" + context.getPackageName();
    }
}
