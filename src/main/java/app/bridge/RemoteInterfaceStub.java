/*
 * Base for the receiving side of a Binder interface: it registers itself under a descriptor and
 * leaves Binder's reserved codes to Binder. It checks the interface token on user-range calls,
 * then passes anything not already handled to a subclass's dispatchTransaction.
 */
package app.bridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterfaceStub extends Binder implements IInterface {
   public RemoteInterfaceStub(String descriptor) {
      this.attachInterface(this, descriptor);
   }

   public IBinder asBinder() {
      return this;
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      boolean handled;
      // Codes above 16777215 lie outside the range Binder leaves for user transactions, so
      // Binder's own handling gets them first.
      if(code > 16777215) {
         handled = super.onTransact(code, data, reply, flags);
      } else {
         // The caller's interface token must match this descriptor, or the parcel is rejected
         // before dispatch.
         data.enforceInterface(this.getInterfaceDescriptor());
         handled = false;
      }

      if(handled) {
         return true;
      } else {
         // Reached for every user-range code, and for higher codes that Binder did not handle.
         return this.dispatchTransaction(code, data, reply);
      }
   }

   public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply) throws RemoteException;
}
