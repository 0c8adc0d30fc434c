/*
 * Parcelable holder for a string and a byte array: field 1 is the constant int 1, field 2 the
 * string and field 3 the bytes, all inside one frame. CREATOR is the shared b creator with
 * selector 3.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.webauth.CancellableFuture;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class zzaz extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzaz> CREATOR = new b(3);
    public final byte[] X;
    public final String F;

    public zzaz(String str, byte[] bytes) {
        o5.x_2.i(str);
        this.F = str;
        o5.x_2.i(bytes);
        // The caller's array reference is kept as is, so later changes to that array show up in
        // what is written.
        this.X = bytes;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = CancellableFuture.beginHeader(parcel, 20293);
        CancellableFuture.writeHeader(parcel, 1, 4);
        parcel.writeInt(1);
        CancellableFuture.writeString(parcel, 2, this.F, false);
        CancellableFuture.writeByteArray(parcel, 3, this.X, false);
        CancellableFuture.finishHeader(parcel, headerStart);
    }
}
