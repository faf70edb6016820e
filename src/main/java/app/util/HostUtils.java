package app.util;

public class HostUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
