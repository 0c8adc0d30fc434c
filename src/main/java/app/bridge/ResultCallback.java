/*
 * Binder interface for reporting a string result and a success flag back to a caller.
 */
package app.bridge;

import android.os.IInterface;

public interface ResultCallback extends IInterface {
   void notifyResult(String result, boolean success);
}
