// Stand-in for the Play-services SDK's base binder proxy (R8-renamed `binder.BinderProxy`): the
// client side of an AIDL interface, as app.bridge's Tag Manager proxies use it.
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy implements IInterface {
    protected final IBinder remote;
    private final String descriptor;

    /** The third argument picked the role of the SDK's merged class; these proxies all transact alike. */
    public BinderProxy(IBinder remote, String descriptor, int role) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A data parcel that starts with the interface token, as the service side checks it. */
    protected Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the parcel as transaction {@code code}, waits for the reply and rethrows its exception. */
    protected void sendTransaction(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
