/*
 * Computes the price and the source to report back to a network after a bidding round between a
 * winning and a losing rewarded ad. The win path blends the two CPMs with a coefficient looked up
 * by price band. The loss path marks the winner's CPM up by a band coefficient. Unless the loser's
 * ecpmOriginal is "2", each path then rounds down to a step of 5, or to a step of 100 from 1000
 * upward. Coefficients come from the Bdr config fetched by key through AdTool, and both public
 * methods swallow exceptions, returning a BiddingReportData that may hold no values.
 */
package com.lannevel.union.sdk.bidding;

import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Bidding 胜负上报 CPM 计算器
 *
 * 计算原理：
 * - 竞胜上报： report_cpm = success_cpm * 系数 + fail_cpm * (1 - 系数)
 * - 竞败上报： report_cpm = success_cpm * (1 + 系数)
 */
public class BiddingReportCalculator {

    /**
     * 竞胜后上报 CPM 的计算
     *
     * @param splashId     上报配置的 key
     * @param successAd    竞胜广告
     * @param failAd       失败广告（第二名）
     * @return 上报专用数据（包含 reportCpm 和 source）
     */
    public static BiddingReportData getWinReportData(String splashId, UnionRewardVideoAd successAd, UnionRewardVideoAd failAd) {
        // This object is returned as it is on null ads or on any exception. Its setters run only
        // near the end, so such a result carries no cpm and no source.
        BiddingReportData mReportData=new BiddingReportData();
        try{
        String mAdUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
        if (successAd == null || failAd == null) {
            return mReportData;
        }
        // Double.parseDouble throws on a null or non-numeric cpm string; the catch below turns
        // that into the empty result.
        double success_cpm = Double.parseDouble(successAd.getAdInfo(mAdUnionId).getCpm());
        String success_ad_source = successAd.getAdInfo(mAdUnionId).getSource();
        double fail_cpm = Double.parseDouble(failAd.getAdInfo(mAdUnionId).getCpm());
        String fail_ad_source = failAd.getAdInfo(mAdUnionId).getSource();
        // The coefficient is chosen by the winner's cpm within the bands of the config keyed by
        // splashId. With no matching band it is 0, so the blend equals fail_cpm.
        double cpm_podiem = findCpmCoefficient(success_cpm, splashId);
        // Example: success 100, fail 80 and coefficient 0.25 give 100*0.25 + 80*0.75 = 85.0.
        // RoundingMode.DOWN then cuts to two decimals, so 85.678 would become 85.67.
        BigDecimal big_success = new BigDecimal(success_cpm * cpm_podiem + fail_cpm * (1 - cpm_podiem));
        double report_cpm = big_success.setScale(2, RoundingMode.DOWN).doubleValue();
        // When the loser's ecpmOriginal is "2", the blend keeps only the two-decimal cut, with no
        // step rounding and no bound check.
        if("2".equals(failAd.getAdInfo(mAdUnionId).getEcpmOriginal())){
            BLogger.d("UAD_BIDDING_LOG","getWinReportData 情况2：第二高的cpm是bidding cpm,按公式处理即可,report_cpm=" + report_cpm + " failed_cpm=" + fail_cpm);
        }else {
            BLogger.d("UAD_BIDDING_LOG","getWinReportData 情况1：竞胜且第二高广告位是传统瀑布流广告位，sucess_source=" + success_ad_source + " report_cpm=" + report_cpm + " failed_cpm=" + fail_cpm);
            // Here splashId is compared with the loser's source; when they are equal, the loser's
            // own cpm is reported.
            if (splashId.equals(failAd.getAdInfo(mAdUnionId).getSource())) {
                BLogger.d("UAD_BIDDING_LOG","getWinReportData source相同,不做处理");
                report_cpm = fail_cpm;
            } else {
                // 1000 以上按百取整，否则按 5 取整
                if(report_cpm>=1000){
                    // The cast binds before the division, so 1234.56 becomes 1234, then 12, then
                    // 1200.
                    int num1 = (int)report_cpm/100;
                    report_cpm = num1*100;
                }else{
                    int num2 = (int)report_cpm;
                    // Rounding goes down to steps of 5: for 123, 3/5 == 0 gives 120, while for
                    // 127, 7/5 == 1 gives 125.
                    report_cpm = (num2%10)/5==0?((num2/10)*10):(num2/10)*10+5;
                }
                // If the rounded value lies above the winner's cpm, the loser's cpm is reported
                // instead.
                if (report_cpm > success_cpm) {
                    BLogger.d("UAD_BIDDING_LOG","getWinReportData report_cpm超出边界，不做处理");
                    report_cpm = fail_cpm;
                }
            }
        }
        mReportData.setReportCpm(report_cpm);
        // On the win path the reported source is always the loser's.
        mReportData.setSource(fail_ad_source);
        BLogger.d("UAD_BIDDING_LOG",splashId+" getWinReportData 原始failed_cpm=" + fail_cpm + "最终reportCpm=" + report_cpm+" reportSource=" + fail_ad_source);
    }catch (Exception e){
        Log.e("UAD_BIDDING_LOG",splashId+" getWinReportData error"+e.getMessage());
    }
    return mReportData;
}

