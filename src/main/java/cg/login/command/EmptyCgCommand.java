/*
 * Shared command that only logs; it is returned for empty, unknown, repeated or malformed events.
 * It is created with null data, so execute() logs the default message unless data is reassigned.
 */
package cg.login.command;

import android.text.TextUtils;

import app.storage.file.Logger;

public class EmptyCgCommand extends CgCommandBase {
    private static final EmptyCgCommand INSTANCE = new EmptyCgCommand();

    private EmptyCgCommand() {
        super(null);
    }

    public static CgCommand getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute() {
        String msg = "default command : empty data";
        if (!TextUtils.isEmpty(data)) {
            msg = "clientCommand= " + data;
        }
        Logger.info("YSDK_CG_LOGIN", msg);
    }
}
