package u1bbe.u38c0.u519.report;

import android.content.Context;

import com.g.report.ChannelUtil;
import com.g.report.ContextUtil;
import com.g.report.DeviceInfo;
import com.g.report.NetworkUtil;
import com.g.report.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.settings.AppConfigRegistry;
import app.storage.file.Logger;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The game's event reports: each event goes to the report server at once with the events cached before it;
 * while the program is not started or offline, or when a send fails, events wait in the cache for the next send.
 */
public class ReportManager {
    private static final String TAG = "GameReport";
    private static final ReportManager instance = new ReportManager();
    private final List<JSONObject> cache = new ArrayList<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private final OkHttpClient client = new OkHttpClient();
    private volatile UserInfo userInfo;

    public static ReportManager getInstance() {
        return instance;
    }

    public static void reportEventOrCache(String eventId, Map<String, String> params) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventId);
            event.put("time", System.currentTimeMillis());
            event.put("params", params == null ? new JSONObject() : new JSONObject(params));
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        synchronized (instance.cache) {
            instance.cache.add(event);
        }
        instance.flush();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        flush();
    }

    private void flush() {
        final Context context = ContextUtil.getContext();
        if (context == null || !NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                List<JSONObject> events;
                synchronized (cache) {
                    if (cache.isEmpty()) {
                        return;
                    }
                    events = new ArrayList<>(cache);
                    cache.clear();
                }
                if (!send(context, events)) {
                    synchronized (cache) {
                        cache.addAll(0, events);
                    }
                }
            }
        });
    }

    private boolean send(Context context, List<JSONObject> events) {
        try {
            JSONObject body = new JSONObject();
            body.put("device_id", DeviceInfo.getDeviceId2());
            body.put("channel", ChannelUtil.getChannelName(context));
            body.put("package", context.getPackageName());
            body.put("os_version", DeviceInfo.getSystemVersion());
            body.put("phone_model", DeviceInfo.getPhoneModel());
            body.put("user", userInfo == null ? new JSONObject() : new JSONObject(userInfo.fields));
            body.put("events", new JSONArray(events));
            Request request = new Request.Builder().url(AppConfigRegistry.getInstance().getReportUrl())
                    .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body.toString()))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                return response.isSuccessful();
            }
        } catch (Exception e) {
            Logger.w(TAG, "report failed, kept for the next send: " + e);
            return false;
        }
    }
}
