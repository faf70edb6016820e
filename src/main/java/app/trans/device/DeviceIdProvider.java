package app.trans.device;

import android.content.Context;
import android.os.Build;

import app.obtedor.id.IdProviderBase;
import app.obtedor.id.IdRequest;
import app.oaid.OaidIdentifier;
import device.oaid.OaidProvider;

/**
 * Keeps the device OAID read from the vendor's id service; the lookup blocks, so it runs on its own thread.
 */
public class DeviceIdProvider {
    private static volatile DeviceIdProvider instance;
    private volatile String deviceId = "";
    private boolean started = false;

    public static DeviceIdProvider getInstance() {
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        final IdProviderBase provider = createProvider();
        provider.setContext(context.getApplicationContext());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                provider.loadOaid(new IdRequest() {
                    @Override
                    public void onOaidResult(String oaid) {
                        setDeviceId(oaid);
                    }
                });
                setDeviceId(provider.getOaid());
            }
        }, "OaidLoader");
        thread.setDaemon(true);
        thread.start();
    }

    private static IdProviderBase createProvider() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return new OaidProvider();
        }
        return new OaidIdentifier();
    }

    private void setDeviceId(String oaid) {
        if (oaid != null) {
            deviceId = oaid;
        }
    }

    public String getDeviceId() {
        return deviceId;
    }
}
