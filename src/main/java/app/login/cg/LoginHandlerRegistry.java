/*
 * Maps login mode numbers to one shared LoginHandler instance each, fixed once in a static block.
 * Modes -1, 4 and 7 all get UnsupportedLogin, 1 gets CgiLoginTask, 5 gets LoginCacheSaver and 6
 * gets GameInnerLogin.
 */
package app.login.cg;

import android.util.SparseArray;

import app.login.free.CgiLoginTask;
import app.login.free.GameInnerLogin;
import app.login.free.LoginCacheSaver;
import app.login.free.UnsupportedLogin;

public class LoginHandlerRegistry {
    private static final SparseArray<LoginHandler> handlers = new SparseArray<>();

    static {
        handlers.put(-1, new UnsupportedLogin());
        handlers.put(1, new CgiLoginTask());
        handlers.put(4, new UnsupportedLogin());
        handlers.put(5, new LoginCacheSaver());
        handlers.put(6, new GameInnerLogin());
        handlers.put(7, new UnsupportedLogin());
    }

    /**
     * For example, getHandler(3) finds no entry and returns the handler for mode -1, so the result
     * is never null while -1 stays registered.
     */
    public static LoginHandler getHandler(int mode) {
        LoginHandler handler = handlers.get(mode);
        // unknown modes fall back to the handler registered for -1
        if (handler == null) {
            handler = handlers.get(-1);
        }
        return handler;
    }
}