    /**
     * 竞败上报 CPM 的计算
     *
     * @param splashId           上报配置的 key
     * @param successAd          竞胜广告
     * @param failedBiddingVideoAd 失败广告
     * @return 上报专用数据（包含 reportCpm 和 source）
     */
    public static BiddingReportData getLossReportData(String splashId, UnionRewardVideoAd successAd, UnionRewardVideoAd failedBiddingVideoAd) {
        // Null ads and exceptions are handled as in the win path: the returned object then has no
        // values set.
        BiddingReportData mReportData=new BiddingReportData();
        try {
            String mAdUnionId = AdTool.getAdTool().getAdxManager().getAdUnionId();
            if (successAd == null || failedBiddingVideoAd == null) {
                return mReportData;
            }
            double success_cpm = Double.parseDouble(successAd.getAdInfo(mAdUnionId).getCpm());
            String success_ad_source = successAd.getAdInfo(mAdUnionId).getSource();
            double failed_cpm = Double.parseDouble(failedBiddingVideoAd.getAdInfo(mAdUnionId).getCpm());
            // The reported source is read from the winning ad. Both the splashId check and the
            // random swap below test this value.
            String fail_ad_source = successAd.getAdInfo(mAdUnionId).getSource();
            // Unlike the win path, the band lookup here uses the loser's cpm and reads fxs instead
            // of xs.
            double cpm_factor = findLossCoefficient(failed_cpm, splashId);
            BLogger.d("UAD_BIDDING_NEW_LOG","新队列bidding，上报cpm的系数=" + cpm_factor);
            // Example: success 100 and coefficient 0.05 give about 105, which is cut to 105.0 and
            // then stepped to 105. With no band the coefficient is 0, and the winner's cpm itself
            // goes through the rounding check.
            double report_decimal_cpm = success_cpm * (1 + cpm_factor);
            BigDecimal big_success_cpm = new BigDecimal(report_decimal_cpm);
            double report_real_cpm = big_success_cpm.setScale(2, RoundingMode.DOWN).doubleValue();
            if("2".equals(failedBiddingVideoAd.getAdInfo(mAdUnionId).getEcpmOriginal())){
                BLogger.d("UAD_BIDDING_LOG","getLossReportCpm 情况2：竞胜的cpm是bidding cpm,按公式处理即可,report_cpm="+report_real_cpm+" failed_cpm="+failed_cpm);
            }else {
                BLogger.d("UAD_BIDDING_LOG","getLossReportCpm 情况1：竞胜的cpm是传统瀑布流中的cpm，sucess_source=" + success_ad_source + " report_cpm=" + report_real_cpm + " failed_cpm=" + failed_cpm);
                // The winner's plain cpm is reported only when splashId matches and the loser is
                // not from the new queue; a new-queue loser always takes the rounding path.
                if (splashId.equals(fail_ad_source)&&!failedBiddingVideoAd.getAdInfo(mAdUnionId).isNewQueue()) {
                    BLogger.d("UAD_BIDDING_LOG","getLossReportCpm source相同,不做处理");
                    report_real_cpm = success_cpm;
                } else {
                    // 1000 以上按百取整，否则按 5 取整
                    if(report_real_cpm>=1000){
                        int num1 = (int)report_real_cpm/100;
                        report_real_cpm = num1*100;
                    }else{
                        int num2 = (int)report_real_cpm;
                        report_real_cpm = (num2%10)/5==0?((num2/10)*10):(num2/10)*10+5;
                    }
                    // 取整后低于竞胜 cpm 时改用未截断的原始值
                    if (report_real_cpm < success_cpm) {
                        // Example: success 103 and coefficient 0.01 give 104.03, which rounds to
                        // 100. Since 100 is below 103, 104.03 is reported with its full
                        // floating-point digits and without the two-decimal cut.
                        report_real_cpm = report_decimal_cpm;
                    }
                }
            }
            BLogger.d(failedBiddingVideoAd.getAdInfo(mAdUnionId).isNewQueue()?"UAD_BIDDING_NEW_LOG":"UAD_BIDDING_LOG","bidding的source："+failedBiddingVideoAd.getAdInfo(mAdUnionId).getSource()+" reportSource："+fail_ad_source+" 是否是新队列bidding："+failedBiddingVideoAd.getAdInfo(mAdUnionId).isNewQueue()+"");

            // The same config entry, keyed by splashId, supplies swe, which is compared as a
            // percentage chance.
            AdSetting.Data.As.Bdr mBdrSSP = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(splashId);
            // i is uniform in [0, 100), so with swe 30 the swap fires in about 30 percent of the
            // calls that meet the other conditions.
            double i=Math.random()*100;
            // The swap needs a config entry, a new-queue loser, and a loser whose source equals
            // the winner's source.
            if(mBdrSSP!=null&&failedBiddingVideoAd.getAdInfo(mAdUnionId).isNewQueue()&&fail_ad_source.equals(failedBiddingVideoAd.getAdInfo(mAdUnionId).getSource())&&mBdrSSP.getSwe()>=i){
                // The reported source becomes the id returned by chooseRandSource for the current
                // source, while the cpm stays unchanged.
                fail_ad_source = AdTool.getAdTool().getAdxManager().chooseRandSource(fail_ad_source).getId();
                BLogger.d("UAD_BIDDING_NEW_LOG","新队列bidding，上报source="+fail_ad_source);
            }

            mReportData.setReportCpm(report_real_cpm);
            mReportData.setSource(fail_ad_source);

            BLogger.d(failedBiddingVideoAd.getAdInfo(mAdUnionId).isNewQueue()?"UAD_BIDDING_NEW_LOG":"UAD_BIDDING_LOG",splashId+" getLossReportCpm 原始sucess_cpm=" + success_cpm + "最终reportCpm=" + report_real_cpm+" reportSource="+fail_ad_source);

        } catch (Exception e) {
            Log.e("UAD_BIDDING_LOG",splashId+" getLossReportCpm error"+e.getMessage());
        }
        return mReportData;
    }

