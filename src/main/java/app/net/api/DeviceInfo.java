package app.net.api;

/**
 * The device id the telemetry SDK hands to the device-id service: the app's device UUID.
 */
public class DeviceInfo {

    public String getDeviceId3() {
        Object uuid = app.deviceid.DeviceInfo.getInstance().deviceUuid;
        return uuid == null ? "" : uuid.toString();
    }

    public static class Holder {
        public static final DeviceInfo INSTANCE = new DeviceInfo();
    }
}
