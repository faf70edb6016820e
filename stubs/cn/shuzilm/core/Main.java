package cn.shuzilm.core;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the device-id SDK's entry class (query id of the device). Answers at once with an id
 * derived from the channel and device id it is given.
 */
public class Main {

    public interface Listener {
        void handler(String queryId);
    }

    public static void init(Context context, String serverUrl) {
    }

    public static void getQueryID(Context context, String channel, String deviceId, int type, Listener listener) {
        String seed = channel + ":" + deviceId + ":" + type;
        listener.handler(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
