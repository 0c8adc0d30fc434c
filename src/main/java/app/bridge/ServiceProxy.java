/*
 * Hands a remote IBinder, name and bind flags to BinderProxy unchanged.
 */
package app.bridge;

import android.os.IBinder;

import binder.BinderProxy;

public final class ServiceProxy extends BinderProxy {
    public ServiceProxy(IBinder remote, String name, int bindFlags) {
        super(remote, name, bindFlags);
    }
}
