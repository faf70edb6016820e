package app.login.cg;

/**
 * Receives the parsed request together with the callback that carries the login reply.
 */
public interface LoginHandler {
    /**
     * ysdk登录结果回调
     *
     * @param info     cg请求登录的数据转换而成的实体
     * @param callBack 登录回包
     */
    void onResult(LoginRequest info, LoginCallback callBack);
}
