/*
 * Sets up device-identity and anti-fraud telemetry for an Android app through one process-wide
 * TelemetryManager instance. startSdk checks the settings and creates or reuses that instance, and
 * initialize then starts a background report thread and posts an AES-encrypted payload to the
 * "adConfig" service. The flags in the reply decide which SDKs start: the device-ID query,
 * FMAgent, and AppLog with MSManager. They also set the static tly, ck and dir switches, which
 * gate MotionSampler collection, recordTouch and reportRandomly. getDefault supplies a fallback
 * instance, so the static helpers can read a context and channel even before startSdk has run.
 */
package c.l.o;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.MotionEvent;

import c.l.hxantisdk.RequestHelper;

import cn.shuzilm.core.Main;
import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.TDOption;
import cn.tongdun.android.shell.inter.FMCallback;

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.mobsec.metasec.ml.MSConfig;
import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.http.ConfigCallback;
import app.device.http.Logger;
import app.device.http.NamedThread;
import app.device.http.TouchData;
import app.net.api.ApiConfig;
import app.net.api.ConfigService;
import app.net.api.DeviceInfo;
import app.net.api.HttpClientManager;
import app.telemetry.AppLogAdapter;
import app.telemetry.DeviceIdReporter;
import app.telemetry.MotionSampler;

/**
 * 所有的对外接口在这
 */
public class TelemetryManager {

    /**
     * Shared singleton; startSdk or getDefault creates it, so getInstance returns null until one
     * of them has run.
     */
    private static TelemetryManager instance;
    /**
     * Set from the config reply's tly_flag and copied into MotionSampler.collecting; false until a
     * config reply arrives.
     */
    private static boolean tlyEnabled;

    /**
     * Set from ck_flag; while false, recordTouch returns at once and stores nothing.
     */
    private static boolean ckEnabled;

    /**
     * Set from dir_flag; while false, reportRandomly never starts a thread.
     */
    private static boolean dirEnabled;
    /**
     * Null only between construction and the assignment in initialize or getDefault; every
     * instance getter checks for null.
     */
    private Settings2 settings;

