package com.lannevel.adx.sdk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * ADX 竞价应答
 */
public class AdItem implements Serializable {

    public List<Bid> bids;

    /** 一条竞价 */
    public static class Bid implements Serializable {
        private long slot_id;
        private String uuid;
        private String cpm;
        private String extra_info;
        private String ad_system;
        /** 点击行为：1 落地页，2 deeplink，5 下载应用 */
        private int action;
        private int orientation;
        private long slot_wait_time;
        private String landing_url;
        private String deeplink;
        private String download_url;
        private String package_name;
        private long create_time;
        private Admnative admnative;

        public long getSlotId() { return slot_id; }
        public String getUuid() { return uuid; }
        public String getCpm() { return cpm; }
        public String getExtraInfo() { return extra_info; }
        public String getAdSystem() { return ad_system; }
        public int getAction() { return action; }
        public int getOrientation() { return orientation; }
        public long getSlotWaitTime() { return slot_wait_time; }
        public String getLandingUrl() { return landing_url; }
        public String getDeeplink() { return deeplink; }
        public String getDownloadUrl() { return download_url; }
        public String getPackageName() { return package_name; }
        public long getCreateTime() { return create_time; }
        public void setCreateTime(long createTime) { create_time = createTime; }
        public Admnative getAdmnative() { return admnative; }

        /** 原生素材 */
        public static class Admnative implements Serializable {
            private long ad_id;
            private List<Assets> assets;

            public long getAdId() { return ad_id; }
            public List<Assets> getAssets() { return assets; }

            public static class Assets implements Serializable {
                private String title;
                private String data;
                private int pic_loc_opt;
                private int creative_type;
                private Img img;
                private Img img2;
                private Img img3;
                private Img img4;
                private Img video;

                public String getTitle() { return title; }
                public String getData() { return data; }
                public int getPicLocOpt() { return pic_loc_opt; }
                public int getCreativeType() { return creative_type; }
                public Img getImg() { return img; }
                public Img getImg2() { return img2; }
                public Img getImg3() { return img3; }
                public Img getImg4() { return img4; }
                /** 激励视频的视频地址 */
                public Img getVideo() { return video; }

                public static class Img implements Serializable {
                    private String url;

                    public String getUrl() { return url; }
                }
            }
        }
    }
}
