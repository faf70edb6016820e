/*
 * Parses a judge-timing reply into a trace id, a list of SingleInstructionModel entries and a
 * duration, after super.a has handled the common part. The three fields are read only when the
 * inherited field a equals 0. Otherwise they stay null, null and 0. The getters return whatever b
 * left behind.
 */
package app.sdk.shell.core.module.antiaddiction.task.net.response;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;
import com.tencent.ysdk.shell.framework.request.g;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenvario.AntiAddictManager;
import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;

public class JudgeTimingResponse extends g {
    private String traceId;
    private List instructions;
    private int duration;

    @Override
    public void b(SafeJsonObject pJson) {
        Logger.d("返回数据: " + pJson.toString());
        super.a(pJson);
        if (a == 0) {
            // A JSONException from getJSONArray or getJSONObject stops parsing at that point.
            // traceId keeps the value set earlier, instructions holds only the entries built
            // before the bad one, and duration stays 0.
            try {
                if (pJson.has("traceId")) {
                    traceId = pJson.optString("traceId");
                }
                if (pJson.has("context")) {
                    pJson.optString("context");
                }

                if (pJson.has("instructions")) {
                    JSONArray jsonArray = pJson.getJSONArray("instructions");
                    // An empty array leaves instructions null rather than an empty list, so
                    // getInstructions can return null even when a is 0.
                    if (jsonArray.length() > 0) {
                        instructions = new ArrayList();
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject instructionObj = jsonArray.getJSONObject(i);
                            SingleInstructionModel instruction = new SingleInstructionModel(instructionObj);
                            instructions.add(instruction);
                        }
                    }
                }

                if (pJson.has("duration")) {
                    duration = pJson.optInt("duration");
                }

            } catch (JSONException ex) {
                Logger.e("JudgeTimingResponse parse json error");
            }
        }
    }

    public int getDuration() {
        return duration;
    }

    public List getInstructions() {
        return instructions;
    }

    public String getTraceId() {
        return traceId;
    }
}
