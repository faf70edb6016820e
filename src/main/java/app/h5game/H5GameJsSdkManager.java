/*
 * Connects JavaScript requests from an H5 game page to YSDK login, payment and friend-relation
 * calls, and sends each result back as a JSON string. Each JS entry point first checks the enabled
 * flag. It then stores the callback name, code and argument for its kind of request together with
 * the bridge, and starts the SDK action with this singleton as the listener. When the SDK
 * notifies, the matching On*Notify method checks that a callback is pending, builds the JSON,
 * passes it to the stored bridge and clears the pending fields. All instance methods synchronize
 * on the one instance, so requests and notifications never interleave on these fields.
 */
package app.h5game;

import app.login.LoginManager;
import app.login.LoginListener;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.web.jsbridge.a_2;

import org.json.JSONException;
import org.json.JSONObject;

import app.storage.file.Logger;

public class H5GameJsSdkManager implements UserListener, LoginListener, UserRelationListener, PayListener
{
	/**
	 * Created lazily in getInstance; the class-level lock on that method ensures only one instance
	 * is ever built.
	 */
	private static H5GameJsSdkManager instance;
	/**
	 * Each kind of request (login, pay, relation) keeps one pending callback as a name, code and
	 * argument. A new request of the same kind overwrites the previous one. A send method resets
	 * the three fields to null and 0 after delivering, which marks the slot free.
	 */
	private String loginCallbackName;
	private String loginCallbackArg;
	private int loginCallbackCode;
	private String payCallbackName;
	private String payCallbackArg;
	private int payCallbackCode;
	private String relationCallbackName;
	private String relationCallbackArg;
	private int relationCallbackCode;
	/**
	 * Bridge from the most recent JS request of any kind, and every result is sent through it. A
	 * login result therefore goes to whichever bridge made the last call.
	 */
	private a_2 jsCallback;
	/**
	 * Set by H5GameModule.init from configuration; while false, every JS entry point returns
	 * without storing a callback or starting an SDK call.
	 */
	public boolean enabled = false;

	private H5GameJsSdkManager() {}

	public static synchronized H5GameJsSdkManager getInstance() {
		if (instance == null) {
			instance = new H5GameJsSdkManager();
		}
		return instance;
	}

	/**
	 * Nothing is sent unless a bridge and a pending relation name and argument exist. Only the
	 * first person in persons is reported. With an empty list the JSON holds just flag, info_type
	 * and platform.
	 */
	private synchronized void sendRelationResult(UserRelationRet relationRet)
	{
		if( null == jsCallback || TextUtils.isEmpty(relationCallbackName)|| TextUtils.isEmpty(relationCallbackArg))
		{
			return;
		}
		JSONObject joRelationRet = new JSONObject();
		try
		{
			/**
			 * 获取平台好友，平台
			 */
			joRelationRet.put("flag", relationRet.flag);
			joRelationRet.put("info_type", relationRet.info_type);
			joRelationRet.put("platform", relationRet.platform);
			PersonInfo person = relationRet.persons.isEmpty() ? null : relationRet.persons.firstElement();
			if (person != null)
			{
				joRelationRet.put("nick_name", person.nickName);
				joRelationRet.put("userid", person.userId);
				joRelationRet.put("openid", person.openId);
				joRelationRet.put("gender", person.gender);
				joRelationRet.put("pic_l", person.pictureLarge);
				joRelationRet.put("pic_m", person.pictureMiddle);
				joRelationRet.put("pic_s", person.pictureSmall);
				joRelationRet.put("country", person.country);
				joRelationRet.put("province", person.province);
				joRelationRet.put("city", person.city);
			}

		}
		catch(JSONException e)
		{
			// A JSONException is only printed, and the partly filled object is still sent with the
			// keys put before the failure.
			e.printStackTrace();
		}
		
		jsCallback.a(relationCallbackName, relationCallbackCode, relationCallbackArg,
				joRelationRet.toString());
		// Clearing the slot means a later relation notification with no new request is dropped in
		// OnRelationNotify.
		relationCallbackName = null;
		relationCallbackCode = 0;
		relationCallbackArg = null;

	}

	/**
	 * Logs a warning on every call while disabled, so a page that keeps calling produces one line
	 * per call.
	 */
	private  boolean isEnabled() {
		if (!enabled) {
			Logger.warn("H5GameModule is closed ,set Config Enable first.");
		}
		return enabled;
	}

	/**
	 * 生成支付信息
	 */
	private synchronized void sendPayResult(final PayRet payRet)
	{

		// A missing bridge or a missing pending pay name or argument means the result is dropped
		// without error.
		if( null == jsCallback || TextUtils.isEmpty(payCallbackName)|| TextUtils.isEmpty(payCallbackArg))
		{
			return;
		}
		JSONObject joRet = new JSONObject();
		try
		{
			joRet.put("flag", payRet.flag);
			joRet.put("extend_info", payRet.extendInfo);
			joRet.put("platform", payRet.platform);
			joRet.put("pay_channel", payRet.payChannel);
			joRet.put("pay_reserve1", payRet.payReserve1);
			joRet.put("pay_reserve2", payRet.payReserve2);
			joRet.put("pay_reserve3", payRet.payReserve3);
			joRet.put("pay_state", payRet.payState);
			joRet.put("pay_provide_state", payRet.provideState);
			joRet.put("pay_real_save_num", payRet.realSaveNum);
			joRet.put("pay_ysdk_ext_info", payRet.ysdkExtInfo);
			joRet.put("pay_msg", payRet.msg);
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}


		// After delivery the pay slot is cleared, so one purchase request gets at most one reply
		// through this path.
		jsCallback.a(payCallbackName, payCallbackCode, payCallbackArg, joRet.toString());
		payCallbackName = null;
		payCallbackCode = 0;
		payCallbackArg = null;

	}

