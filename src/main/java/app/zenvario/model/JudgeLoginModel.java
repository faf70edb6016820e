/*
 * Reads a login-judgement JSON object into a return code, a trace id and a list of
 * SingleInstructionModel entries. All parsing happens in the constructor, and no exception escapes
 * it. A null object, or one without ret, leaves retCode at -1 and the other fields null.
 */
package app.zenvario.model;

import app.storage.file.Logger;
import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JudgeLoginModel {
    /**
     * Stays -1 when the object is null or has no ret key.
     */
    public int retCode = -1;
    public String traceId;
    public List instructions;

    public JudgeLoginModel(JSONObject object) {
        if (object == null) {
            return;
        }

        try {
            if (!object.has("ret")) {
                return;
            }

            retCode = object.optInt("ret");
            if (object.has("msg")) {
                object.optString("msg");
            }
            if (object.has("traceId")) {
                traceId = object.optString("traceId");
            }
            if (object.has("context")) {
                object.optString("context");
            }

            if (object.has("instructions")) {
                JSONArray jsonArray = object.optJSONArray("instructions");
                // optJSONArray gives null when the value is not an array, and this check skips
                // that case. An empty array also leaves instructions null.
                if (jsonArray != null && jsonArray.length() > 0) {
                    instructions = new ArrayList();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject instructionObj = jsonArray.getJSONObject(i);
                        SingleInstructionModel instruction = new SingleInstructionModel(instructionObj);
                        instructions.add(instruction);
                    }
                }
            }

        } catch (Throwable ex) {
            Logger.e("LoginJudgeModel parse json error");
        }
    }
}
