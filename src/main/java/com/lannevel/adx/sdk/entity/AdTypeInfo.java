package com.lannevel.adx.sdk.entity;

/**
 * 选中的广告源信息
 */
public class AdTypeInfo {

    private String source;
    private String unitId;
    private String placementId;
    private String cpm;
    private String rpm;
    private String videoAdType;
    private int st;
    private int wf_sort;
    private long valid_time;
    private int screenType;

    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public String getPlacementId() { return placementId; }
    public void setPlacementId(String placementId) { this.placementId = placementId; }
    public String getCpm() { return cpm; }
    public void setCpm(String cpm) { this.cpm = cpm; }
    public String getRpm() { return rpm; }
    public void setRpm(String rpm) { this.rpm = rpm; }
    public String getVideoAdType() { return videoAdType; }
    public void setVideoAdType(String videoAdType) { this.videoAdType = videoAdType; }
    public int getSt() { return st; }
    public void setSt(int st) { this.st = st; }
    public int getWf_sort() { return wf_sort; }
    public void setWf_sort(int wf_sort) { this.wf_sort = wf_sort; }
    public long getValid_time() { return valid_time; }
    public void setValid_time(long valid_time) { this.valid_time = valid_time; }
    public int getScreenType() { return screenType; }
    public void setScreenType(int screenType) { this.screenType = screenType; }
}
