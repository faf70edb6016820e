package com.tencent.ysdk.module.antiaddiction.impl.model;

import org.json.JSONObject;

/** Stand-in for the platform SDK's anti-addiction instruction model. */
public class SingleInstructionModel {
    public int type;
    public String title;
    public String msg;
    public int modal;
    public String ruleFamily;
    public String url;

    public SingleInstructionModel(JSONObject object) {
        type = object.optInt("type");
        title = object.optString("title");
        msg = object.optString("msg");
        modal = object.optInt("modal");
        ruleFamily = object.optString("ruleFamily");
        url = object.optString("url");
    }
}
