package com.lannevel.adx.sdk.entity;

import java.util.List;

/**
 * 广告配置（服务器 ad/config 的应答，根节点 data.as）
 */
public class AdSetting {

    public int code;
    public Data data;

    public static class Data {
        public As as;

        public static class As {
            /** 联盟 id，缓存广告的 AdInfoModel 以此为钥 */
            public String uid;
            public long sid_n = -1;
            public long sid_f = -1;
            /** 竞价、最高价、其它广告瀑布流的 slot id，小于 0 为关闭 */
            public long bsid = -1;
            public long hsid = -1;
            public long osid = -1;
            /** 需要预加载的 slot id */
            public List<Long> sidb;
            /** 高价值用户的 cpm 门槛 */
            public long hmpc;
            public double dr = 1;
            public int bcs;
            public int nbcs;
            public String is_tf = "0";
            /** 开关：关闭回调、回传价格、vivo 模式、vivo 关闭、瀑布流、UROI、SDK 上报激励 */
            public int ccb;
            public int sb = 1;
            public int vv;
            public int cl;
            public int wfe = 1;
            public int uroi;
            public String uroi_id = "";
            public int ars;
            /** 上报数据的 AES 密钥 */
            public String ak;
            /** 不支持的补余 sdk */
            public List<String> nss;
            public Brc brc;
            public List<Bdr> bdr;
            public RfxEntity rfx;
            public List<Wf> wf;

            /** 一个广告位的瀑布流配置 */
            public static class Wf {
                public long sid;
                public int st;
                public int rc = 1;
                public int bf;
                public int bd;
                public int cs = 1;
                public int fc = 1;
                public long rdt;
                public int bdrt;
                public long to = 3000;
                public double acpm;
                public int lcpm;
                public List<String> bk;
                public List<So> so;
                public List<Bso> bso;
                public List<Bso> nbso;

                /** 瀑布流的一层 */
                public static class So {
                    private String id;
                    private String si;
                    private String pi;
                    private int pos;
                    private long vt;
                    private String cpm;
                    private String rpm;
                    private int st;
                    private String vat;
                    private int sct;
                    private String ecpm;
                    private double sx;

                    public String getId() { return id; }
                    public String getSi() { return si; }
                    public String getPi() { return pi; }
                    public int getPos() { return pos; }
                    public long getVt() { return vt; }
                    public String getCpm() { return cpm; }
                    public String getRpm() { return rpm; }
                    public int getSt() { return st; }
                    public String getVat() { return vat; }
                    public int getSct() { return sct; }
                    public String getEcpm() { return ecpm; }
                    public double getSx() { return sx; }
                }

                /** 一个竞价源 */
                public static class Bso {
                    private String id;
                    private String si;
                    private String pi;
                    private String vat;
                    private long vt;

                    public String getId() { return id; }
                    public String getSi() { return si; }
                    public String getPi() { return pi; }
                    public String getVat() { return vat; }
                    public long getVt() { return vt; }
                }
            }

            /** 定时竞价控制 */
            public static class Brc {
                private int bbt;
                private int bmc;
                private int brt;
                private int bst;
                private long sid;

                public int getBbt() { return bbt; }
                public int getBmc() { return bmc; }
                public int getBrt() { return brt; }
                public int getBst() { return bst; }
                public long getSid() { return sid; }
            }

            /** 竞价数据上报开关（每个 source 一条） */
            public static class Bdr {
                private String id;
                private int swe;
                private List<Bx> bxs;

                public String getId() { return id; }
                public int getSwe() { return swe; }
                public List<Bx> getBxs() { return bxs; }

                public static class Bx {
                    private double maxcpm;
                    private double mincpm;
                    private double xs;
                    private double fxs;

                    public double getMaxcpm() { return maxcpm; }
                    public double getMincpm() { return mincpm; }
                    public double getXs() { return xs; }
                    public double getFxs() { return fxs; }
                }
            }
        }
    }
}
