package com.lannevel.union.sdk.ad;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.RfxEntity;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdInfoReflector {

    public static AdInfoModel readCsjSplashInfo(CSJSplashAd ad, AdInfoModel info) {
        if (ad != null) {
            try {
                RfxEntity rfxEntityBean = AdTool.getAdTool().getAdxManager().getRfxEntity();
                if (rfxEntityBean == null) {
                    return info;
                }
                Field csjMediaExtraInfoField = ad.getClass().getDeclaredField(rfxEntityBean.getTt().getSh().oj);
                csjMediaExtraInfoField.setAccessible(true);
                Object csjMediaExtraInfoObject = csjMediaExtraInfoField.get(ad);
                fillFromCsjFields(csjMediaExtraInfoObject, info, rfxEntityBean);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "通过服务器字段反射获取头条开屏广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "通过服务器字段反射获取头条开屏广告信息: " + info.toString());
        return info;
    }

    public static AdInfoModel readGdtInterstitialInfo(UnifiedInterstitialAD ad, AdInfoModel info, boolean fullScreen) {
        if (ad != null) {
            try {
                RfxEntity rfxEntityBean = AdTool.getAdTool().getAdxManager().getRfxEntity();
                if (rfxEntityBean == null || rfxEntityBean.getGdt() == null) {
                    return info;
                }
                if (fullScreen && rfxEntityBean.getGdt().getFl() != null && rfxEntityBean.getGdt().getFl().getOj() != null) {
                    BLogger.d("UAD_LOG", "开启服务器gdt插屏全屏反射解析");
                    RfxEntity.GdtBean.FlBean.OjBean ojBean = rfxEntityBean.getGdt().getFl().getOj();
                    Field l1Field = ad.getClass().getSuperclass().getSuperclass().getDeclaredField(ojBean.getL1());
                    l1Field.setAccessible(true);
                    Object l1Object = l1Field.get(ad);

                    Field l2Field = l1Object.getClass().getDeclaredField(ojBean.getL2());
                    l2Field.setAccessible(true);
                    Object l2Object = l2Field.get(l1Object);

                    Field l3Field = l2Object.getClass().getDeclaredField(ojBean.getL3());
                    l3Field.setAccessible(true);
                    Object l3Object = l3Field.get(l2Object);

                    Field l4Field = l3Object.getClass().getSuperclass().getDeclaredField(ojBean.getL4());
                    l4Field.setAccessible(true);
                    Object l4Object = l4Field.get(l3Object);

                    Field l5Field = l4Object.getClass().getDeclaredField(ojBean.getL5());
                    l5Field.setAccessible(true);
                    Object l5Object = l5Field.get(l4Object);

                    // The last level lives either on the superclass or on the class itself
                    Field l6Field;
                    try {
                        l6Field = l5Object.getClass().getSuperclass().getDeclaredField(ojBean.getL6());
                        l6Field.setAccessible(true);
                    } catch (Exception ee) {

                        BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误 ee");
                        l6Field = l5Object.getClass().getDeclaredField(ojBean.getL7());
                        l6Field.setAccessible(true);
                    }
                    Object l6Object = l6Field.get(l5Object);

                    fillFromJson((JSONObject) l6Object, info, rfxEntityBean);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "服务器反射获取广点通插屏广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "服务器反射获取广点通插屏广告信息: " + info.toString());
        return info;
    }

    public static AdInfoModel readCsjRewardVideoInfo(TTRewardVideoAd ad, AdInfoModel info) {
        if (ad != null) {
            try {
                RfxEntity rfxEntityBean = AdTool.getAdTool().getAdxManager().getRfxEntity();
                if (rfxEntityBean == null) {
                    return info;
                }
                Object rewardVideoAdObject;
                try {
                    Field rewardVideoField = ad.getClass().getDeclaredField(rfxEntityBean.getTt().getRd().oj);
                    rewardVideoField.setAccessible(true);
                    rewardVideoAdObject = rewardVideoField.get(ad);
                } catch (Exception ee) {
                    Field rewardVideoField = ad.getClass().getSuperclass().getDeclaredField(rfxEntityBean.getTt().getRd().oj);
                    rewardVideoField.setAccessible(true);
                    rewardVideoAdObject = rewardVideoField.get(ad);

                    if (!TextUtils.isEmpty(rfxEntityBean.getTt().getRd().oj2)) {
                        Field rewardVideoVal2Field = rewardVideoAdObject.getClass().getDeclaredField(rfxEntityBean.getTt().getRd().oj2);
                        rewardVideoVal2Field.setAccessible(true);
                        rewardVideoAdObject = rewardVideoVal2Field.get(rewardVideoAdObject);
                    }
                    if (!TextUtils.isEmpty(rfxEntityBean.getTt().getRd().oj3)) {
                        Field rewardVideoVal3Field = rewardVideoAdObject.getClass().getDeclaredField(rfxEntityBean.getTt().getRd().oj3);
                        rewardVideoVal3Field.setAccessible(true);
                        rewardVideoAdObject = rewardVideoVal3Field.get(rewardVideoAdObject);
                    }
                }
                fillFromCsjFields(rewardVideoAdObject, info, rfxEntityBean);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "通过服务器字段反射获取头条激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "通过服务器字段反射获取头条激励视频广告信息: " + info.toString());
        return info;
    }

    public static AdInfoModel readGdtRewardVideoInfo(RewardVideoAD ad, AdInfoModel info) {
        if (ad != null) {
            try {
                RfxEntity rfxEntityBean = AdTool.getAdTool().getAdxManager().getRfxEntity();
                if (rfxEntityBean == null || rfxEntityBean.getGdt() == null || rfxEntityBean.getGdt().getRd() == null || rfxEntityBean.getGdt().getRd().getOj() == null) {
                    return info;
                }
                BLogger.d("UAD_LOG", "开启服务器gdt反射解析");
                RfxEntity.GdtBean.RdBean.OjBean ojBean = rfxEntityBean.getGdt().getRd().getOj();
                Field l1Field = ad.getClass().getSuperclass().getSuperclass().getDeclaredField(ojBean.getL1());
                l1Field.setAccessible(true);
                Object l1Object = l1Field.get(ad);

                Field l2Field = l1Object.getClass().getDeclaredField(ojBean.getL2());
                l2Field.setAccessible(true);
                Object l2Object = l2Field.get(l1Object);

                Field l3Field = l2Object.getClass().getDeclaredField(ojBean.getL3());
                l3Field.setAccessible(true);

                RfxEntity.GdtBean.CnBean cnBean = rfxEntityBean.getGdt().getCn();
                // Falls back to the second level when the third cannot be read
                Object l3Object = l2Object;
                try {
                    l3Object = l3Field.get(l2Object);
                    Field interactionTypeField = l3Object.getClass().getDeclaredField(cnBean.getRae());
                    interactionTypeField.setAccessible(true);
                    info.setGdtAdType(((Enum) interactionTypeField.get(l3Object)).name());

                    Field demoUrlField = l3Object.getClass().getDeclaredField(cnBean.getDul());
                    demoUrlField.setAccessible(true);
                    info.setDemoUrl((String) demoUrlField.get(l3Object));
                } catch (Exception e) {
                }
                Field l4Field = l3Object.getClass().getSuperclass().getDeclaredField(ojBean.getL4());
                l4Field.setAccessible(true);
                Object l4Object = l4Field.get(l3Object);

                fillFromJson((JSONObject) l4Object, info, rfxEntityBean);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "服务器反射获取广点通激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "服务器反射获取广点通激励视频广告信息: " + info.toString());
        return info;
    }


    public static boolean isSplashEnabled() {
        return null != AdTool.getAdTool().getAdxManager().getRfxEntity() && AdTool.getAdTool().getAdxManager().getRfxEntity().isSh();
    }

    private static void fillFromCsjFields(Object fieldObject, AdInfoModel info, RfxEntity rfxEntity) throws Exception {
        if (null == fieldObject) {
            return;
        }
        Field field;
        field = fieldObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().te);
        try {
            field.setAccessible(true);
            info.setTitle((String) field.get(fieldObject));
            field = fieldObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().dc);
            field.setAccessible(true);
            info.setButtonText((String) field.get(fieldObject));
        } catch (Exception e) {
        }

        try {
            field = fieldObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().ao.oj);
            field.setAccessible(true);
            Object apkInfoObject = field.get(fieldObject);
            if (null != apkInfoObject) {
                field = apkInfoObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().ao.pe);
                field.setAccessible(true);
                info.setPackageName((String) field.get(apkInfoObject));

                field = apkInfoObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().ao.ae);
                field.setAccessible(true);
                info.setAppName((String) field.get(apkInfoObject));

                field = apkInfoObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().ao.lk);
                field.setAccessible(true);
                info.setLink((String) field.get(apkInfoObject));

                info.setApp(!TextUtils.isEmpty(info.getPackageName()));
            }
        } catch (Exception e) {
        }

        try {
            field = fieldObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().cio.oj);
            field.setAccessible(true);
            Object cioObject = field.get(fieldObject);
            if (null != cioObject) {
                field = cioObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().cio.av);
                field.setAccessible(true);
                info.setAppVersion((String) field.get(cioObject));

                field = cioObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().cio.ac);
                field.setAccessible(true);
                info.setCorporationName((String) field.get(cioObject));
            }
        } catch (Exception e) {
        }

        try {
            field = fieldObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().igo.oj);
            field.setAccessible(true);
            ArrayList igListArray = (ArrayList) field.get(fieldObject);
            if (null != igListArray) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < igListArray.size(); i++) {
                    Object ignObject = igListArray.get(i);
                    field = ignObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().igo.igl);
                    field.setAccessible(true);
                    sb.append((String) field.get(ignObject));
                    if (igListArray.size() != 1 && i != igListArray.size() - 1) {
                        sb.append(";");
                    }
                }
                info.setImg(sb.toString());
            }
        } catch (Exception e) {
        }

        try {
            field = fieldObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().ino.oj);
            field.setAccessible(true);
            Object inoObject = field.get(fieldObject);
            if (null != inoObject) {
                field = inoObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().ino.iul);
                field.setAccessible(true);
                info.setIconUrl((String) field.get(inoObject));
            }
        } catch (Exception e) {
        }

        field = fieldObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().vo.oj);
        field.setAccessible(true);
        fieldObject = field.get(fieldObject);

        field = fieldObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().vo.oj2);
        field.setAccessible(true);
        fieldObject = field.get(fieldObject);
        if (null != fieldObject) {
            field = fieldObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().vo.vul);
            field.setAccessible(true);
            info.setVideo((String) field.get(fieldObject));

            field = fieldObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().vo.dul);
            field.setAccessible(true);
            info.setDemoUrl((String) field.get(fieldObject));

            field = fieldObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().vo.dn);
            field.setAccessible(true);
            info.setVideoDuration(((Double) field.get(fieldObject)) * 1000);
        }
    }

    private static void fillFromJson(JSONObject jsonObject, AdInfoModel info, RfxEntity rfxEntity) {
        if (rfxEntity == null || rfxEntity.getGdt() == null || rfxEntity.getGdt().getCn() == null) {
            return;
        }
        RfxEntity.GdtBean.CnBean cnBean = rfxEntity.getGdt().getCn();
        if (jsonObject != null) {
            JSONObject apkInfoObject = jsonObject.optJSONObject(cnBean.getAo().getOj());

            try {
                String title = jsonObject.optString(cnBean.getTe(), "");
                if (!TextUtils.isEmpty(title)) {
                    info.setTitle(title);
                }
                String buttonText = jsonObject.optString(cnBean.getDc(), "");
                info.setButtonText(buttonText);
            } catch (Exception e) {
            }

            if (null != apkInfoObject) {
                String packageName = apkInfoObject.optString(cnBean.getAo().getPe(), "");
                info.setPackageName(packageName);
                info.setApp(!TextUtils.isEmpty(packageName));

                String appName = apkInfoObject.optString(cnBean.getAo().getAe(), "");
                info.setAppName(appName);

                String linkUrl = apkInfoObject.optString(cnBean.getAo().getLk(), "");
                info.setLink(linkUrl);
            } else {
                info.setApp(false);
            }

            int interactionType = jsonObject.optInt(cnBean.getRae(), 0);
            info.setInteractionType(interactionType);

            String corporationString = jsonObject.optString(cnBean.getAc());
            info.setCorporationName(corporationString);

            StringBuilder sb = new StringBuilder();
            if (interactionType == 3) {
                JSONArray igListArray = jsonObject.optJSONArray(cnBean.getIgl());
                if (null != igListArray && igListArray.length() > 0) {
                    for (int i = 0; i < igListArray.length(); i++) {
                        sb.append(igListArray.optString(i));
                        if (igListArray.length() != 1 && i != igListArray.length() - 1) {
                            sb.append(";");
                        }
                    }
                }
            } else if (interactionType == 11) {
                JSONArray materialList = jsonObject.optJSONArray("materials");
                StringBuilder title = new StringBuilder();
                if (null != materialList && materialList.length() > 0) {
                    for (int i = 0; i < materialList.length(); i++) {
                        JSONObject materialObject = materialList.optJSONObject(i);
                        if (materialObject != null) {
                            title.append(materialObject.optString("txt"));
                            sb.append(materialObject.optString("img"));
                        }
                    }
                }
                if (TextUtils.isEmpty(info.getTitle())) {
                    info.setTitle(title.toString());
                }
            } else {
                // 常规Img解析
                String imgString = jsonObject.optString(cnBean.getIg(), "");
                sb.append(imgString);
            }
            info.setImg(sb.toString());

            String videoString = jsonObject.optString(cnBean.getVul(), "");
            info.setVideo(videoString);

            double duration = jsonObject.optDouble(cnBean.getDn(), 0);
            info.setVideoDuration(duration * 1000);

            String categroy = jsonObject.optString(cnBean.getAce());
            info.setAppCategory(categroy);
        }
    }

    public static AdInfoModel readGdtSplashInfo(SplashAD ad, AdInfoModel info) {
        if (ad != null) {
            try {
                RfxEntity rfxEntityBean = AdTool.getAdTool().getAdxManager().getRfxEntity();
                if (rfxEntityBean == null || rfxEntityBean.getGdt() == null || rfxEntityBean.getGdt().getSh() == null || rfxEntityBean.getGdt().getSh().getOj() == null) {
                    return info;
                }
                BLogger.d("UAD_LOG", "开启服务器gdt开屏反射解析");
                RfxEntity.GdtBean.ShBean.OjBean ojBean = rfxEntityBean.getGdt().getSh().getOj();
                Field l1Field = ad.getClass().getSuperclass().getSuperclass().getDeclaredField(ojBean.getL1());
                l1Field.setAccessible(true);
                Object l1Object = l1Field.get(ad);

                Field l2Field = l1Object.getClass().getDeclaredField(ojBean.getL2());
                l2Field.setAccessible(true);
                Object l2Object = l2Field.get(l1Object);

                Field l3Field = l2Object.getClass().getDeclaredField(ojBean.getL3());
                l3Field.setAccessible(true);
                Object l3Object = l3Field.get(l2Object);

                Field l4Field = l3Object.getClass().getDeclaredField(ojBean.getL4());
                l4Field.setAccessible(true);
                Object l4Object = l4Field.get(l3Object);

                Field l5Field = l4Object.getClass().getDeclaredField(ojBean.getL5());
                l5Field.setAccessible(true);
                Object l5Object = l5Field.get(l4Object);

                Field l6Field = l5Object.getClass().getSuperclass().getDeclaredField(ojBean.getL6());
                l6Field.setAccessible(true);
                Object l6Object = l6Field.get(l5Object);

                fillFromJson((JSONObject) l6Object, info, rfxEntityBean);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "服务器反射获取广点通开屏广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "服务器反射获取广点通激励视频广告信息: " + info.toString());
        return info;
    }

    public static AdInfoModel readCsjFullScreenInfo(TTFullScreenVideoAd ad, AdInfoModel info) {
        if (ad != null) {
            try {
                RfxEntity rfxEntityBean = AdTool.getAdTool().getAdxManager().getRfxEntity();
                if (rfxEntityBean == null) {
                    return info;
                }
                Field maField = ad.getClass().getDeclaredField(rfxEntityBean.getTt().getFl().oj);
                maField.setAccessible(true);
                Object maObject = maField.get(ad);
                fillFromCsjFields(maObject, info, rfxEntityBean);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "通过服务器字段反射获取头条全屏视频广告信息错误: ");
                e.printStackTrace();
            }
            BLogger.d("UAD_LOG", "服务器字段反射获取头条全屏视频广告信息: " + info.toString());
        }
        return info;
    }

    public static AdInfoModel readCsjNativeExpressInfo(TTNativeExpressAd ad, AdInfoModel info) {
        if (ad != null) {
            try {
                RfxEntity rfxEntityBean = AdTool.getAdTool().getAdxManager().getRfxEntity();
                if (rfxEntityBean == null) {
                    return info;
                }
                // Looks the field up on the class, then on up to two superclasses
                Field nativeExpressView = null;
                try {
                    nativeExpressView = ad.getClass().getDeclaredField(rfxEntityBean.getTt().getNfd().oj);
                    nativeExpressView.setAccessible(true);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "catch e: ");
                    try {
                        nativeExpressView = ad.getClass().getSuperclass().getDeclaredField(rfxEntityBean.getTt().getNfd().oj);
                        nativeExpressView.setAccessible(true);
                    } catch (Exception ee) {
                        BLogger.e("UAD_LOG", "catch ee: ");
                        try {
                            nativeExpressView = ad.getClass().getSuperclass()
                                    .getSuperclass().getDeclaredField(rfxEntityBean.getTt().getNfd().oj);
                            nativeExpressView.setAccessible(true);
                        } catch (Exception eee) {
                            BLogger.e("UAD_LOG", "catch eee: ");
                        }
                    }
                }
                Object nativeExpressViewObject = nativeExpressView.get(ad);
                fillFromCsjFields(nativeExpressViewObject, info, rfxEntityBean);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条模版广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条模版广告信息: " + info.toString());
        return info;
    }

    public static AdInfoModel readGdtNativeExpressInfo(NativeExpressADView ad, AdInfoModel info) {
        if (ad != null) {
            try {
                RfxEntity rfxEntityBean = AdTool.getAdTool().getAdxManager().getRfxEntity();
                if (rfxEntityBean == null || rfxEntityBean.getGdt() == null || rfxEntityBean.getGdt().getEfd() == null || rfxEntityBean.getGdt().getEfd().getOj() == null) {
                    return info;
                }
                BLogger.d("UAD_LOG", "开启服务器gdt反射解析信息流");
                RfxEntity.GdtBean.EfdBean.OjBean ojBean = rfxEntityBean.getGdt().getEfd().getOj();
                Field l1Field = ad.getClass().getDeclaredField(ojBean.getL1());
                l1Field.setAccessible(true);
                Object l1Object = l1Field.get(ad);

                Field l2Field = l1Object.getClass().getDeclaredField(ojBean.getL2());
                l2Field.setAccessible(true);
                Object l2Object = l2Field.get(l1Object);

                Field l3Field = l2Object.getClass().getDeclaredField(ojBean.getL3());
                l3Field.setAccessible(true);
                Object l3Object = l3Field.get(l2Object);

                Field l4Field = l3Object.getClass().getSuperclass().getDeclaredField(ojBean.getL4());
                l4Field.setAccessible(true);
                Object l4Object = l4Field.get(l3Object);
                fillFromJson((JSONObject) l4Object, info, rfxEntityBean);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "服务器反射获取广点通信息流广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "服务器反射获取广点通激励视频广告信息: " + info.toString());
        return info;
    }
}
