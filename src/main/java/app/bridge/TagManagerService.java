/*
 * Binder interface for sending container and event calls to a remote tag manager service; results
 * come back through registered ResultCallback objects.
 */
package app.bridge;

import android.os.Bundle;
import android.os.IInterface;

public interface TagManagerService extends IInterface {

	void dispatchPending();

   void registerCallback(String containerId, String callbackId, String openType, ResultCallback callback);

   void pushEvent(String eventName, Bundle eventParamsBundle, String packageName, long time, boolean showCustomFrag);

	void resetService();
}
