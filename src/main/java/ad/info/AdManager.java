/*
 * Loads ad data through AdInfoRequest and, when the reply is usable, arranges for a float window
 * to be offered after login. loadAd hands the request to k.a().a, and the anonymous callback
 * receives the AdInfoResponse that AdInfoRequest builds in onSuccess or onFailure. A reply is kept
 * only if its status field a is 0 and its AdInfo has a non-empty action and a non-empty picture
 * URL. The first such reply also creates AdLoginListener, which registers itself with
 * LoginManager. From then on, each successful login notification of login type 0 builds an
 * anonymous d whose a() returns 3 and passes it to c_2.a().a.
 */
package ad.info;

import android.text.TextUtils;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.floatingwindow.c_2;
import com.tencent.ysdk.shell.framework.floatingwindow.d;
import com.tencent.ysdk.shell.framework.request.h;
import com.tencent.ysdk.shell.framework.request.k;

import ad.info.model.AdInfo;
import ad.info.model.AdInfoRequest;
import ad.info.model.AdInfoResponse;
import app.login.LoginListener;
import app.login.LoginManager;
import app.storage.file.Logger;

public class AdManager {

    private static final String AD_TAG = "AD_Module";

    /**
     * Created lazily in the synchronized getInstance, so concurrent first calls share one object.
     */
    private static AdManager instance;
    private AdLoginListener loginListener;
    /**
     * The most recently accepted ad; it is only replaced by a reply that passes the checks in the
     * callback.
     */
    private AdInfo adInfo;

    private AdManager(){

    }

    public static synchronized AdManager getInstance(){
        if(instance == null){
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAd(){
        Logger.info(AD_TAG,"load ADinfo ");
        k.a().a(new AdInfoRequest(new h<AdInfoResponse>() {
            @Override
            public void a(AdInfoResponse response) {
                Logger.debug(response.toString());
                // This is the same status test AdInfoResponse.b uses before it parses the data, so
                // a non-zero status means no AdInfo was filled.
                if(response.a == 0){
                    AdInfo adInfo = response.adInfo;
                    // AdInfo can be non-null with empty fields, for example when the data value is
                    // JSON null, because parseAdInfo creates it before validating. These checks
                    // reject that case.
                    if(adInfo != null && !TextUtils.isEmpty(adInfo.getAction()) && !TextUtils.isEmpty(adInfo.getPicUrl())){
                        AdManager.this.adInfo = adInfo;
                        // The listener is built only once, so repeated loadAd calls do not
                        // register duplicate listeners with LoginManager.
                        if(loginListener == null){
                            loginListener = new AdLoginListener();
                        }
                    }else{
                        Logger.error(AD_TAG,"load ad get null response, can't show ad");
                    }
                }else{
                    Logger.warn(AD_TAG,"load ad get bad response, don't show ad");
                }
            }
        }));
    }




    class AdLoginListener implements LoginListener{

        AdLoginListener(){
            // Registering in the constructor means that creating the listener is enough for it to
            // start receiving login notifications.
            LoginManager.addListener(this);
        }

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            // A null notification is ignored without logging.
            if(userLoginRet != null){
               // Both ret and flag must be 0; any other combination is logged as a failed login.
               if(userLoginRet.ret == 0 && userLoginRet.flag ==0){
                   Logger.info(AD_TAG,"ADinfo login Type"+userLoginRet.getLoginType());
                   // Only login type 0 leads to a float window; other types are logged and then
                   // ignored.
                   if(userLoginRet.getLoginType() == 0){
                       d floatWindow =new d() {
                           @Override
                           public int a() {
                               return 3;
                           }
                       };
                       c_2 floatWindowManager = c_2.a();

                       floatWindowManager.a(floatWindow);
                   }
               }else{
                   Logger.error(AD_TAG,"ADinfo login Fail");
               }
            }
        }
    }

}