    private void initialize(Settings2 setting, ResultCallback callback, ReportCallback reportCallback) {
        this.settings = setting;
        // The context is handed to AesUtils here, before the AesUtils.encrypt call below builds
        // the request body.
        AesUtils.getInstance().setContext(Settings2.getContext(settings));

        String s = "mConfig " + settings + "  " + Settings2.getContext(settings);
        /**
         * 启动上报
         */
        startReportThread(reportCallback);
        // The secret setting, already checked non-empty by startSdk, is stored as ApiConfig.domain
        // before the config request is issued below.
        ApiConfig.domain = Settings2.getSecret(setting);
        // Double-checked creation of the shared RequestHelper, so repeated initialize calls reuse
        // one helper.
        if (RequestHelper.instance == null) {
            synchronized (RequestHelper.class) {
                if (RequestHelper.instance == null) {
                    RequestHelper.instance = new RequestHelper();
                }
            }
        }
        RequestHelper requestHelper = RequestHelper.instance;
        //获取开关和加密密钥
        RequestHelper.ConfigListener listener = new RequestHelper.ConfigListener() {
            @Override
            public void onConfig(RequestHelper.ConfigEntity config, String secret) {
                // sm_flag picks the path: query an ID and report it asynchronously, or report an
                // empty token straight away. In both cases the secret from the config reply goes
                // out as the second callback argument.
                if (config.sm_flag) {
                    //数盟开关开启
                    queryDeviceId(callback, secret);
                } else if (callback != null) {
                    callback.onResult("", secret);
                }
                //同盾反作弊开关开启
                if (config.td_flag) {
                    initTongdunAgent();
                }
                //AppLog开关开启
                if (config.hs_flag) {
                    initAppLog();
                }
                // The three boolean switches are written on every successful reply, so a later
                // reply can turn a switch off again.
                setTlyEnabled(config.tly_flag);
                setCkEnabled(config.ck_flag);
                passThroughYsdk(config.ysdk_flag);
                setDirEnabled(config.dir_flag);
                // Runs after setTlyEnabled, so the sampler picks up the value just stored.
                MotionSampler.getInstance(TelemetryManager.getInstance().getContext()).collecting = isTlyEnabled();
            }

            @Override
            public void onError(int code, String error) {
                // On a failed config request, the ID query runs with a null secret and FMAgent
                // starts whatever the flags would have said. AppLog is not started, and the static
                // switches keep their earlier values, which is false if no reply ever came.
                queryDeviceId(callback, null);
                initTongdunAgent();
            }
        };
        HashMap<String, String> headers = new HashMap<>();
        // Both the sign_type header and the "data" field carrying the encrypted payload go with
        // the config request.
        headers.put("sign_type", "3");
        JSONObject object = new JSONObject();
        try {
            // getDefault returns the instance just initialized, so this is its payload setting, or
            // "" when unset. Catching JSONException leaves the body as "{}".
            object.put("data", AesUtils.encrypt(getDefault().getPayload()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
        ((ConfigService) HttpClientManager.Holder.INSTANCE.services.get("adConfig")).getConfig(body, headers)
                .enqueue(new ConfigCallback(requestHelper, listener));
    }

    /**
     * Calls Main.init and then Main.getQueryID with the default instance's context, base URL and
     * channel. The ID arrives asynchronously through notifyResult, and any exception thrown while
     * starting is only printed, so the callback is then never called.
     */
    private void queryDeviceId(ResultCallback resultCallback, String secret) {
        try {
            Main.init(TelemetryManager.getDefault().getContext(), TelemetryManager.getDefault().getBaseUrl());
            Main.getQueryID(TelemetryManager.getDefault().getContext(), TelemetryManager.getDefault().getChannel(), DeviceInfo.Holder.INSTANCE.getDeviceId3(), 1,
                    queryId -> notifyResult(resultCallback, secret, queryId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-tolerant relay from the async query result to the caller's ResultCallback, passing the
     * secret through unchanged.
     */
    static void notifyResult(ResultCallback callback, String secret, String result) {
        if (callback != null) {
            callback.onResult(result, secret);
        }
    }

    /**
     * 初始化TD SDK
     */
    private void initTongdunAgent() {
        // Builds the FMAgent option with production always true, whatever the settings say, and
        // with the channel as the app name. The event callback does nothing.
        TDOption option = new FMAgent.Builder()
                //是否是生产环境，只有在生产环境上传的数据才更准确
                .production(true)
                //app名字，填入应用的名字
                .appName(getChannel())
                //可选，如果需要设备指纹回调，可监听设备指纹，即device_token，
                // 注意: 设备指纹完全初始化以后才能获取设备指纹token.
                .callback(new FMCallback() {
                    @Override
                    public void onEvent(String s) {
                    }
                }).build();
//初始化SDK
        FMAgent.init(getContext(), option);
    }

    /*获取同盾token*/
    public static String getTongdunToken() {
        //根据获取token标识符，获取该设备标识，用于指定设备与唯一标识绑定。
        String black_box = FMAgent.onEvent(TelemetryManager.getDefault().getContext());
        return black_box;
    }

    /**
     * Static entry point so code that holds the instance can start FMAgent without the config
     * flags.
     */
    public static void startTongdun(TelemetryManager instance) {
        instance.initTongdunAgent();
    }

    private void initAppLog() {
        // Skips all AppLog and MSManager setup unless both appId and host are non-empty.
        if (TextUtils.isEmpty(Settings2.getAppId(settings)) || TextUtils.isEmpty(Settings2.getHost(settings))) {
            return;
        }
        Context context = Settings2.getContext(settings);
        String channel = Settings2.getChannel(settings);
        String appId = Settings2.getHost(settings);
        String extraValue = Settings2.getAppId(settings);

        // The two values are kept in DeviceIdReporter statics, where the MSConfig builder below
        // and incrementCounter read them back.
        DeviceIdReporter.appId = appId;
        DeviceIdReporter.extraValue = extraValue;

        InitConfig appLogConfig = new InitConfig(appId,channel);
        appLogConfig.ᕂ(0);
        appLogConfig.㞥(true);
        appLogConfig.ㆷ(true);

        AppLog.init(context.getApplicationContext(), appLogConfig);
        AppLog.ԙ(new AppLogAdapter());
        // The two values read from AppLog after init are passed into the MSConfig as its device ID
        // and install ID.
        String deviceId = AppLog.㰘();
        String InstallId = AppLog.ₐ();

        MSConfig config = new MSConfig.Builder(DeviceIdReporter.appId,DeviceIdReporter.extraValue)
                .setBDDeviceID(deviceId)
                .setClientType(1)
                .setChannel(channel)
                .setInstallID(InstallId)
                .build();
        MSManagerUtils.init(context.getApplicationContext(), config);
    }

    public static void startAppLog(TelemetryManager instance) {
        instance.initAppLog();
    }

    /**
     * 获取 bd_did，尚未获取到时保存回调
     */
    public static void requestBdDid(final DeviceIdCallback listener) {
        // A null listener is ignored. If DeviceIdReporter already holds a non-empty ID, the
        // listener gets it at once; otherwise it is stored, replacing any earlier waiting
        // listener.
        if (listener != null) {
            String bd_did = "bd_did=" + DeviceIdReporter.deviceId;
            if (!TextUtils.isEmpty(DeviceIdReporter.deviceId)) {
                listener.onDeviceId(DeviceIdReporter.deviceId);
            } else {
                DeviceIdReporter.listener = listener;
            }
        }
    }

    // 触点数据
    public static void recordTouch(MotionEvent motionEvent, TouchCallback listener) {
        // Builds one gesture record across calls in the static TouchData maps and lists: DOWN
        // stores the start point, each MOVE appends a point, and UP fills in the rest and delivers
        // it.
        if (!isCkEnabled()) {
            return;
        }
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();
            TouchData.data.put("adx", Integer.toString(x));
            TouchData.data.put("ady", Integer.toString(y));
        } else if (action == MotionEvent.ACTION_UP) {
            // The collected move points become JSON array text, so moves at x 120, 125 and 131
            // give "[120,125,131]".
            TouchData.data.put("amx", JSON.parseArray(JSON.toJSONString(TouchData.moveXs)).toString());
            TouchData.data.put("amy", JSON.parseArray(JSON.toJSONString(TouchData.moveYs)).toString());
            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();
            TouchData.data.put("aux", Integer.toString(x));
            TouchData.data.put("auy", Integer.toString(y));
            TouchData.data.put("timestamp", "" + System.currentTimeMillis());
            // The actionIndex from the UP event selects which pointer's tool type and touch sizes
            // are read.
            if (Build.VERSION.SDK_INT >= 14) {
                int actionIndex = motionEvent.getActionIndex();
                TouchData.data.put("tool_type", "" + motionEvent.getToolType(actionIndex));
                TouchData.data.put("major", "" + motionEvent.getTouchMajor(actionIndex));
                TouchData.data.put("minor", "" + motionEvent.getTouchMinor(actionIndex));
            }
            TouchData.data.put("touch_deviceId", "" + motionEvent.getDeviceId());
            TouchData.data.put("touch_source", "" + motionEvent.getSource());
            TouchData.data.put("touch_size", "" + motionEvent.getSize());
            TouchData.data.put("touch_pressure", "" + motionEvent.getPressure());
            TouchData.data.put("touch_orientation", "" + motionEvent.getOrientation());
            try {
                InputDevice device = motionEvent.getDevice();
                if (device == null) {
                    TouchData.data.put("inputdevice_id", "NULL");
                } else {
                    // Packs five device fields into one semicolon-separated value:
                    // name;id;descriptor;vendor;product.
                    TouchData.data.put("inputdevice_id", String.format("%s;%d;%s;%d;%d", device.getName(),
                            device.getId(), device.getDescriptor(), device.getVendorId(), device.getProductId()));
                    TouchData.data.put("inputdevice_info",
                            String.format("%d;%d", device.getSources(), device.getKeyboardType()));
                    KeyCharacterMap keyCharacterMap = device.getKeyCharacterMap();
                    if (keyCharacterMap == null) {
                        TouchData.data.put("key_character_info", "NULL");
                    } else {
                        TouchData.data.put("key_character_info", String.format("%d;%d;%d",
                                keyCharacterMap.getKeyboardType(), keyCharacterMap.getModifierBehavior(),
                                keyCharacterMap.describeContents()));
                    }
                    // 各轴取值范围，没有该轴时记为 -6
                    InputDevice.MotionRange majorRange = device.getMotionRange(MotionEvent.AXIS_TOUCH_MAJOR);
                    InputDevice.MotionRange minorRange = device.getMotionRange(MotionEvent.AXIS_TOUCH_MINOR);
                    InputDevice.MotionRange sizeRange = device.getMotionRange(MotionEvent.AXIS_SIZE);
                    InputDevice.MotionRange pressureRange = device.getMotionRange(MotionEvent.AXIS_PRESSURE);
                    InputDevice.MotionRange orientationRange = device.getMotionRange(MotionEvent.AXIS_ORIENTATION);
                    // Each missing axis range is written as -6, so a device without a pressure
                    // axis yields "-6.00;-6.00" in the pressure slots of axis_info.
                    float majorMin = majorRange == null ? -6.0F : majorRange.getMin();
                    float majorMax = majorRange == null ? -6.0F : majorRange.getMax();
                    float minorMin = minorRange == null ? -6.0F : minorRange.getMin();
                    float minorMax = minorRange == null ? -6.0F : minorRange.getMax();
                    float sizeMin = sizeRange == null ? -6.0F : sizeRange.getMin();
                    float sizeMax = sizeRange == null ? -6.0F : sizeRange.getMax();
                    float pressureMin = pressureRange == null ? -6.0F : pressureRange.getMin();
                    float pressureMax = pressureRange == null ? -6.0F : pressureRange.getMax();
                    float orientationMin = orientationRange == null ? -6.0F : orientationRange.getMin();
                    float orientationMax = orientationRange != null ? orientationRange.getMax() : -6.0F;
                    TouchData.data.put("axis_info",
                            String.format("%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f;%.2f", majorMin, majorMax,
                                    minorMin, minorMax, sizeMin, sizeMax, pressureMin, pressureMax, orientationMin,
                                    orientationMax));
                }
            } catch (Exception e) {
                // Any exception while reading the device overwrites inputdevice_id with "Error";
                // fields stored before the failure stay in the map.
                TouchData.data.put("inputdevice_id", "Error");
            }
            if (listener != null) {
                // The listener receives the live TouchData.data map, which is cleared right after
                // the call returns, so a listener that keeps the data must copy it.
                listener.onTouchReport(TouchData.data);
            }
            // Clearing all three collections after every UP means the next DOWN starts an empty
            // record.
            TouchData.moveXs.clear();
            TouchData.moveYs.clear();
            TouchData.data.clear();
        } else if (action == MotionEvent.ACTION_MOVE) {
            int x = (int) motionEvent.getRawX();
            int y = (int) motionEvent.getRawY();
            TouchData.moveXs.add(x);
            TouchData.moveYs.add(y);
        }
    }

    /**
     * A null context is ignored; otherwise the shared MotionSampler for that context starts and
     * delivers to the callback.
     */
    public static void registerCallback(Context context,final ParamsCallback callback) {
        if (context != null) {
            MotionSampler.getInstance(context).start(callback);
        }
    }

    public interface ParamsCallback {
        void onParams(HashMap<String, String> data);
    }

    /**
     * Stops the shared MotionSampler with true as its argument; a null context does nothing.
     */
    public static void unregisterCallback(Context context) {
        if (context != null) {
            MotionSampler.getInstance(context).stopSampling(true);
        }
    }

    /**
     * Stores the flag and returns the value passed in.
     */
    public static boolean setTlyEnabled(boolean tlyEnabled) {
        TelemetryManager.tlyEnabled = tlyEnabled;
        return tlyEnabled;
    }

    public static boolean isTlyEnabled() {
        return tlyEnabled;
    }

    public static boolean setCkEnabled(boolean ckEnabled) {
        TelemetryManager.ckEnabled = ckEnabled;
        return ckEnabled;
    }

    public static boolean isCkEnabled() {
        return ckEnabled;
    }

    /**
     * Stores nothing; it only returns its argument, so the ysdk flag has no effect beyond this
     * call.
     */
    public static boolean passThroughYsdk(boolean dpYsdkFlag) {
        return dpYsdkFlag;
    }

    public static TelemetryManager getInstance() {
        return instance;
    }

    /**
     * Both checks throw before any instance exists. If getDefault already made the fallback
     * instance, that same object is reused and initialize replaces its settings.
     */
    public static void startSdk(Settings2 setting, ResultCallback callback, ReportCallback reportCallback) {
        Objects.requireNonNull(Settings2.getContext(setting), "context is null");
        if (TextUtils.isEmpty(Settings2.getSecret(setting))) {
            throw new NullPointerException("baseUrl is null");
        }
        if (instance == null) {
            synchronized (TelemetryManager.class) {
                if (instance == null) {
                    instance = new TelemetryManager();
                }
            }
        }
        instance.initialize(setting, callback, reportCallback);
    }

    /**
     * @return 获取唯一本地devicetoken
     */
    public interface ResultCallback {
        /**
         * deviceToken is the ID from the device-ID query, or "" when sm_flag is off. payload
         * carries the secret from the config reply, or null after a failed config request.
         */
        void onResult(String deviceToken, String payload);
    }

    /**
     * 返回需要上报的数据
     */
    public interface ReportCallback {
        /**
         * 数据获取
         *
         * @param result
         */
        void onReport(Map<String, String> result);
    }

    public interface TouchCallback {
        void onTouchReport(Map<String,String> result);
    }

    /**
     * 设备ID回调
     */
    public interface DeviceIdCallback {
        void onDeviceId(String deviceId);
    }

    // 启动上报线程
    private void startReportThread(ReportCallback callback) {
        // Runs Logger.report once on a background-priority named thread. It starts before the
        // config request, so it does not depend on any flag.
        new NamedThread(new Runnable() {
            @Override
            public void run() {
                Logger.report(callback);
            }
        }, "ThreadPriorityFactory-" + "report", Process.THREAD_PRIORITY_BACKGROUND).start();
    }

    public static boolean setDirEnabled(boolean dpIsenable) {
        dirEnabled = dpIsenable;
        return dirEnabled;
    }

    /**
     * (int)(Math.random() * 10) gives 0 to 9, and only 0, 1 and 2 pass, so about 3 calls in 10
     * start a report thread.
     */
    public static void reportRandomly(ReportCallback callback) {
        if (!dirEnabled){
            return;
        }
        if ((int) (Math.random() * 10.0) <= 2) {
            new NamedThread(new Runnable() {
                @Override
                public void run() {
                    Logger.report(callback);
                }
            }, "ThreadPriorityFactory-" + "report", Process.THREAD_PRIORITY_BACKGROUND).start();
        }
    }

    public static int incrementCounter(String key) {
        // Reads from the multiprocess "file_user_data" preferences, with 1 as the default for a
        // missing key.
        SharedPreferences preferences = MultiprocessSharedPreferences.getSharedPreferences(TelemetryManager.getDefault().getContext(), "file_user_data", Context.MODE_PRIVATE);
        int current = preferences.getInt(key, 1);
        SharedPreferences.Editor edit = MultiprocessSharedPreferences.getSharedPreferences(TelemetryManager.getDefault().getContext(), "file_user_data", Context.MODE_PRIVATE).edit();
        // Stores the incremented count with apply, which writes in the background. The first call
        // for a key returns 1 and stores 2, and the next call returns 2.
        edit.putInt(key, current + 1);
        edit.apply();
        try {
            // Reports a "watchAd" event through MSManager for the stored appId. Any exception from
            // this step is swallowed, so the count is still returned.
            MSManager manager = MSManagerUtils.get(DeviceIdReporter.appId);
            manager.setBDDeviceID(DeviceIdReporter.deviceId);
            manager.report("watchAd");
        }catch (Exception e){
            //do nothing
        }

        return current;
    }

    // 当前日期，格式 yyyy-MM-dd
    public static String getCurrentDate() {
        // A new formatter is made on each call, using the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Lazily builds a fallback instance with channel "base", production false and every other
     * setting null. Until startSdk runs, getContext therefore returns null and getChannel returns
     * "base".
     */
    public static TelemetryManager getDefault() {
        if (instance == null) {
            synchronized (TelemetryManager.class) {
                if (instance == null) {
                    SettingsBuilder builder = new SettingsBuilder();
                    builder.setProduction(false);
                    builder.setChannel3("base");
                    TelemetryManager manager = new TelemetryManager();
                    manager.settings = builder.build2();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public String getPayload() {
        // Returns "" for a missing or empty payload, so callers such as initialize never see null.
        if (settings != null && !TextUtils.isEmpty(Settings2.getPayload(settings))) {
            return Settings2.getPayload(settings);
        }
        return "";
    }

    public boolean isProduction() {
        return settings != null && Settings2.isProduction(settings);
    }

    public String getAppKey() {
        return settings != null ? (Settings2.getAppKey(settings) != null ? Settings2.getAppKey(settings) : null) : "";
    }

    public String getBaseUrl() {
        return settings != null && Settings2.getBaseUrl(settings) != null ? Settings2.getBaseUrl(settings) : "";
    }

    /**
     * Gives "" rather than null when no channel is set, which is the value passed as the FMAgent
     * app name.
     */
    public String getChannel() {
        return settings != null && !TextUtils.isEmpty(Settings2.getChannel(settings)) ? Settings2.getChannel(settings) : "";
    }

    public Context getContext() {
        return settings != null && Settings2.getContext(settings) != null ? Settings2.getContext(settings) : null;
    }

    /**
     * Plain settings holder with a private constructor, so new objects come from
     * SettingsBuilder.build2. Its static accessors take the object as an argument and throw
     * NullPointerException if it is null, and each setter returns the value it stored.
     */
    public static class Settings2 {
        private Context context;
        private String channel;
        private String appKey;
        private String baseUrl;
        private boolean production;
        private String payload;
        private String host;
        private String appId;
        private String secret;

        private Settings2() {
        }

        public static Context getContext(Settings2 settings) {
            return settings.context;
        }

        public static Context setContext(Settings2 settings, Context context) {
            settings.context = context;
            return context;
        }

        public static String getChannel(Settings2 settings) {
            return settings.channel;
        }

        public static String setChannel2(Settings2 settings, String channel) {
            settings.channel = channel;
            return channel;
        }

        public static String getAppKey(Settings2 settings) {
            return settings.appKey;
        }

        public static String setAppKey(Settings2 settings, String appKey) {
            settings.appKey = appKey;
            return appKey;
        }

        public static String getHost(Settings2 settings) {
            return settings.host;
        }

        public static String setHost(Settings2 settings, String host) {
            settings.host = host;
            return host;
        }

        public static String getAppId(Settings2 settings) {
            return settings.appId;
        }

        public static String setAppId(Settings2 settings, String appId) {
            settings.appId = appId;
            return appId;
        }

        public static String getSecret(Settings2 settings) {
            return settings.secret;
        }

        public static String setSecret(Settings2 settings, String secret) {
            settings.secret = secret;
            return secret;
        }

        public static String getBaseUrl(Settings2 settings) {
            return settings.baseUrl;
        }

        public static String setBaseUrl(Settings2 settings, String baseUrl) {
            settings.baseUrl = baseUrl;
            return baseUrl;
        }

        public static boolean setProduction(Settings2 settings, boolean production) {
            settings.production = production;
            return production;
        }

        public static boolean isProduction(Settings2 settings) {
            return settings.production;
        }

        public static String setPayload(Settings2 settings, String payload) {
            settings.payload = payload;
            return payload;
        }

        public static String getPayload(Settings2 settings) {
            return settings.payload;
        }
    }

    public static class SettingsBuilder {
        private Context context;
        private String channel;
        private String appKey;
        private String baseUrl;
        private boolean production;
        private String payload;
        private String host;
        private String appId;
        private String secret;

        /**
         * Copies all nine builder fields into a new Settings2. The builder itself is not reset, so
         * calling build2 again produces another object with the same values.
         */
        public Settings2 build2() {
            Settings2 settings = new Settings2();
            Settings2.setContext(settings, this.context);
            Settings2.setChannel2(settings, this.channel);
            Settings2.setAppKey(settings, this.appKey);
            Settings2.setBaseUrl(settings, this.baseUrl);
            Settings2.setProduction(settings, this.production);
            Settings2.setPayload(settings, this.payload);
            Settings2.setHost(settings, this.host);
            Settings2.setAppId(settings, this.appId);
            Settings2.setSecret(settings, this.secret);
            return settings;
        }

        /**
         * Each builder setter returns the builder, so calls can be chained; fields never set stay
         * null, or false for production.
         */
        public SettingsBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public SettingsBuilder setChannel3(String channel) {
            this.channel = channel;
            return this;
        }

        public SettingsBuilder setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        public SettingsBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SettingsBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public SettingsBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        public SettingsBuilder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public SettingsBuilder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public SettingsBuilder setProduction(boolean production) {
            this.production = production;
            return this;
        }
    }
}
