/*
 * Callback with one success path and one failure path that carries an error code and message.
 */
package sdk.log;

public interface ResultCallback {
    void onSuccess();
    void onError(int errorCode, String errorMessage);
}
