/*
 * Builds a report with the id, app, device and crash sections from ReportBase, an empty object
 * under catonInfoBase, and the supplied thread array under threadBases.
 */
package com.valdanor.report;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatonReport extends ReportBase implements Serializable {

    public static JSONObject buildCatonReport(String reportId, JSONObject appBase
            , JSONObject deviceInfo
            , JSONObject crashInfoBase
            , JSONArray threadInfos) {
        JSONObject jsonObject = ReportBase.buildReport(reportId, appBase, deviceInfo, crashInfoBase, new JSONObject());
        try {
            jsonObject.put("threadBases", threadInfos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
