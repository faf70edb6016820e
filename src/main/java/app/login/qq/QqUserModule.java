/*
 * GameModule named "user_qq" that implements UserModule over the Tencent SDK. init must run before
 * anything else: it creates the Tencent instance and two main-looper handlers. login and
 * queryUserInfo post messages 1 and 4 to those handlers, so the SDK calls run on the main thread,
 * and the inner listener classes turn the responses into results. A successful sign-in or a cloud
 * record is saved in memory and in QqLoginStore, then message 6 makes resultHandler report
 * getLoginRecord to the user listener. Wake-up intents build a separate launch record.
 */
package app.login.qq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.UserToken;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.d;

import org.json.JSONObject;

import app.login.UserModule;
import app.login.qq.store.QqLoginStore;
import app.sdk.framework.core.module.GameModule;
import app.util.DateUtil;
import app.util.HostUtils;
import app.storage.file.Logger;

public class QqUserModule extends GameModule implements UserModule {
	/**
	 * Created in init; only message 1 is acted on, starting the SDK sign-in.
	 */
	private Handler loginHandler = null;
	/**
	 * Created in init; handles message 6 (report login) and message 4 (fetch user info).
	 */
	private Handler resultHandler = null;
	private UserListener userListener = null;
	/**
	 * In-memory copy of the last saved record, loaded lazily from QqLoginStore. getQqUserLoginRet
	 * rewrites its ret and flag on each read.
	 */
	private QqUserLoginRet localLoginRet = null;

	/**
	 * Built from the last matching wake-up intent and returned by getLaunchRecord; null until such
	 * an intent is parsed.
	 */
	private QqUserLoginRet intentLoginRet = null;
	private Tencent tencent = null;

    public QqUserModule() {
		super();
		// The same string QqLoginApi passes to ModuleRegistry.getModule.
		name = "user_qq";
		Logger.info("YSDK_DOCTOR", "new QQUserModule");
	}

