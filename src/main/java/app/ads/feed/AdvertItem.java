/*
 * Holds one advert's data, slot and tracking links plus load flags. getCount switches between the
 * data's own count and a separately stored count, depending on the ready flag.
 */
package app.ads.feed;

import app.report.model.TrackUrls;
import com.valdanor.amiibo.AdSlot;
import com.valdanor.amiibo.AdvertData;

/**
 * 单条广告数据及其追踪链接
 */
public class AdvertItem {
    AdvertData data = new AdvertData();
    private AdSlot info;
    private TrackUrls links;
    private boolean loaded = false;
    private int count;
    private boolean ready;

    public AdvertItem() {

    }

    public AdvertData getData() {
        return data;
    }

    public void setInfo(AdSlot info) {
        this.info = info;
    }

    public void setData(AdvertData data) {
        this.data = data;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getCount() {
        // When ready, the count comes from data; otherwise it comes from the value given to
        // setCount. For example, ready=false and setCount(3) gives 3 whatever data holds.
        return ready ? data.getCount() : count;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public TrackUrls getLinks() {
        return links;
    }

    public AdSlot getInfo() {
        return info;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 拷贝给定的广告数据到当前可用的广告对象
     * 本方法中不做频次校验
     * @param ad 要拷贝的广告
     */
    public void copyFrom(AdvertItem ad) {
        // Only data and links are copied; info, loaded, ready and count keep their current values.
        setData(ad.getData());
        setLinks(ad.getLinks());
    }

    public void setLinks(TrackUrls links) {
        this.links = links;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
