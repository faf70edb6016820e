package com.lannevel.union.sdk.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.union.sdk.report.AdEventReporter;

/**
 * 开屏、信息流、banner、draw 广告共用的缓存信息：广告信息、来源、缓存时长与有效期
 */
abstract class BaseUnionAd {
    private static final long DEFAULT_VALID_TIME = 10 * 60 * 1000L;

    AdInfoModel adInfo;
    final String adSource;
    final long createTime = System.currentTimeMillis();
    private boolean expressRendered;

    BaseUnionAd(AdInfoModel adInfo, String adSource) {
        this.adInfo = adInfo;
        this.adSource = adSource;
    }

    public AdInfoModel getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfoModel adInfo) {
        this.adInfo = adInfo;
    }

    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - createTime) / 1000;
    }

    public String getCpm() {
        return adInfo != null ? adInfo.getCpm() : "";
    }

    public String getWfSort() {
        return adInfo != null ? adInfo.getWfSort() : "";
    }

    public String source() {
        return adInfo != null && adInfo.getSource() != null ? adInfo.getSource() : adSource;
    }

    // 缓存超过有效期（未配置时10分钟）即失效
    public boolean isValid() {
        long validTime = adInfo != null && adInfo.getValidTime() > 0 ? adInfo.getValidTime() : DEFAULT_VALID_TIME;
        return System.currentTimeMillis() - createTime < validTime;
    }

    // 头条模版广告：首次取视图时绑定展示、点击、关闭的打点并渲染
    View renderExpressAd(TTNativeExpressAd ad) {
        if (!expressRendered) {
            expressRendered = true;
            ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    AdEventReporter.reportImpress(adInfo);
                }

                @Override
                public void onAdDismiss() {
                    AdEventReporter.reportClose(adInfo);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    AdEventReporter.reportNoShow(adInfo, "tt");
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                }
            });
            ad.render();
        }
        return ad.getExpressAdView();
    }
}
