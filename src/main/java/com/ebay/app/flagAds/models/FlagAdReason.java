/*
 * Carries one reason a user can pick when flagging an ad: an id, a display name, whether an email
 * is needed, and how a comment is treated. It implements Parcelable so it can travel in a Bundle
 * or Intent; the Parcel constructor reads fields back in the exact order writeToParcel writes
 * them.
 */
package com.ebay.app.flagAds.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FlagAdReason implements Parcelable {
    private String localizedName;
    private String idName;
    private boolean requiresEmail;
    private CommentMode commentMode;

    public enum CommentMode {
        NONE,
        ALLOWED,
        REQUIRED
    }

    public FlagAdReason(String idName, String localizedName, boolean requiresEmail, CommentMode commentMode) {
        this.localizedName = localizedName;
        this.idName = idName;
        this.commentMode=commentMode;
        this.requiresEmail = requiresEmail;
    }

    /**
     * Read order must match writeToParcel: idName, localizedName, the email flag as an int, then
     * the comment mode ordinal.
     */
    public FlagAdReason(Parcel in) {
        this.idName = in.readString();
        this.localizedName = in.readString();
        this.requiresEmail = in.readInt() == 1;
        int commentModeindex = in.readInt();
        // The ordinal maps back through values(), so reordering the CommentMode constants would
        // change how parcels written before the change decode.
        this.commentMode=CommentMode.values()[commentModeindex];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idName);
        dest.writeString(localizedName);
        // Parcel has no boolean writer here, so the flag is stored as 1 or 0.
        dest.writeInt(requiresEmail ? 1 : 0);
        dest.writeInt(this.commentMode.ordinal());
    }

    public static final Parcelable.Creator<FlagAdReason> CREATOR = new Parcelable.Creator<FlagAdReason>() {
        @Override
        public FlagAdReason createFromParcel(Parcel source) {
            return new FlagAdReason(source);
        }
        @Override
        public FlagAdReason[] newArray(int size) {
            return new FlagAdReason[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    public CommentMode getCommentMode(){
        return commentMode;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public String getIdName() { return idName; }

    public boolean requiresEmail() {
        return requiresEmail;
    }



}
