/*
 * Turns a certification-query reply into one CertificationRect, choosing its contents from the
 * inherited fields a, b and c and from the certInfo object. getCertificationRect returns that
 * value, or builds one from -1 and c if none was set.
 */
package app.sdk.shell.core.module.antiaddiction.task.net.response;

import com.tencent.ysdk.module.antiaddiction.model.CertificationRect;
import com.tencent.ysdk.shell.framework.request.g;

import org.json.JSONObject;

import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;

public class QueryCertificationResponse extends g {
    private CertificationRect certRect;

    @Override
    public void b(SafeJsonObject pJson) {
        Logger.d("返回数据: " + pJson.toString());
        super.a(pJson);
        // When a is not 1 and b is 0, certInfo is read. If certInfo is missing, the result is code
        // 6001 with a not-found message. Otherwise isRealName and adultType are used, and each is
        // 0 when absent. Any other combination builds the rect from b and c.
        if (a != 1 && b == 0) {
            if (pJson.has("traceId")) {
                pJson.optString("traceId");
            }

            JSONObject certObj = pJson.optJSONObject("certInfo");
            if (certObj == null) {
                certRect = new CertificationRect(6001, "certification no found");
            } else {
                int isRealName = certObj.optInt("isRealName");
                int adultType = certObj.optInt("adultType");

                certRect = new CertificationRect(isRealName, adultType);
            }

        } else {
            certRect = new CertificationRect(b, c);
        }
    }

    public  CertificationRect getCertificationRect() {
        if (certRect == null) {
            certRect = new CertificationRect(-1, c);
        }
        return certRect;
    }

}
