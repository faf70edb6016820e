/*
 * Plain data holder for one bid: the bid id, price and ad slot as strings, the BidResponsed object
 * from the mbridge bidding SDK, and unit and placement ids. It has only a no-arg constructor, so
 * every field stays null until its setter is called.
 */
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

    private String unitId;

    private String placementId;

    public BidInfo(){

    }

    public String getBidId() {
        return bidId;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public String getPrice() {
        return price;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    /**
     * The getter and setter names differ (getBidResponse versus setBidResponsed), but both read
     * and write the same response field.
     */
    public BidResponsed getBidResponse() {
        return response;
    }

    public void setBidResponsed(BidResponsed response) {
        this.response = response;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAdId() {
        return adId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
