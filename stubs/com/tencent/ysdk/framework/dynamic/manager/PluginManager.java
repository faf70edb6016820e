package com.tencent.ysdk.framework.dynamic.manager;

/** Stand-in for the platform SDK's plugin loader: no plugin is loaded dynamically, a fixed version answers. */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public int getLoadedPluginVersion() {
        return 1;
    }
}
