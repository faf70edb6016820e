package com.android.id.impl;

import android.content.Context;

/** Test stand-in for the vendor's system OAID class that OaidIdentifier finds by reflection. */
public class IdProviderImpl {
    public String getOAID(Context context) {
        return "mi-oaid-" + context.getPackageName();
    }
}
