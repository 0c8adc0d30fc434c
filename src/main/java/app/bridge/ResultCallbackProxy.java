/*
 * Client-side proxy that sends notifyResult over Binder as a one-way transaction with code 1. The
 * flag is written before the string, so the receiving side has to read them in that order.
 */
package app.bridge;

import android.os.IBinder;
import android.os.Parcel;

import binder.BinderProxy;

public final class ResultCallbackProxy extends BinderProxy implements ResultCallback {
   @Override
   public final void notifyResult(String result, boolean success) {
      try {
         Parcel parcel = this.obtainData();
         ClassLoader classLoader = ParcelUtils.classLoader;
         // The boolean travels as an int, 1 or 0.
         parcel.writeInt(success ? 1 : 0);
         parcel.writeString(result);

         try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is needed and the call does not
            // wait for the remote side.
            this.remote.transact(1, parcel, (Parcel)null, 1);
         } finally {
            // The parcel is recycled even when transact throws.
            parcel.recycle();
         }
      } catch (Throwable thrown) {
         // Checked exceptions such as RemoteException leave unchanged but undeclared, because
         // notifyResult declares none.
         throw rethrow(thrown);
      }
   }

   public ResultCallbackProxy(IBinder binder, String descriptor, int code) {
      super(binder, descriptor, code);
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
