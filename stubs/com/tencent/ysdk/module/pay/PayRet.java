package com.tencent.ysdk.module.pay;

/** Stand-in for the platform SDK's pay result (public API). */
public class PayRet {
    public int ret = 1;
    public int flag = -1;
    public int platform;
    public String msg = "";
    public String extendInfo = "";
    public String payChannel = "";
    public String payReserve1 = "";
    public String payReserve2 = "";
    public String payReserve3 = "";
    public int payState = -1;
    public int provideState = -1;
    public int realSaveNum;
    public String ysdkExtInfo = "";
}
