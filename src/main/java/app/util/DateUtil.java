package app.util;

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
}
