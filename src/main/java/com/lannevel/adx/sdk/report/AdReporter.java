/*
 * Sends an ad-impression report to the server when the remote config says rewards are added by the
 * SDK. The call builds a JSON object from the arguments, encrypts its text with AesParser and
 * posts it wrapped under a single data key through the adConfig HTTP interface. Replies whose code
 * is not 200, and transport failures, are forwarded to the tracker, while successes send nothing
 * further.
 */
package com.lannevel.adx.sdk.report;

import com.lannevel.adx.sdk.LiquidAdReport;
import com.lannevel.adx.sdk.base.AdInterface;
import com.lannevel.adx.sdk.base.AesParser;
import com.lannevel.adx.sdk.base.HttpCallback;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final
class AdReporter implements LiquidAdReport {

    /**
     * Holder idiom: the singleton is created when InstanceHolder is first initialised, and JVM
     * class initialisation makes that thread-safe.
     */
    public static AdReporter getInstance(){ return InstanceHolder.instance; }

    @Override
    public final
    void reportAdImpress(String cpm, String adId, String adSource, String adClose, boolean isApp) {
        // Without that config flag the method returns before any request is built or sent.
        if (!AdConfigManager.getInstance().isAddRewardBySdk()) return;
        JSONObject object = new JSONObject();
        JSONObject postData = new JSONObject();
        try {
            object.put("cpm", cpm);
            object.put("ad_id", adId);
            object.put("ad_source", adSource);
            object.put("ad_close", adClose);
            object.put("is_app", String.valueOf(isApp));
            // The whole object is encrypted as one string, so the server sees only the data field
            // in clear.
            String data = AesParser.encrypt(object.toString());
            postData.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, postData.toString());
        // The service is looked up by the key adConfig and cast to AdInterface.
        AdInterface httpInterface = (AdInterface) HttpHelper.getInstance().getHttpInterface("adConfig");
        httpInterface.reportAdImpress(requestBody)
                .enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            int code = object.optInt("code");
                            // Missing or unparsable codes read as 0 and are reported too; a body
                            // that is not JSON is ignored.
                            if (code != 200) {
                                LiquidAdTracker.adImpressReport(result);
                            }
                        } catch (Exception ignored) {}
                    }

                    @Override
                    public void OnFailed(int errCode, String errMsg) {
                        // Code and message are joined with no separator, e.g. 500 and "timeout"
                        // give "500timeout".
                        LiquidAdTracker.adImpressReport(errCode+errMsg);
                    }
                });
    }

    static final class InstanceHolder {
        private static AdReporter instance = new AdReporter();
    }
}
