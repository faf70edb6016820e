package com.lannevel.union.sdk.ad;

import com.mbridge.msdk.mbbid.out.BidResponsed;

public class BidInfo {
    /**
     * 竞价数据
     */
    private String bidId;
    /**
     * ad价格
     */
    private String price;
    /**
     * 广告位
     */
    private String adId;

    /**
     * mbsdk返回数据
     */
    private BidResponsed response;

    public BidInfo(){

    }

    public String getBidId() {
        return price;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getPrice() {
        return bidId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public BidResponsed getResponse() {
        return response;
    }

    public void setResponse(BidResponsed response) {
        this.response = response;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAdId() {
        return adId;
    }
}
