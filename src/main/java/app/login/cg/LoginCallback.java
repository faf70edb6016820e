/*
 * Login outcome callback: a LoginResult on success, otherwise an error code and message.
 */
package app.login.cg;

public interface LoginCallback {
    void onSuccess(LoginResult result);

    void onFailure(int errCode, String errorMsg);
}
