package com.lannevel.union.sdk.hook;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.utils.DeviceEnvChecker;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 广告展示时检查进程是否被hook（只记录结果随广告打点上报，不拦截）
 */
public class HookGuard {
    private static final String[] HOOK_MARKS = {"xposed", "frida", "substrate"};

    public static void init(String pkg) {
        boolean hooked = hasHookLibrary();
        if (hooked) {
            DeviceEnvChecker.isHook = true;
        }
        BLogger.d("UAD_LOG", "HookGuard pkg=" + pkg + " hook=" + hooked);
    }

    // 进程已加载的库里出现hook框架时视为被hook
    private static boolean hasHookLibrary() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String lower = line.toLowerCase();
                for (String mark : HOOK_MARKS) {
                    if (lower.contains(mark)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
