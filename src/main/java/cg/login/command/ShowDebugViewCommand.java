/*
 * Shows a DebugInfoDialog for the parsed DebugInfo, but only when its guid appears in a
 * comma-separated whitelist read through a_2.a under YSDK_SHOW_CG_DEBUG_GUID_WHITE_LIST. The
 * payload is decoded and parsed when the command is built. execute() checks the whitelist and then
 * opens the dialog through PermissionHelper on the UI thread of the Activity from d.k().b().
 */
package cg.login.command;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.g.a_2;

import app.login.cg.DebugInfo;
import app.login.cg.DebugInfoDialog;
import sdk.shell.module.core.common.ui.PermissionHelper;
import base.util.codec.DataCodec;

public class ShowDebugViewCommand extends CgCommandBase {

    private DebugInfo debugInfo;
    public ShowDebugViewCommand(String command) {
        super(command);
        String info = DataCodec.decode(command);
        debugInfo = DebugInfo.parse(info);
    }

    /**
     * Matches each comma-separated entry exactly and case-sensitively, skipping empty entries. For
     * example, "a,,b" matches "b" but not "B" or " b".
     */
    private boolean containsGuid(String guidWhiteList, String guid) {
        String[] guidArr = guidWhiteList.split(",");
        if (guidArr == null || guidWhiteList.length() <= 0) {
            return false;
        }
        for (String item: guidArr) {
            // 有任何一项相等，说明包含
            if (!TextUtils.isEmpty(item) && item.equals(guid)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void execute() {
        // 获取guid白名单
        String guidWhiteList = a_2.a("YSDK_SHOW_CG_DEBUG_GUID_WHITE_LIST", "");
        if (TextUtils.isEmpty(guidWhiteList)) {
            return;
        }
        // An empty, "none" or unparsable payload gives a DebugInfo with an empty guid, so the
        // dialog never shows for it.
        if (debugInfo == null || TextUtils.isEmpty(debugInfo.getGuid())) {
            return;
        }
        // 当前guid不在白名单范围内
        if (!containsGuid(guidWhiteList, debugInfo.getGuid())) {
            return;
        }
        Activity activity = d.k().b();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PermissionHelper.request(new DebugInfoDialog(activity, debugInfo));
                }
            });
        }
    }

}
