package com.lannevel.adx.sdk.report;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.UnionCustomController;
import com.lannevel.adx.sdk.base.AdInterface;
import com.lannevel.adx.sdk.base.HttpCallback;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As;
import com.lannevel.adx.sdk.entity.AdSetting.Data.As.Wf;
import com.lannevel.adx.sdk.entity.AdTypeInfo;
import com.lannevel.adx.sdk.entity.RfxEntity;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionConfigBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.trans.device.DeviceIdProvider;

/**
 * 广告配置管理：向服务器拉取配置，缓存、解析，所有配置项都从这里读取
 */
public final class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();
    private static final String TAG = "AdConfigManager";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private volatile As as;
    private String userInfo;

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    /** 拉取广告配置，结果在主线程回调 */
    public void uploadConfig(final UnionConfigBackListener listener) {
        AdInterface api = (AdInterface) HttpHelper.getInstance().getHttpInterface("adConfig");
        if (api == null) {
            BLogger.e(TAG, "baseUrl is null");
            answer(listener, false);
            return;
        }
        AdTool tool = AdTool.getAdTool();
        UnionCustomController controller = tool.getCustomController();
        Map<String, String> params = new HashMap<>();
        params.put("device_id", String.valueOf(tool.getDeviceId()));
        params.put("oaid", DeviceIdProvider.getInstance().getDeviceId());
        params.put("channel", String.valueOf(tool.getChannel()));
        params.put("pkg", tool.getContext().getPackageName());
        params.put("sm_id", String.valueOf(controller != null ? controller.getDevSmid() : null));
        if (userInfo != null) {
            params.put("user", userInfo);
        }
        api.getAdConfig(params).enqueue(new HttpCallback() {
            @Override
            public void OnSucceed(String result) {
                boolean ok = parse(result);
                if (ok) {
                    SharedPreferencesHelper.getInstance(AdTool.getAdTool().getContext()).putString("liquid_ad_config", result);
                }
                answer(listener, ok);
            }

            @Override
            public void OnFailed(int errCode, String errMsg) {
                BLogger.e(TAG, "config failed " + errCode + ":" + errMsg);
                answer(listener, false);
            }
        });
    }

    /** 用户信息随后续的配置请求上报，并重新拉取配置 */
    public void setUserInfo(Context context, String json, UnionConfigBackListener listener) {
        userInfo = json;
        uploadConfig(listener);
    }

    private boolean parse(String json) {
        try {
            AdSetting setting = new Gson().fromJson(json, AdSetting.class);
            if (setting == null || setting.data == null || setting.data.as == null) {
                BLogger.e(TAG, "config has no data.as");
                return false;
            }
            as = setting.data.as;
            return true;
        } catch (Exception e) {
            BLogger.e(TAG, "config parse error:" + e.getMessage());
            return false;
        }
    }

    private void answer(final UnionConfigBackListener listener, final boolean ok) {
        if (listener == null) {
            return;
        }
        final As current = as;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onSuccess(current.sid_n, current.sid_f);
                } else {
                    listener.onFailed();
                }
            }
        });
    }

    private Wf wf(long slotId) {
        As current = as;
        if (current == null || current.wf == null) {
            return null;
        }
        for (Wf wf : current.wf) {
            if (wf.sid == slotId) {
                return wf;
            }
        }
        return null;
    }

    private Wf.So so(long slotId, String source, String unitId, String vat) {
        Wf wf = wf(slotId);
        if (wf == null || wf.so == null) {
            return null;
        }
        for (Wf.So so : wf.so) {
            if ((source == null || source.equals(so.getId())) && (unitId == null || unitId.equals(so.getSi()))
                    && (vat == null || vat.equalsIgnoreCase(so.getVat()))) {
                return so;
            }
        }
        return null;
    }

    private static <T> List<T> copy(List<T> list) {
        return list != null ? new ArrayList<>(list) : null;
    }

    public String getAdUnionId() {
        As current = as;
        return current != null && current.uid != null ? current.uid : "";
    }

    public String getAdUnitId(long slotId, String source) {
        Wf.So so = so(slotId, source, null, null);
        if (so != null) {
            return so.getSi();
        }
        Wf wf = wf(slotId);
        if (wf != null && wf.bso != null) {
            for (Wf.Bso bso : wf.bso) {
                if (bso.getId() != null && bso.getId().equals(source)) {
                    return bso.getSi();
                }
            }
        }
        return "";
    }

    public String getAdUnitId(long slotId, String source, String vat) {
        Wf.So so = so(slotId, source, null, vat);
        return so != null ? so.getSi() : getAdUnitId(slotId, source);
    }

    public String getPlacementId(long slotId, String source, String vat) {
        Wf.So so = so(slotId, source, null, vat);
        if (so == null) {
            so = so(slotId, source, null, null);
        }
        return so != null ? so.getPi() : "";
    }

    public int getSlotType(long slotId, String source) {
        Wf.So so = so(slotId, source, null, null);
        return so != null ? so.getSt() : getWfSlotType(slotId);
    }

    public int getWfSlotType(long slotId) {
        Wf wf = wf(slotId);
        return wf != null ? wf.st : 0;
    }

    /** 补余 sdk 列表（可修改的副本），没有配置时为 null */
    public List<String> getBackupSdkList(String slotId) {
        try {
            Wf wf = wf(Long.parseLong(slotId));
            return wf != null ? copy(wf.bk) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public List<String> getNotSupportSdkList() {
        As current = as;
        return current != null ? copy(current.nss) : null;
    }

    public long getBiddingSlotId() {
        As current = as;
        return current != null ? current.bsid : -1;
    }

    public long getHighestSlotId() {
        As current = as;
        return current != null ? current.hsid : -1;
    }

    public long getOtherAdSlotId() {
        As current = as;
        return current != null ? current.osid : -1;
    }

    /** 配置的展示价格，没有时为 "" */
    public String getEcpm(long slotId, String unitId) {
        Wf.So so = so(slotId, null, unitId, null);
        return so != null && so.getEcpm() != null ? so.getEcpm() : "";
    }

    /** 价格系数，没有时为 0 */
    public double getEcpmsx(long slotId, String unitId) {
        Wf.So so = so(slotId, null, unitId, null);
        return so != null ? so.getSx() : 0;
    }

    public double getAvgCpm(long slotId) {
        Wf wf = wf(slotId);
        return wf != null ? wf.acpm : 0;
    }

    public int getLowestCpm(long slotId) {
        Wf wf = wf(slotId);
        return wf != null ? wf.lcpm : 0;
    }

    public String getIs_tf() {
        As current = as;
        return current != null ? current.is_tf : "0";
    }

    public boolean isCloseCallBack() {
        As current = as;
        return current != null && current.ccb == 1;
    }

    public boolean isShowBack() {
        As current = as;
        return current == null || current.sb == 1;
    }

    public boolean isVivoEnable() {
        As current = as;
        return current != null && current.vv == 1;
    }

    public boolean isClose() {
        As current = as;
        return current != null && current.cl == 1;
    }

    public boolean isWaterfullEnable() {
        As current = as;
        return current == null || current.wfe == 1;
    }

    public boolean isUROIEnable() {
        As current = as;
        return current != null && current.uroi == 1;
    }

    public String getUROIAppId() {
        As current = as;
        return current != null ? current.uroi_id : "";
    }

    /** 激励是否由 SDK 上报展示 */
    public boolean isAddRewardBySdk() {
        As current = as;
        return current != null && current.ars == 1;
    }

    public String getAesKey() {
        As current = as;
        return current != null ? current.ak : null;
    }

    public RfxEntity getRfxEntity() {
        As current = as;
        return current != null ? current.rfx : null;
    }

    public int getWfReqCount(long slotId) {
        Wf wf = wf(slotId);
        return wf != null ? wf.rc : 1;
    }

    public boolean wfIsBf(long slotId) {
        Wf wf = wf(slotId);
        return wf != null && wf.bf == 1;
    }

    public boolean wfIsBd(long slotId) {
        Wf wf = wf(slotId);
        return wf != null && wf.bd == 1;
    }

    /** 瀑布流各层（副本），没有时为空 */
    public List<Wf.So> getWfSoList(long slotId) {
        Wf wf = wf(slotId);
        return wf != null && wf.so != null ? new ArrayList<>(wf.so) : new ArrayList<Wf.So>();
    }

    public List<Wf.Bso> getBsoList(long slotId) {
        Wf wf = wf(slotId);
        return wf != null && wf.bso != null ? new ArrayList<>(wf.bso) : new ArrayList<Wf.Bso>();
    }

    /** 新队列（定时竞价）的竞价源 */
    public List<Wf.Bso> getBsoListNew(Long slotId) {
        Wf wf = slotId != null ? wf(slotId) : null;
        return wf != null && wf.nbso != null ? new ArrayList<>(wf.nbso) : new ArrayList<Wf.Bso>();
    }

    /** 非瀑布流时选用的广告源：该广告位的第一层 */
    public String chooseAdSource(long slotId) {
        List<Wf.So> list = getWfSoList(slotId);
        return list.isEmpty() ? "" : list.get(0).getId();
    }

    public AdTypeInfo chooseAdTypeInfo(long slotId) {
        AdTypeInfo info = new AdTypeInfo();
        List<Wf.So> list = getWfSoList(slotId);
        if (list.isEmpty()) {
            info.setSource("");
            info.setSt(getWfSlotType(slotId));
            return info;
        }
        Wf.So so = list.get(0);
        info.setSource(so.getId());
        info.setUnitId(so.getSi());
        info.setPlacementId(so.getPi());
        info.setCpm(so.getCpm());
        info.setRpm(so.getRpm());
        info.setVideoAdType(so.getVat());
        info.setWf_sort(so.getPos());
        info.setValid_time(so.getVt());
        info.setSt(so.getSt());
        info.setScreenType(so.getSct());
        return info;
    }

    /** 随机选一个与 source 不同的广告源（上报用），没有时返回同名的一层 */
    public Wf.So chooseRandSource(String source) {
        List<Wf.So> others = new ArrayList<>();
        Wf.So same = null;
        As current = as;
        if (current != null && current.wf != null) {
            for (Wf wf : current.wf) {
                if (wf.so == null) {
                    continue;
                }
                for (Wf.So so : wf.so) {
                    if (so.getId() != null && !so.getId().equals(source)) {
                        others.add(so);
                    } else if (same == null) {
                        same = so;
                    }
                }
            }
        }
        return others.isEmpty() ? same : others.get(random.nextInt(others.size()));
    }

    public As.Bdr getBiddingDataReportSwitch(String source) {
        As current = as;
        if (current == null || current.bdr == null) {
            return null;
        }
        for (As.Bdr bdr : current.bdr) {
            if (bdr.getId() != null && bdr.getId().equals(source)) {
                return bdr;
            }
        }
        return null;
    }

    public As.Brc getBiddingRequestControl() {
        As current = as;
        return current != null ? current.brc : null;
    }

    public int getBiddingCacheSize() {
        As current = as;
        return current != null ? current.bcs : 0;
    }

    public int getNewBiddingCacheSize() {
        As current = as;
        return current != null ? current.nbcs : 0;
    }

    public long getHmpc() {
        As current = as;
        return current != null ? current.hmpc : 0;
    }

    public int getCacheSize(long slotId) {
        Wf wf = wf(slotId);
        return wf != null ? wf.cs : 1;
    }

    public int getFetchCount(long slotId) {
        Wf wf = wf(slotId);
        return wf != null ? wf.fc : 1;
    }

    public double getDollarRate() {
        As current = as;
        return current != null ? current.dr : 1;
    }

    public boolean getIsBdingRetry(long slotId) {
        Wf wf = wf(slotId);
        return wf != null && wf.bdrt == 1;
    }

    public long getRetryDelayTime(long slotId) {
        Wf wf = wf(slotId);
        return wf != null ? wf.rdt : 0;
    }

    /** 需要预加载的广告位（副本），没有时为空 */
    public List<Long> getSlotIdBuff() {
        As current = as;
        return current != null && current.sidb != null ? new ArrayList<>(current.sidb) : new ArrayList<Long>();
    }

    /** 广告位的加载超时（毫秒），没有配置时 3000 */
    public long getSlotTimeout(long slotId) {
        Wf wf = wf(slotId);
        return wf != null ? wf.to : 3000;
    }
}
