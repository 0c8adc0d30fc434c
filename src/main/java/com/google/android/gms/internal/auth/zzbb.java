/*
 * Parcelable holder for a string and a PendingIntent, framed like the other holders: a constant
 * int 1 in field 1, the string in field 2 and the intent in field 3. CREATOR is the shared b
 * creator with selector 4.
 */
package com.google.android.gms.internal.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.webauth.CancellableFuture;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class zzbb extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzbb> CREATOR = new b(4);
    public final String F;
    public final PendingIntent X;

    public zzbb(String str, PendingIntent pendingIntent) {
        o5.x_2.i(str);
        this.F = str;
        o5.x_2.i(pendingIntent);
        this.X = pendingIntent;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = CancellableFuture.beginHeader(parcel, 20293);
        CancellableFuture.writeHeader(parcel, 1, 4);
        parcel.writeInt(1);
        CancellableFuture.writeString(parcel, 2, this.F, false);
        // The caller's flags i are passed on unchanged to the nested PendingIntent's own write.
        CancellableFuture.writeParcelable(parcel, 3, this.X, i, false);
        CancellableFuture.finishHeader(parcel, headerStart);
    }
}
