/*
 * Single-method callback carrying a success flag, used by the key manager to report the outcome of
 * key fetches.
 */
package app.trans.util;

public interface ResultCallback {
    void onResult(boolean result);
}
