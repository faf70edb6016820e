package com.tencent.ysdk.module.user;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the platform SDK's login result (public API). */
public class UserLoginRet {
    public int ret = 1;
    public int flag = -1;
    public int platform;
    public String msg = "";
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String nick_name = "";
    public List<UserToken> token = new ArrayList<>();
    private String regChannel = "";
    private int loginType;
    private int userType;

    public UserLoginRet() {
    }

    public UserLoginRet(UserLoginRet other) {
        if (other == null) {
            return;
        }
        ret = other.ret;
        flag = other.flag;
        platform = other.platform;
        msg = other.msg;
        open_id = other.open_id;
        pf = other.pf;
        pf_key = other.pf_key;
        nick_name = other.nick_name;
        token = new ArrayList<>(other.token);
        regChannel = other.regChannel;
        loginType = other.loginType;
        userType = other.userType;
    }

    public String getRegChannel() {
        return regChannel;
    }

    public void setRegChannel(String regChannel) {
        this.regChannel = regChannel;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getUserType() {
        return userType;
    }

    public String getAccessToken() {
        return tokenOf(1);
    }

    public String getPayToken() {
        return tokenOf(2);
    }

    private String tokenOf(int type) {
        for (UserToken t : token) {
            if (t.type == type) {
                return t.value;
            }
        }
        return "";
    }

    @Override
    public String toString() {
        return "ret: " + ret + "\nflag: " + flag + "\nplatform: " + platform + "\nopen_id: " + open_id
                + "\npf: " + pf + "\nmsg: " + msg + "\n";
    }
}
