/*
 * Reads a JSON client event with eventType, data and traceId, skips events whose traceId was seen
 * before, and passes the rest to CgCommandFactory. Null input, a repeated traceId or malformed
 * JSON each give the shared EmptyCgCommand.
 */
package cg.login.command;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import app.storage.file.Logger;

public class CgEventParser {
    /**
     * Static, so duplicate detection covers all parser instances for the life of the process;
     * entries are only ever added.
     */
    private static final Set processedTraceIds = new HashSet();

    public CgCommand parseEvent(String json) {
        if (json == null) {
            return EmptyCgCommand.getInstance();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String event = jsonObject.optString("eventType");
            String data = jsonObject.optString("data");
            String traceId = jsonObject.optString("traceId");
            // An event without a traceId is never recorded or deduplicated, so it produces a
            // command each time it arrives.
            if (!TextUtils.isEmpty(traceId) && processedTraceIds.contains(traceId)) {
                Logger.warn("YSDK_CG_LOGIN", "this command is executed:" + traceId);
                return EmptyCgCommand.getInstance();
            }
            // 记录当前已执行的Command
            if (!TextUtils.isEmpty(traceId)) {
                // The traceId is recorded before the command is created or executed, so a repeat
                // is skipped even if the first command later fails.
                processedTraceIds.add(traceId);
                Logger.warn("YSDK_CG_LOGIN", "add this command:" + traceId);
            }
            return CgCommandFactory.create(event, data);
        } catch (Exception e) {
            Logger.info("YSDK_CG_LOGIN",
                    "parse client event fail." + e.getMessage());
        }
        return EmptyCgCommand.getInstance();
    }
}
