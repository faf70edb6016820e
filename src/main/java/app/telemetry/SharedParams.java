/*
 * Static holders, shared across the process, for a string map and one string value.
 */
package app.telemetry;

import java.util.HashMap;
import java.util.Map;

public class SharedParams {
    public static Map<String, String> params = new HashMap();
    public static String paramValue = "";

}
