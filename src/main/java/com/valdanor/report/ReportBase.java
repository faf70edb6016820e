/*
 * Assembles the top-level report object from an id and four already built section objects, each
 * under a fixed key; a null section is left out because org.json drops keys whose value is null.
 */
package com.valdanor.report;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBase {


    public static JSONObject buildReport(String reportId
            , JSONObject appBase
            , JSONObject deviceInfo
            , JSONObject crashInfoBase
            , JSONObject catonInfo) {
        JSONObject report = new JSONObject();
        try {
            report.put("id", reportId);
            report.put("appBase", appBase);
            report.put("deviceInfo", deviceInfo);
            report.put("crashInfoBase", crashInfoBase);
            report.put("catonInfoBase", catonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return report;
    }
}
