package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import app.login.LoginManager;

/**
 * Stand-in for the platform SDK's public facade. Pay is a service that is not rebuilt: every
 * order answers unpaid (on the main thread, as the SDK's callbacks arrive). The login record is
 * the shell's current login.
 */
public class YSDKApi {
    private static final int PAY_FAILED = 4001;

    public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        answerUnpaid(ysdkExt, listener);
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange,
                                byte[] appResData, String ysdkExt, PayListener listener) {
        answerUnpaid(ysdkExt, listener);
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String midasAppKey,
                                byte[] appResData, String midasExt, String ysdkExt, PayListener listener) {
        answerUnpaid(ysdkExt, listener);
    }

    private static void answerUnpaid(String ysdkExt, final PayListener listener) {
        final PayRet ret = new PayRet();
        ret.ret = 1;
        ret.flag = PAY_FAILED;
        ret.msg = "unpaid";
        ret.ysdkExtInfo = ysdkExt;
        ret.platform = LoginManager.getInstance().getLoginRet().platform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnPayNotify(ret);
                }
            }
        });
    }

    public static int getLoginRecord(UserLoginRet ret) {
        LoginManager.getInstance().fillLoginRet(ret);
        return ret.platform;
    }

    public static String getQImei() {
        return "";
    }

    public static String getQImei36() {
        return "";
    }
}