	private synchronized void sendLoginResult(UserLoginRet loginRet)
	{
		// Called both from OnLoginNotify and directly by loginWithRecord; the guard ensures
		// nothing is sent when no login request is pending.
		if( null == jsCallback || TextUtils.isEmpty(loginCallbackName)|| TextUtils.isEmpty(loginCallbackArg))
		{
			return;
		}
		JSONObject jsCallBack = new JSONObject();
		try
		{
			jsCallBack.put("flag", loginRet.flag);//登陆状态码
			jsCallBack.put("login_type", loginRet.getLoginType());//来源标识
			jsCallBack.put("user_type", loginRet.getUserType());////用户类型
			jsCallBack.put("access_token", loginRet.getAccessToken());//登陆态
			jsCallBack.put("pay_token", loginRet.getPayToken());//支付票据
			jsCallBack.put("reg_channel", loginRet.getRegChannel());
			jsCallBack.put("nick_name", loginRet.nick_name);//昵称
			jsCallBack.put("open_id", loginRet.open_id);//openid
			jsCallBack.put("pf", loginRet.pf);//pf
			jsCallBack.put("pf_key", loginRet.pf_key);//pfkey
			jsCallBack.put("platform", loginRet.platform);//平台信息

		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		jsCallback.a(loginCallbackName, loginCallbackCode, loginCallbackArg,
				jsCallBack.toString());
		loginCallbackName = null;
		loginCallbackCode = 0;
		loginCallbackArg = null;
	}

	@Override
	public synchronized void OnLoginNotify(UserLoginRet loginRet)
	{
		Logger.info("H5GameJSSDKManager ", "OnLoginNotify :"+loginRet.flag);
		// Repeats the check in sendLoginResult without the bridge test, so a notification with no
		// pending login only produces the log line.
		if( TextUtils.isEmpty(loginCallbackName)|| TextUtils.isEmpty(loginCallbackArg))
		{
			return;
		}

		sendLoginResult(loginRet);
	}


	@Override
	public synchronized void OnPayNotify(PayRet ret)
	{
		Logger.info("H5GameJSSDKManager ", "OnPayNotify :"+ret.flag);
		if( TextUtils.isEmpty(payCallbackName)|| TextUtils.isEmpty(payCallbackArg))
		{
			return;
		}
		sendPayResult(ret);
	}

	@Override
	public synchronized void OnRelationNotify(UserRelationRet relationRet)
	{
		Logger.info("H5GameJSSDKManager ", "OnRelationNotify :"+relationRet.flag);
		if( TextUtils.isEmpty(relationCallbackName)|| TextUtils.isEmpty(relationCallbackArg))
		{
			return;
		}
		sendRelationResult(relationRet);
	}

	@Override
	public synchronized void OnWakeupNotify(WakeupRet wakeupRet)
	{
		// Wakeup notifications are only logged; there is no callback slot for them.
		Logger.info("H5GameJSSDKManager ", "OnWakeupNotify :"+wakeupRet.flag);
	}

	/**
	 * 登陆(JS调用)
	 */
	public synchronized void login(a_2 bridge,
			Uri uri, int callbackCode, String callbackName, String callbackArg)
	{
		if (!isEnabled()) {
			return;
		}
		// The callback fields are filled before the listener is added and login starts. A
		// notification delivered during the login call therefore already finds them set.
		loginCallbackName = callbackArg;
		loginCallbackCode = callbackCode;
		loginCallbackArg = callbackName;
		jsCallback = bridge;
		LoginManager.getInstance().addLoginListener(this);
		LoginManager.getInstance().login();
	}
	/**
	 * 微信登陆
	 */
	public synchronized void loginWeChat(a_2 bridge,
			Uri uri, int callbackCode, String callbackName, String callbackArg)
	{
		if (!isEnabled()) {
			return;
		}
		loginCallbackName = callbackArg;
		loginCallbackCode = callbackCode;
		loginCallbackArg = callbackName;
		jsCallback = bridge;
		LoginManager.getInstance().addLoginListener(this);
			// Same flow as login, but asks LoginManager for the WX platform instead of its default
			// login.
			LoginManager.getInstance().loginWithPlatform(ePlatform.WX);
	}
	/**
	 * QQ登陆
	 */
	public synchronized void loginQQ(a_2 bridge,
			Uri uri, int callbackCode, String callbackName, String callbackArg)
	{
		if (!isEnabled()) {
			return;
		}
		loginCallbackName = callbackArg;
		loginCallbackCode = callbackCode;
		loginCallbackArg = callbackName;
		jsCallback = bridge;
		LoginManager.getInstance().addLoginListener(this);
		// Same flow as login, but for the QQ platform.
		LoginManager.getInstance().loginWithPlatform(ePlatform.QQ);
	}
	/**
	 * A方式，直接走YSDKAPI支付(JS调用)
	 */
	public synchronized void buyGoods(a_2 bridge,
			Uri uri, int callbackCode, String callbackName, String callbackArg)
	{
		if (!isEnabled()) {
			return;
		}
		payCallbackName = callbackArg;
		payCallbackCode = callbackCode;
		payCallbackArg = callbackName;
		jsCallback = bridge;
		// Parameters absent from the URI come back null from getQueryParameter and are passed to
		// the SDK unchanged.
		String zoneId = uri.getQueryParameter("zoneid");
		String itemUrl = uri.getQueryParameter("item_url");
		// The result arrives through OnPayNotify, because this instance is passed as the pay
		// listener.
		YSDKApi.buyGoods(zoneId, itemUrl, null, "ysdkExt", this);
	}
	/**
	 * B方式，走YSDKAPI充值(JS调用)
	 */
	public synchronized void recharge(a_2 bridge,
			Uri uri, int callbackCode, String callbackName, String callbackArg)
	{
		if (!isEnabled()) {
			return;
		}
		payCallbackName = callbackArg;
		payCallbackCode = callbackCode;
		payCallbackArg = callbackName;
		jsCallback = bridge;
		String zoneId = uri.getQueryParameter("zoneid");
		String saveValue = uri.getQueryParameter("save_value");
		// save_value is passed as the raw string; unlike buyGoodsWithMidas, no number parsing
		// happens here.
		YSDKApi.recharge(zoneId, saveValue, false, null, "ysdkExt", this);
	}

	/**
	 * C方式，直接走YSDKAPI及Midas支付(JS调用)
	 */
	public synchronized void buyGoodsWithMidas(a_2 bridge,
			Uri uri, int callbackCode, String callbackName, String callbackArg)
	{
		if (!isEnabled()) {
			return;
		}
		payCallbackName = callbackArg;
		payCallbackCode = callbackCode;
		payCallbackArg = callbackName;
		jsCallback = bridge;

		// 游戏服务器分区
		String zoneId = uri.getQueryParameter("zoneid");
		// 应用宝支付所需参数(应用和道具必要的信息)
		PayItem goods = new PayItem();
		// 商品ID
		goods.id = uri.getQueryParameter("itemid");
		// 商品名称
		goods.name = uri.getQueryParameter("item_name");
		// 商品描述
		goods.desc = uri.getQueryParameter("item_desc");
		// 商品单价
		String price = uri.getQueryParameter("item_price");
		// Price and count are set only when present, leaving PayItem's own values otherwise. For
		// item_price=600, goods.price becomes 600. A non-numeric value such as abc makes
		// Integer.parseInt throw NumberFormatException after the pay slot was already filled, so
		// that slot stays pending.
		if( !TextUtils.isEmpty(price))
		{
			goods.price = Integer.parseInt(price);
		}
		// 商品数量
		String num = uri.getQueryParameter("item_num");
		if( !TextUtils.isEmpty(num))
		{
			goods.num = Integer.parseInt(num);
		}
		// Midas支付所需参数
		String midasAppKey = uri.getQueryParameter("midas_appkey");
		YSDKApi.buyGoods(false, zoneId, goods, midasAppKey, null, "midasExt", "ysdkExt", this);
	}

	/**
	 * 登陆并返回登陆记录(JS调用)
	 */
	public synchronized void loginWithRecord(a_2 bridge,
			Uri uri, int callbackCode, String callbackName, String callbackArg)
	{
		if (!isEnabled()) {
			return;
		}
		loginCallbackName = callbackArg;
		loginCallbackCode = callbackCode;
		loginCallbackArg = callbackName;
		jsCallback = bridge;
		LoginManager.getInstance().addLoginListener(this);
		LoginManager.getInstance().autoLogin();

		// The stored login record is sent right away. If that send succeeds it clears the login
		// slot, so a later OnLoginNotify from autoLogin finds nothing pending and is only logged.
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		sendLoginResult(ret);
	}

	/**
	 * 查询好友关系(JS调用)
	 */
	public synchronized void queryRelation(a_2 bridge,
			Uri uri, int callbackCode, String callbackName, String callbackArg)
	{
		if (!isEnabled()) {
			return;
		}
		relationCallbackName = callbackArg;
		relationCallbackCode = callbackCode;
		relationCallbackArg = callbackName;
		jsCallback = bridge;
		LoginManager.getInstance().addLoginListener(this);
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		// The query runs only when the record's flag is 0. With any other flag no query starts and
		// no reply is sent, and the relation slot stays filled until a later relation
		// notification.
		if (ret.flag == 0)
		{
			// 平台
			ePlatform pf = ePlatform.getEnum(ret.platform);
			LoginManager.getInstance().queryRelation( pf, this);
		}
	}

}