    /**
     * 查询竞胜上报系数
     */
    private static double findCpmCoefficient(double cpm, String source) {
        // Bands are scanned in config order and the first match wins. A maxcpm of 0 marks an open
        // upper end; otherwise a band runs from minCpm inclusive to maxCpm exclusive. Example:
        // bands [0,50) with xs 0.3 and [50, open) with xs 0.6 give 0.6 for cpm 50 and 0.3 for cpm
        // 49.9.
        AdSetting.Data.As.Bdr mBdr = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(source);
        // 0 is returned when the config is missing or empty, or when no band covers cpm.
        double xs = 0;
        if (mBdr != null && mBdr.getBxs() != null && mBdr.getBxs().size() > 0) {
            for (int n = 0; n < mBdr.getBxs().size(); n++) {
                double maxCpm = mBdr.getBxs().get(n).getMaxcpm();
                double minCpm = mBdr.getBxs().get(n).getMincpm();
                if (maxCpm == 0) {
                    if (cpm >= minCpm) {
                        xs = mBdr.getBxs().get(n).getXs();
                        break;
                    }
                } else if (cpm >= minCpm && cpm < mBdr.getBxs().get(n).getMaxcpm()) {
                    xs = mBdr.getBxs().get(n).getXs();
                    break;
                }
            }
        }
        return xs;
    }

    /**
     * 查询竞败上报系数
     */
    private static double findLossCoefficient(double cpm, String source){
        // This is the same band scan as findCpmCoefficient, reading fxs instead of xs and
        // returning 0 as the default.
        AdSetting.Data.As.Bdr mBdr = AdTool.getAdTool().getAdxManager().getBiddingDataReportSwitch(source);

        double fxs = 0;
        if(mBdr!=null&&mBdr.getBxs()!=null&&mBdr.getBxs().size()>0){
            for (int n=0;n<mBdr.getBxs().size();n++){
                double maxCpm = mBdr.getBxs().get(n).getMaxcpm();
                double minCpm = mBdr.getBxs().get(n).getMincpm();
                if(maxCpm==0){
                    if(cpm>=minCpm){
                        fxs = mBdr.getBxs().get(n).getFxs();
                        break;
                    }
                }else if(cpm>=minCpm&&cpm<mBdr.getBxs().get(n).getMaxcpm()){
                    fxs = mBdr.getBxs().get(n).getFxs();
                    break;
                }
            }
        }
        return fxs;
    }
}
