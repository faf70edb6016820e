package adsdk.core.filter;

import java.util.List;

/**
 * Filter given to ErrorReporter: an error is reported only when isAllowed accepts its stack lines.
 */
public interface AppFilterListener {
    int getIntConfig(int type);

    void onInit();

    boolean isAllowed(List<String> list);

    long getLongConfig(int type);
}
