package com.tencent.ysdk.module.user;

/** Stand-in for the platform SDK's person record (public API). */
public class PersonInfo {
    public String nickName = "";
    public String userId = "";
    public String openId = "";
    public String gender = "";
    public String pictureLarge = "";
    public String pictureMiddle = "";
    public String pictureSmall = "";
    public String country = "";
    public String province = "";
    public String city = "";
}
