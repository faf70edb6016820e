package app.update.conf;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.request.BaseRequest;
import com.tencent.ysdk.shell.framework.request.h;

import app.network.util.UrlCodec;
import app.storage.file.Logger;
import app.storage.util.SafeJsonObject;

/**
 * The switch pull (/conf/get_switch).
 */
public class ConfGetRequest extends BaseRequest {
    private final ConfRequestParams params;
    private final h callback;

    public ConfGetRequest(ConfRequestParams params, h callback) {
        super("/conf/get_switch");
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(int result, SafeJsonObject protocol) {
        ZenvaRioConfResponse response = new ZenvaRioConfResponse();
        response.a(result, protocol);
        callback.a(response);
    }

    @Override
    protected void onFailure(int result, String message) {
        ZenvaRioConfResponse response = new ZenvaRioConfResponse();
        response.a(result, message);
        callback.a(response);
    }

    @Override
    protected String getApiPath() {
        StringBuilder query = new StringBuilder("?scene=").append(params.scene)
                .append("&openappid=").append(UrlCodec.encode(params.appId));
        if (params.scene == 0) {
            query.append("&so_md5=").append(UrlCodec.encode(params.soMd5))
                    .append("&channel=").append(UrlCodec.encode(params.channel))
                    .append("&product_model=").append(UrlCodec.encode(params.productModel))
                    .append("&os=").append(UrlCodec.encode(params.os))
                    .append("&os_version=").append(UrlCodec.encode(params.osVersion))
                    .append("&sdk_version=").append(UrlCodec.encode(params.sdkVersion))
                    .append("&app_version_name=").append(UrlCodec.encode(params.appVersionName))
                    .append("&app_version_code=").append(params.appVersionCode)
                    .append("&net_apn=").append(UrlCodec.encode(params.apn));
        } else {
            query.append("&reg_channel=").append(UrlCodec.encode(params.regChannel));
        }
        try {
            return getUrl() + query + buildQuery(ePlatform.getEnum(params.platform), params.openId);
        } catch (Exception e) {
            Logger.e("YSDK Settings", "获取URL通用参数异常");
            return "";
        }
    }
}
