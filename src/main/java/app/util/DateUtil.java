package app.util;

import android.os.Bundle;

public class DateUtil {

    /**
     * Parses a decimal int; the default for null or bad text.
     */
    public static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Parses a decimal long; the default for null or bad text. */
    public static long parseLong(String s, long defaultValue) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String missingModuleMessage(String method) {
        return method + ": module not registered";
    }

    /** "key=value" pairs of a Bundle, comma separated. */
    public static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(key).append('=').append(bundle.get(key));
            }
        }
        return sb.toString();
    }
}
