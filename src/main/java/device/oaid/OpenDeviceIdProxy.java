/*
 * Binder proxy that sends transaction code 1 to the remote service and reads a string from the
 * reply. readOaid returns null if the transaction or reading the reply throws, because the
 * Throwable is only printed. Both parcels are recycled afterwards in every case.
 */
package device.oaid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class OpenDeviceIdProxy implements IInterface {
    private IBinder remote;

    public OpenDeviceIdProxy(IBinder binder) { remote = binder; }
    public IBinder asBinder() { return remote; }

    public String readOaid() {
        String str = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // The interface token must match the descriptor that the remote service checks before
            // it handles the call.
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            remote.transact(1, data, reply, 0);
            reply.readException();
            str = reply.readString();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        data.recycle();
        reply.recycle();
        return str;
    }
}
