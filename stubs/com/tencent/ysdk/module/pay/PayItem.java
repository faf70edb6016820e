package com.tencent.ysdk.module.pay;

/** Stand-in for the platform SDK's goods item (public API). */
public class PayItem {
    public String id = "";
    public String name = "";
    public String desc = "";
    public int price;
    public int num;
}
