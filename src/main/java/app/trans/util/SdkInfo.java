/*
 * Returns one constant SDK version string on every call.
 */
package app.trans.util;

public class SdkInfo {
    public static final String getVersion() {
        return "ULink-version/3.4.0";
    }
}
