/*
 * Reads an identifier from a bound system service and stores it in the inherited oaid field.
 * fetchOaid binds with an intent, then blocks on a one-slot queue until onServiceConnected puts
 * the IBinder into it. It then reads the value through OpenDeviceIdProxy and unbinds. getOaid only
 * returns the stored field, so it reflects whatever the last fetch stored, and a failed fetch
 * leaves the field as it was.
 */
package device.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

import app.obtedor.id.IdProviderBase;
import app.obtedor.id.IdRequest;
import app.report.ErrorReporter;

public class OaidProvider extends IdProviderBase {

    /**
     * Capacity is one because the connection callback hands over a single binder; take blocks the
     * fetching thread until that binder arrives.
     */
    public final LinkedBlockingQueue<IBinder> oaidQueue = new LinkedBlockingQueue<>(1);

    ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) { }
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                oaidQueue.put(binder);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorReporter.getInstance().report(e);
            }
        }
    };

    @Override
    public String getOaid() { return oaid; }

    @Override
    public void loadOaid(IdRequest request) { fetchOaid(); }

    public void fetchOaid() {
        try {
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
            intent.setPackage("com.huawei.hwid");
            // The code waits and unbinds only when binding succeeds. take has no timeout and
            // connection callbacks are delivered on the main thread, so fetchOaid must not be
            // called on the main thread.
            if (context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                try {
                    IBinder binder = oaidQueue.take();
                    OpenDeviceIdProxy deviceId = new OpenDeviceIdProxy(binder);
                    oaid = deviceId.readOaid();
                } catch (Exception e) {
                    // Restores the interrupt flag, which take clears when it throws
                    // InterruptedException.
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    e.printStackTrace();
                    ErrorReporter.getInstance().report(e);
                } finally {
                    // Once bound, the service is unbound in every case, including after a failed
                    // read.
                    context.unbindService(serviceConnection);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.getInstance().report(e);
        }
    }
}
