/*
 * Login result for the QQ path, adding access and pay tokens to UserLoginRet. Expiries are
 * absolute seconds as set by QqUserModule; fields default to empty strings and 0, and platform is
 * fixed at 1.
 */
package app.login.qq;

import com.tencent.ysdk.module.user.UserLoginRet;

public class QqUserLoginRet extends UserLoginRet {
    public String accessToken = "";
    public long accessTokenExpire = 0;

    public String payToken = "";
    public long payTokenExpire = 0;
    public QqUserLoginRet() {
        platform = 1;
    }

    @Override
    public String toString() {
        String qqLoginRet = "";
        qqLoginRet+="access_token : "+accessToken+"\n";
        qqLoginRet+="access_token_expire : "+accessTokenExpire+"\n";
        qqLoginRet+="pay_token :"+payToken+"\n";
        qqLoginRet+="pay_token_expire"+payTokenExpire+"\n";
        qqLoginRet+="regChannel"+this.getRegChannel()+"\n";
        return "QQUserLoginRet : \n"+super.toString()+qqLoginRet;
    }
}
