/*
 * Five callbacks for an implementer: start, a time value, end, cancel and a result carrying an
 * AntiAddictRet.
 */
package app.zenvario.callback;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface LoginRules {
    void onStart();

    void onTimeLimit(int pTime);

    void onEnd();

    void onCancel();

    void onResult(AntiAddictRet pRet);
}
