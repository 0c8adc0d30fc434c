/*
 * Parcelable holder for a string and an int, written as a framed record: field 1 is the constant
 * int 1, field 2 the string and field 3 the int X. CREATOR is the shared b creator with selector
 * 1.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.webauth.CancellableFuture;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class zzav extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzav> CREATOR = new b(1);
    public final String F;
    public final int X;

    public zzav(String str, int i) {
        o5.x_2.i(str);
        this.F = str;
        this.X = i;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = CancellableFuture.beginHeader(parcel, 20293);
        CancellableFuture.writeHeader(parcel, 1, 4);
        parcel.writeInt(1);
        CancellableFuture.writeString(parcel, 2, this.F, false);
        // Like field 1, field 3 gets a 4-byte header before its raw int.
        CancellableFuture.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.X);
        CancellableFuture.finishHeader(parcel, headerStart);
    }
}
