package com.lannevel.union.sdk;

/**
 * 一次广告请求的参数，策略层按层修改并按层克隆
 */
public class UnionAdSlot implements Cloneable {

    private long slotId;
    private String unitId;
    private String appId;
    private String placementId;
    private int adCount;
    private String appInfo;
    private String webInfo;
    private String cpm;
    private String rpm;
    private String wf_sort;
    private String wf_switch;
    private String is_fs;
    private String cache_time;
    private long valid_time;
    private int slotType;
    private int screenType;
    private int rty_cn;
    private int req_count = 1;
    private long startFetchTime;
    private float expressViewWidth;
    private float expressViewHeight;
    private int orientation;
    private int template;
    private int scene;
    private boolean is_force;
    private boolean bidding;
    private boolean biddingSlot;
    private boolean high;
    private boolean highSlot;
    private boolean otherAD;
    private boolean useLiquidOnly;

    @Override
    public UnionAdSlot clone() {
        try {
            return (UnionAdSlot) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public long getSlotId() { return slotId; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public void setAppId(String appId) { this.appId = appId; }
    public int getAdCount() { return adCount; }
    public void setAdCount(int adCount) { this.adCount = adCount; }
    public String getAppInfo() { return appInfo; }
    public String getWebInfo() { return webInfo; }
    public String getCpm() { return cpm; }
    public void setCpm(String cpm) { this.cpm = cpm; }
    public String getRpm() { return rpm; }
    public void setRpm(String rpm) { this.rpm = rpm; }
    public String getWf_sort() { return wf_sort; }
    public void setWf_sort(String wf_sort) { this.wf_sort = wf_sort; }
    public String getWf_switch() { return wf_switch; }
    public void setWf_switch(String wf_switch) { this.wf_switch = wf_switch; }
    public String getIs_fs() { return is_fs; }
    public void setIs_fs(String is_fs) { this.is_fs = is_fs; }
    public void setCache_time(String cache_time) { this.cache_time = cache_time; }
    public long getValid_time() { return valid_time; }
    public void setValid_time(long valid_time) { this.valid_time = valid_time; }
    public int getSlotType() { return slotType; }
    public void setSlotType(int slotType) { this.slotType = slotType; }
    public int getScreenType() { return screenType; }
    public void setScreenType(int screenType) { this.screenType = screenType; }
    public int getRty_cn() { return rty_cn; }
    public void setRty_cn(int rty_cn) { this.rty_cn = rty_cn; }
    public int getReq_count() { return req_count; }
    public void setReq_count(int req_count) { this.req_count = req_count; }
    public long getStartFetchTime() { return startFetchTime; }
    public void setStartFetchTime(long startFetchTime) { this.startFetchTime = startFetchTime; }
    public String getPlacementId() { return placementId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public float getExpressViewWidth() { return expressViewWidth; }
    public float getExpressViewHeight() { return expressViewHeight; }
    public int getOrientation() { return orientation; }
    public int getTemplate() { return template; }
    public int getScene() { return scene; }
    public boolean isIs_force() { return is_force; }
    public boolean isBidding() { return bidding; }
    public void setBidding(boolean bidding) { this.bidding = bidding; }
    public boolean isBiddingSlot() { return biddingSlot; }
    public void setBiddingSlot(boolean biddingSlot) { this.biddingSlot = biddingSlot; }
    public boolean isHigh() { return high; }
    public void setHigh(boolean high) { this.high = high; }
    public void setHighSlot(boolean highSlot) { this.highSlot = highSlot; }
    public boolean isOtherAD() { return otherAD; }
    public void setOtherAD(boolean otherAD) { this.otherAD = otherAD; }
    public boolean isUseLiquidOnly() { return useLiquidOnly; }

    public static class Builder {
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(long slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setExpressViewSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setIsForce(boolean isForce) {
            slot.is_force = isForce;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setSlotType(int slotType) {
            slot.slotType = slotType;
            return this;
        }

        public Builder setTemplate(int template) {
            slot.template = template;
            return this;
        }

        public UnionAdSlot build() {
            return slot.clone();
        }
    }
}
