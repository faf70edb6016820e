/*
 * Parses the ad reply. b first passes the whole JSON to the base class g. Only when status a is
 * then 0 does it copy pic_url, action, start_time and end_time from the data object into a new
 * AdInfo. A non-zero status, a missing data key or a data value that is not an object is logged
 * under YSDK_RSP.
 */
package ad.info.model;

import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.request.g;

import org.json.JSONObject;

import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;

public class AdInfoResponse extends g {

    public AdInfo adInfo;

    private void parseAdInfo(SafeJsonObject obj) {
        try {
            if (obj.has("data")) {
                // The AdInfo is created before the data is validated. A data value that is JSON
                // null or not an object therefore leaves a non-null AdInfo with null fields.
                adInfo = new AdInfo();
                JSONObject dataObject = obj.optJSONObject("data");
                // optJSONObject yields null when the value is absent or is not a JSON object; that
                // case becomes an empty string and hits the early return.
                String dataString = dataObject == null ? "" : dataObject.toString();
                if (TextUtils.isEmpty(dataString) || "null".equals(dataString)) {
                    Logger.warn("YSDK_RSP", obj.toString());
                    return;
                }
                // The object is re-parsed from its string form so the lookups below go through
                // SafeJsonObject.
                SafeJsonObject data = new SafeJsonObject(dataString);

                // Each key is optional, and an absent key leaves the matching field null.
                if (data.has("pic_url")) {
                    adInfo.setPicUrl(data.getString("pic_url"));
                }

                if (data.has("action")) {
                    adInfo.setAction(data.getString("action"));
                }

                if (data.has("start_time")) {
                    adInfo.setStartTime(data.getLong("start_time"));
                }

                if (data.has("end_time")) {
                    adInfo.setEndTime(data.getLong("end_time"));
                }
            } else {
                Logger.warn("YSDK_RSP", obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(SafeJsonObject obj) {
        // super.a(obj) runs before the status field a is tested.
        super.a(obj);

        if (a == 0) {
            parseAdInfo(obj);
        } else {
            Logger.warn("YSDK_RSP", obj.toString());
        }
    }
}
