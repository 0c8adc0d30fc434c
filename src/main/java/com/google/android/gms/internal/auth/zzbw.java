/*
 * Parcelable holder for an int F and a string X. Unlike the sibling holders, field 1 carries F
 * itself rather than a fixed 1. The no-argument constructor sets F to 1 and leaves X null.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import app.webauth.CancellableFuture;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class zzbw extends AbstractSafeParcelable {
    public static final Parcelable.Creator<zzbw> CREATOR = new b(5);
    public String X;
    public final int F;

    public zzbw() {
        this.F = 1;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int headerStart = CancellableFuture.beginHeader(parcel, 20293);
        CancellableFuture.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.F);
        CancellableFuture.writeString(parcel, 2, this.X, false);
        CancellableFuture.finishHeader(parcel, headerStart);
    }

    public zzbw(int i, String str) {
        this.F = i;
        this.X = str;
    }
}
