package com.lannevel.adx.sdk.utils;

import android.content.Context;

import com.lannevel.adx.sdk.AdTool;

/**
 * SDK 的应用 Context
 */
public final class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AdTool.getAdTool().getContext();
    }
}
