/*
 * Predicates over the integer login mode. Only 1, 5 and 7 count as supported, so any other value,
 * including 0 or the LoginRequest default of 6, fails isSupportedMode.
 */
package app.login.cg;

public class LoginModeChecks {

    public static boolean isMode1(int loginMode) {
        return loginMode == 1;
    }

    public static boolean isMode5(int loginMode) {
        return loginMode == 5;
    }

    public static boolean isMode7(int loginMode) {
        return loginMode == 7;
    }

    public static boolean isSupportedMode(int loginMode) {
        return isMode1(loginMode) || isMode5(loginMode) || isMode7(loginMode);
    }

}
