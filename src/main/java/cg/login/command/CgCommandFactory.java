/*
 * Maps an event type name to a command object and passes the event's data string through
 * unchanged. Three names get dedicated commands. An empty event, PLATFORM_REMOTE_EVENT and any
 * unknown name all return the shared EmptyCgCommand, so callers always receive a non-null command
 * to execute.
 */
package cg.login.command;

import android.text.TextUtils;

import app.storage.file.Logger;

public class CgCommandFactory {

    private static final String SHOW_CG_DEBUG_VIEW = "SHOW_CG_DEBUG_VIEW";
    private static final String PLATFORM_REMOTE_EVENT = "PLATFORM_REMOTE_EVENT";
    private static final String CG_INIT_YSDK_EVENT = "CG_INIT_YSDK_EVENT";
    private static final String AUTH_LOGIN_CANCEL_FAIL = "AUTH_LOGIN_CANCEL_FAIL";

    /**
     * Switching on a String compares with equals, so event names must match exactly, including
     * case.
     */
    public static CgCommand create(String event, String data){
        if (TextUtils.isEmpty(event)) {
            Logger.warn("YSDK_CG_LOGIN", "createCGClientCommand empty event");
            return EmptyCgCommand.getInstance();
        }
        Logger.warn("YSDK_CG_LOGIN", "createCGClientCommand event= " + event);
        switch (event) {
            case SHOW_CG_DEBUG_VIEW:
                return new ShowDebugViewCommand(data);
            case CG_INIT_YSDK_EVENT:
                return new CgInitCommand(data);
            case AUTH_LOGIN_CANCEL_FAIL:
                return new AuthLoginCancelCommand(data);
            case PLATFORM_REMOTE_EVENT:
            default:
                return EmptyCgCommand.getInstance();
        }
    }
}
