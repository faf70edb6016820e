package com.lannevel.adx.sdk.entity;

/**
 * 服务器下发的反射字段名（各 SDK 内部结构变化时用来读取素材信息）
 */
public class RfxEntity {

    private boolean sh;
    private TtBean tt;
    private GdtBean gdt;

    public boolean isSh() { return sh; }
    public TtBean getTt() { return tt; }
    public GdtBean getGdt() { return gdt; }

    public static class TtBean {
        private Oj sh;
        private Rd rd;
        private Oj fl;
        private Oj nfd;
        private Cn cn;

        public Oj getSh() { return sh; }
        public Rd getRd() { return rd; }
        public Oj getFl() { return fl; }
        public Oj getNfd() { return nfd; }
        public Cn getCn() { return cn; }

        public static class Oj {
            public String oj;
        }

        public static class Rd extends Oj {
            public String oj2;
            public String oj3;
        }

        public static class Cn {
            public String te;
            public String dc;
            public Ao ao;
            public Cio cio;
            public Igo igo;
            public Ino ino;
            public Vo vo;

            public static class Ao {
                public String oj, pe, ae, lk;
            }

            public static class Cio {
                public String oj, av, ac;
            }

            public static class Igo {
                public String oj, igl;
            }

            public static class Ino {
                public String oj, iul;
            }

            public static class Vo {
                public String oj, oj2, vul, dul, dn;
            }
        }
    }

    public static class GdtBean {
        private FlBean fl;
        private RdBean rd;
        private ShBean sh;
        private EfdBean efd;
        private CnBean cn;

        public FlBean getFl() { return fl; }
        public RdBean getRd() { return rd; }
        public ShBean getSh() { return sh; }
        public EfdBean getEfd() { return efd; }
        public CnBean getCn() { return cn; }

        /** 逐层反射的字段名 l1..l7 */
        public static class Levels {
            private String l1, l2, l3, l4, l5, l6, l7;

            public String getL1() { return l1; }
            public String getL2() { return l2; }
            public String getL3() { return l3; }
            public String getL4() { return l4; }
            public String getL5() { return l5; }
            public String getL6() { return l6; }
            public String getL7() { return l7; }
        }

        public static class FlBean {
            private OjBean oj;
            public OjBean getOj() { return oj; }
            public static class OjBean extends Levels {}
        }

        public static class RdBean {
            private OjBean oj;
            public OjBean getOj() { return oj; }
            public static class OjBean extends Levels {}
        }

        public static class ShBean {
            private OjBean oj;
            public OjBean getOj() { return oj; }
            public static class OjBean extends Levels {}
        }

        public static class EfdBean {
            private OjBean oj;
            public OjBean getOj() { return oj; }
            public static class OjBean extends Levels {}
        }

        public static class CnBean {
            private String rae, dul, te, dc, ac, igl, ig, vul, dn, ace;
            private AoBean ao;

            public String getRae() { return rae; }
            public String getDul() { return dul; }
            public String getTe() { return te; }
            public String getDc() { return dc; }
            public String getAc() { return ac; }
            public String getIgl() { return igl; }
            public String getIg() { return ig; }
            public String getVul() { return vul; }
            public String getDn() { return dn; }
            public String getAce() { return ace; }
            public AoBean getAo() { return ao; }

            public static class AoBean {
                private String oj, pe, ae, lk;

                public String getOj() { return oj; }
                public String getPe() { return pe; }
                public String getAe() { return ae; }
                public String getLk() { return lk; }
            }
        }
    }
}
