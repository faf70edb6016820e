package com.valdanor.amiibo;

import com.valdanor.amiibo.app.AppDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of a bid answer. Its price is the count the win notice and the loader read.
 */
public class AdvertData {
    private String adId;
    private String templateId;
    private String impId;
    private int count;
    private String title;
    private String logoName;
    private String logoUrl;
    private String description;
    private String videoUrl;
    private String videoBackgroundUrl;
    private String iconUrl;
    private String popupUrl;
    private int duration;
    private AppDetail appDetail;
    private List<String> imgList = new ArrayList<>();
    private String button;
    private String brand;

    public void setAdId(String adId) { this.adId = adId; }
    public void setTemplateId(String templateId) { this.templateId = templateId; }
    public void setImpId(String impId) { this.impId = impId; }
    public String getImpId() { return impId; }
    public void setPrice(int price) { this.count = price; }
    public int getCount() { return count; }
    public void setTitle(String title) { this.title = title; }
    public void setLogoName(String logoName) { this.logoName = logoName; }
    public void setLogoUrl(String logoUrl) { this.logoUrl = logoUrl; }
    public void setDescription(String description) { this.description = description; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }
    public void setVideoBackgroundUrl(String url) { this.videoBackgroundUrl = url; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public void setPopupUrl(String popupUrl) { this.popupUrl = popupUrl; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getDuration() { return duration; }
    public void setAppDetail(AppDetail appDetail) { this.appDetail = appDetail; }
    public void setImgList(List<String> imgList) { this.imgList = imgList; }
    /** the cover: the first image of the ad */
    public String getImageUrl() { return imgList.isEmpty() ? "" : imgList.get(0); }
    public void setButton(String button) { this.button = button; }
    public void setBrand(String brand) { this.brand = brand; }
    /** title, button text, app facts, icon and video of the ad, as the ad union reads them */
    public String getTitle() { return title; }
    public String getButton() { return button; }
    public AppDetail getAppDetail() { return appDetail; }
    public String getIconUrl() { return iconUrl; }
    public String getVideoUrl() { return videoUrl; }
}
