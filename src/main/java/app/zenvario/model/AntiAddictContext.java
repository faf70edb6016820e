/*
 * Bundles an AntiAddictRet, a VisitorLoginModel and a LoginRules listener so they travel as one
 * value. All three are set once in the constructor and are only read back through getters. Nothing
 * checks them, so any of them may be null.
 */
package app.zenvario.model;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import app.zenvario.callback.LoginRules;

public class AntiAddictContext {
    private AntiAddictRet result;
    private LoginRules listener;
    private VisitorLoginModel visitorModel;

    public AntiAddictContext(AntiAddictRet result, VisitorLoginModel visitorModel, LoginRules listener) {
        this.result = result;
        this.listener = listener;
        this.visitorModel = visitorModel;
    }

    public AntiAddictRet getResult() {
        return result;
    }

    public LoginRules getListener() {
        return listener;
    }

    public VisitorLoginModel getVisitorModel() {
        return visitorModel;
    }
}
