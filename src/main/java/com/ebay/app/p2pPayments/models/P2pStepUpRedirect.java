/*
 * Holds one Android Uri built from a java.net.URI so it can be passed between Android components
 * as a Parcelable. The URI goes into the parcel as its string form and is parsed back into a Uri
 * when the parcel is read, so writeToParcel and the Parcel constructor must keep the same
 * single-string layout.
 */
package com.ebay.app.p2pPayments.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;

public class P2pStepUpRedirect implements Parcelable {
    public static final Creator<P2pStepUpRedirect> CREATOR = new Creator<P2pStepUpRedirect>() {
        @Override
        public P2pStepUpRedirect createFromParcel(Parcel in) {
            return new P2pStepUpRedirect(in);
        }

        @Override
        public P2pStepUpRedirect[] newArray(int size) {
            return new P2pStepUpRedirect[size];
        }
    };

    private final Uri uri;

    /**
     * Package-private, so only code in this package can build one; the conversion goes through the
     * URI's string form rather than copying components.
     */
    P2pStepUpRedirect(URI uri) {
        this.uri = Uri.parse(uri.toString());
    }

    protected P2pStepUpRedirect(Parcel in) {
        uri = Uri.parse(in.readString());
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
