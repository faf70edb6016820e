package com.tencent.ysdk.module.antiaddiction.model;

import com.tencent.ysdk.module.antiaddiction.impl.model.SingleInstructionModel;

/** Stand-in for the platform SDK's anti-addiction result (public API). */
public class AntiAddictRet {
    public static final int TYPE_TIPS = 1;
    public static final int TYPE_LOGOUT = 2;
    public static final int TYPE_OPEN_URL = 3;

    public int ret;
    public int type;
    public String title = "";
    public String content = "";
    public String url = "";
    public int modal;
    public String ruleFamily = "";
    public String traceId = "";

    public AntiAddictRet(SingleInstructionModel model, String traceId) {
        this.traceId = traceId;
        if (model != null) {
            type = model.type;
            title = model.title;
            content = model.msg;
            url = model.url;
            modal = model.modal;
            ruleFamily = model.ruleFamily;
        }
    }
}