	@Override
	public void init() {
    	Logger.info("YSDK_USER_QQ", "QQUserModule init start");
		tencent = Tencent.createInstance(d.k().n(), d.k().e());
		loginHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					tencent.login(d.k().b(), "all", new QqLoginListener());
				}
			}
		};
		resultHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message 6 is dropped silently if no user listener has been set yet.
				if (msg.what == 6 && userListener != null) {
					userListener.OnLoginNotify(getLoginRecord());
				} else if (msg.what == 4) {
					// msg.obj must be the UserRelationListener that queryUserInfo attached.
					tencent.getUserInfo(new QqUserInfoListener((UserRelationListener) msg.obj));
				}
			}
		};
	}

	/** The QQ sign-in's answer: the tokens are stored and the login reported (message 6). */
	private class QqLoginListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			JSONObject json = (JSONObject) response;
			// Expiries are stored as absolute seconds, for example now 1,000,000 and expires_in
			// 7200 gives 1,007,200.
			long currentSecond = System.currentTimeMillis() / 1000;
			QqUserLoginRet loginRet = new QqUserLoginRet();
			loginRet.open_id = json.optString("openid");
			loginRet.accessToken = json.optString("access_token");
			loginRet.accessTokenExpire = currentSecond + json.optLong("expires_in");
			loginRet.payToken = json.optString("pay_token");
			// The pay token expiry is not taken from the response but fixed at 518,400 s (six
			// days) from now.
			loginRet.payTokenExpire = currentSecond + 518400L;
			loginRet.pf = json.optString("pf");
			loginRet.pf_key = json.optString("pfkey");
			// The record is saved before message 6 is sent, so the handler's getLoginRecord
			// already sees it.
			saveLoginRet(loginRet);
			resultHandler.sendEmptyMessage(6);
		}

		@Override
		public void onError(UiError error) {
			notifyFailure(1002, error.errorMessage);
		}

		@Override
		public void onCancel() {
			notifyFailure(1001, "user cancel");
		}

		/**
		 * Builds a failure record with ret 1; onError uses flag 1002 and onCancel uses flag 1001.
		 * Nothing is saved, so the stored record stays as it was, and the result is dropped if no
		 * listener is set.
		 */
		private void notifyFailure(int flag, String msg) {
			QqUserLoginRet result = new QqUserLoginRet();
			result.ret = 1;
			result.flag = flag;
			result.msg = msg;
			if (userListener != null) {
				userListener.OnLoginNotify(result);
			}
		}
	}

	/** The QQ user info as a relation result (message 4). */
	private class QqUserInfoListener implements IUiListener {
		private final UserRelationListener listener;

		QqUserInfoListener(UserRelationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onComplete(Object response) {
			JSONObject json = (JSONObject) response;
			UserRelationRet ret = new UserRelationRet();
			ret.ret = json.optInt("ret");
			// The flag simply copies the response's ret value.
			ret.flag = ret.ret;
			ret.info_type = 1;
			ret.platform = 1;
			PersonInfo person = new PersonInfo();
			// The open id comes from getLoginRecord, which may reload the record from the store
			// and refresh its expiry flag.
			person.openId = getLoginRecord().open_id;
			person.nickName = json.optString("nickname");
			person.gender = json.optString("gender");
			person.pictureMiddle = json.optString("figureurl_qq_2");
			ret.persons.add(person);
			listener.OnRelationNotify(ret);
		}

		@Override
		public void onError(UiError error) {
			// Only msg is set; the other fields keep their defaults.
			UserRelationRet ret = new UserRelationRet();
			ret.msg = error.errorMessage;
			listener.OnRelationNotify(ret);
		}

		@Override
		public void onCancel() {
			// Cancel is routed through onError, so the listener receives a result whose message is
			// "user cancel".
			onError(new UiError(1001, "user cancel"));
		}
	}

	@Override
	public WakeupRet handleIntent(Intent intent){
		Logger.info("YSDK_DOCTOR", "QQ handleIntent");

		if (null == intent) {
			return null;
		}

		Bundle extras = intent.getExtras();
		if (null == extras) {
			return null;
		}
		String platformName = extras
				.getString("platformId");
		// The "platform" key is a fallback for when "platformId" is empty.
		if (HostUtils.isEmpty(platformName)) {
			platformName = extras
					.getString("platform");
		}

		if ("qq_m"
				.equals(platformName)) {
			return parseWakeupIntent(intent);
		}

		if (!HostUtils
				.isEmpty(extras
						.getString("current_uin"))) {
			return parseWakeupIntent(intent);

		}
		return null;

	}

	@Override
	public void setUserListener(UserListener userListener) {
		Logger.info("YSDK_DOCTOR", "QQ OK-setUserListener");
		this.userListener = userListener;
	}

	@Override
	public void login() {
		Logger.info("YSDK_DOCTOR", "QQ OK-login");
		Message msg = new Message();
		msg.what = 1;

		loginHandler.sendMessage(msg);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("YSDK_USER_QQ", "onActivityResult requestCode:"+requestCode);
		Logger.info("YSDK_USER_QQ", "onActivityResult resultCode:"+resultCode);
		return false;
	}

	@Override
	public void logout() {
		Logger.info("YSDK_DOCTOR", "QQ OK-logout");
   	}

	@Override
	public void loginWithCloudRecord(UserLoginRet userLoginRet) {
		Logger.info("YSDK_CG_LOGIN", "loginWithCloudRecord");
		// 强转类型时要判断下。
		if (!(userLoginRet instanceof QqUserLoginRet)) {
			Logger.error("YSDK_CG_LOGIN", "userLoginRet type error");
			QqUserLoginRet result = new QqUserLoginRet();
			result.ret = -1;
			result.flag = 3100;
			userListener.OnLoginNotify(result);
			return;
		}
		loginWithCloudRecordInner((QqUserLoginRet) userLoginRet);
	}
	/**
	 * 云游戏逻辑处理
	 * 
	 * @param loginRet
	 */
	private void loginWithCloudRecordInner(QqUserLoginRet loginRet) {
		Logger.info("YSDK_CG_LOGIN", "loginWithCloudRecordInner");
		saveLoginRet(loginRet);
		Logger.info("YSDK_DOCTOR", "QQ OK-loginWithCloudRecordInner");
		Message msg = new Message();
		msg.what = 6;
		resultHandler.sendMessage(msg);
	}
	
	/**
	 * Keeps the memory copy and the store in step; callers then send message 6 to report.
	 */
	private void saveLoginRet(QqUserLoginRet loginRet) {
		Logger.info("YSDK_USER_QQ", "save QQUserLoginRet To DB");
		localLoginRet = loginRet;
		QqLoginStore.save(loginRet);
	}
 
	@Override
	public void queryUserInfo(UserRelationListener userRelationListener) {
		Logger.info("YSDK_USER_QQ", "QQ OK-queryUserInfo");
        // obtainMessage binds the message to resultHandler; the listener travels in obj.
        Message msg = resultHandler.obtainMessage(4);
        msg.obj = userRelationListener;
        resultHandler.sendMessage(msg);
	}

	@Override
	public UserLoginRet getLoginRecord() {
		Logger.info("YSDK_USER_QQ", "QQ OK-getLoginRecord");
		Logger.info("YSDK.UserModule", "getLoginRecord");
		return toUserLoginRet(getQqUserLoginRet());
	}
	
	@Override
	public UserLoginRet getLaunchRecord(){
		return intentLoginRet;
	}

	/**
	 * The open id comes from "openid", falling back to "current_uin". The WakeupRet carries all
	 * extras as a string, while a separate login record goes into intentLoginRet. Only when both
	 * atoken and ptoken are present does that record get tokens along with ret 0 and flag 0.
	 */
	private WakeupRet parseWakeupIntent(Intent intent){
		Bundle extras = intent.getExtras();
		String open_id = extras.getString("openid");
		if (HostUtils.isEmpty(open_id)) {
            open_id = extras.getString("current_uin");
        }
			
		WakeupRet ret = new WakeupRet();
		ret.platform = 1;
		ret.open_id = open_id;
		ret.ext_info = DateUtil.bundleToString(extras);    
		QqUserLoginRet loginRet = new QqUserLoginRet();
		
		loginRet.platform = 1;
		loginRet.open_id = open_id;
		String atoken = extras
				.getString("atoken");
		String ptoken = extras
				.getString("ptoken");
		
	    if (!HostUtils.isEmpty(atoken)
				&& !HostUtils.isEmpty(ptoken)) {
			long currentSecond=System.currentTimeMillis()/1000;
			loginRet.flag = 103002;
			// accessToken
			loginRet.accessToken = atoken;
			// 7,776,000 s is 90 days from now; the pay token below gets six days.
			loginRet.accessTokenExpire = currentSecond
					+ 7776000L;

			// payToken
			loginRet.payToken = ptoken;
			loginRet.payTokenExpire =currentSecond
					+ 518400L;

			// 正常返回
			loginRet.ret = 0;
			loginRet.flag = 0;
		}
		String pfKey = extras.getString("pfKey");
		// pf_key is only set when the extra is non-empty.
		if (!HostUtils.isEmpty(pfKey)) {
			loginRet.pf_key = pfKey;
		}
		// Stored even when the tokens were missing, so getLaunchRecord then returns a record
		// without tokens.
		intentLoginRet = loginRet;
		return ret;
	}

	private QqUserLoginRet getQqUserLoginRet() {
		Logger.info("YSDK_USER_QQ", "getQQUserLoginRet");
		// Lazy load from the store on the first read after the module is created.
		if(localLoginRet==null){
			Logger.info("YSDK.UserModule", "qqUserModule getLoginRecord == null");
			localLoginRet=readLastLoginRet();
			Logger.info("YSDK.UserModule", "qqUserModule mLocalLoginRet loaded");
		}

		long nowSecond = System.currentTimeMillis() / 1000;
		int userLoginFlag = 0;
		// The access token is checked first, so it wins when both tokens are near expiry. For
		// example, with now at 1,000,000 and an access expiry of 1,050,000, the threshold is
		// 963,600, so ret becomes 1 and flag 101001. Otherwise a pay token within 43,200 s (half a
		// day) of expiry gives 101002.
		if (nowSecond > (localLoginRet.accessTokenExpire - 86400L)) {
			Logger.info("YSDK.UserModule", "getLoginRecord 2");
			localLoginRet.ret = 1;
			userLoginFlag = 101001;

		}else if(nowSecond > (localLoginRet.payTokenExpire - 43200L)){
			// 半天之内的过期
			Logger.info("YSDK.UserModule", "getLoginRecord 3");
			localLoginRet.ret = 1;
			userLoginFlag = 101002;
		}else {
			Logger.info("YSDK.UserModule", "getLoginRecord 4");
			localLoginRet.ret = 0;
			userLoginFlag = 0;
		}
		
        // The flag is written onto the cached record itself, so every holder of that object sees
        // it.
        localLoginRet.flag = userLoginFlag;
        Logger.info("YSDK_USER_QQ", "getQQUserLoginRet："+localLoginRet.flag);
		return localLoginRet;
	}
	
	/**
	 * Copies the base fields and forces platform 1. The tokens are then added as type 1 (access)
	 * and type 2 (pay), with values and expiries from the QQ record.
	 */
	private UserLoginRet toUserLoginRet(QqUserLoginRet qqourlr) {
		Logger.info("YSDK_USER_QQ", "QQUserLoginRet2UserLoginRet");
        UserLoginRet result=new UserLoginRet(qqourlr);
        result.platform=1;

        if (qqourlr != null) {
			UserToken at=new UserToken();
			at.type= 1;
			at.value=qqourlr.accessToken;
			at.expiration=qqourlr.accessTokenExpire;
			result.token.add(at);
			
			UserToken pt=new UserToken();
			pt.type=2;
			pt.value=qqourlr.payToken;
			pt.expiration=qqourlr.payTokenExpire;
			result.token.add(pt);
        }
		return result;
	}
 
	private QqUserLoginRet readLastLoginRet() {
		Logger.info("YSDK_USER_QQ", "read Last QQUserLoginRet Form DB");
		return QqLoginStore.load();
	}

}
