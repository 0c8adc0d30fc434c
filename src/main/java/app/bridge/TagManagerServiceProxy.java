/*
 * Client-side proxy for TagManagerService: each method fills a parcel from obtainData with its
 * arguments and sends it under a fixed transaction code. The write order in each method is the
 * wire format, so it has to match the order in which the service reads the arguments.
 */
package app.bridge;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import binder.BinderProxy;

public final class TagManagerServiceProxy extends BinderProxy implements TagManagerService {

    public TagManagerServiceProxy(IBinder binder) {
        // The descriptor has to match the one the service checks, or its interface check rejects
        // these parcels.
        super(binder, "com.google.android.gms.tagmanager.internal.ITagManagerService", 3);
    }

    @Override
    public final void resetService() {
        // Sends no arguments beyond what obtainData puts in the parcel.
        this.sendTransaction(this.obtainData(), 102);
    }

    @Override
    public final void dispatchPending() {
        this.sendTransaction(this.obtainData(), 3);
    }

    @Override
    public final void registerCallback(String containerId, String callbackId, String openType, ResultCallback callback) {
        Parcel parcel = this.obtainData();
        parcel.writeString(containerId);
        parcel.writeString(callbackId);
        parcel.writeString(openType);
        // The callback is written after the three strings, so the service can call back into it.
        ParcelUtils.writeInterface(parcel, callback);
        this.sendTransaction(parcel, 2);
    }

    @Override
    public final void pushEvent(String eventName, Bundle eventParamsBundle, String packageName, long time, boolean showCustomFrag) {
        Parcel parcel = this.obtainData();
        parcel.writeString(eventName);
        ParcelUtils.writeParcelable(parcel, eventParamsBundle);
        parcel.writeString(packageName);
        parcel.writeLong(time);
        // The flag travels as an int, 1 or 0, after the long time.
        parcel.writeInt(showCustomFrag ? 1 : 0);
        this.sendTransaction(parcel, 101);
    }

}
