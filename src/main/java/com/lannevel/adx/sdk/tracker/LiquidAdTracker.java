package com.lannevel.adx.sdk.tracker;

import com.lannevel.adx.sdk.entity.AdItem;

import java.util.HashMap;
import java.util.Map;

/**
 * ADX 广告的行为打点（经 ReportHandler 上报）
 */
public final class LiquidAdTracker {

    public static void fill(AdItem.Bid bid) {
        track("adx_fill", bid);
    }

    public static void show(AdItem.Bid bid) {
        track("adx_show", bid);
    }

    public static void impress(AdItem.Bid bid) {
        track("adx_impress", bid);
    }

    public static void click(AdItem.Bid bid) {
        track("adx_click", bid);
    }

    public static void timeover(AdItem.Bid bid) {
        track("adx_timeover", bid);
    }

    public static void skip(AdItem.Bid bid) {
        track("adx_skip", bid);
    }

    public static void complete(AdItem.Bid bid) {
        track("adx_complete", bid);
    }

    public static void close(AdItem.Bid bid) {
        track("adx_close", bid);
    }

    public static void downloadStart(AdItem.Bid bid, boolean trackFlag) {
        Map<String, String> params = params(bid);
        params.put("track_flag", String.valueOf(trackFlag));
        ReportHandler.onEvent("adx_download_start", params);
    }

    public static void installStart(AdItem.Bid bid, boolean trackFlag) {
        Map<String, String> params = params(bid);
        params.put("track_flag", String.valueOf(trackFlag));
        ReportHandler.onEvent("adx_install_start", params);
    }

    public static void installed(AdItem.Bid bid) {
        track("adx_installed", bid);
    }

    /** 展示上报（激励计数）失败 */
    public static void adImpressReport(String result) {
        Map<String, String> params = new HashMap<>();
        params.put("result", result);
        ReportHandler.onEvent("adx_impress_report_fail", params);
    }

    private static void track(String eventId, AdItem.Bid bid) {
        ReportHandler.onEvent(eventId, params(bid));
    }

    private static Map<String, String> params(AdItem.Bid bid) {
        Map<String, String> params = new HashMap<>();
        if (bid != null) {
            params.put("uuid", bid.getUuid());
            params.put("slot_id", String.valueOf(bid.getSlotId()));
            params.put("cpm", bid.getCpm());
            params.put("ad_system", bid.getAdSystem());
            if (bid.getAdmnative() != null) {
                params.put("ad_id", String.valueOf(bid.getAdmnative().getAdId()));
            }
        }
        return params;
    }
}
