/*
 * Describes one ad picture: an optional local file path, a dirty flag and a map of image URLs.
 * Each URL getter looks up its key from AppConfig, so which entry it returns depends on app
 * configuration. It travels both as Gson JSON, under short serialized names, and as a Parcel. The
 * AppConfig reference is neither serialized nor part of equality.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.config.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class AdPicture implements Parcelable {

    /**
     * These serialized names are the JSON keys; changing them stops previously saved JSON from
     * reading back into these fields.
     */
    @SerializedName("b")
    private String mLocalPath;

    @SerializedName("c")
    private boolean mDirty;

    /**
     * Final, so the Parcel constructor fills this same map in place instead of replacing it.
     */
    @SerializedName("d")
    private final Map<String, String> mImageUrls = new HashMap<String, String>();

    // Transient so the AppConfig is not serialized together with the picture.
    transient AppConfig mAppConfig = AppConfig.getInstance();

    /**
     * An empty picture is not dirty and has no path or URLs.
     */
    public AdPicture() {}

    /**
     * Reads path, dirty byte and map in the same order writeToParcel writes them.
     */
    protected AdPicture(Parcel in) {
        mLocalPath = in.readString();
        mDirty = in.readByte() != 0;
        in.readMap(mImageUrls, getClass().getClassLoader());
    }

    /**
     * A picture made from a local path starts dirty.
     */
    public AdPicture(String localPath) {
        mLocalPath = localPath;
        mDirty = true;
    }

    public static final Creator<AdPicture> CREATOR = new Creator<AdPicture>() {
        @Override
        public AdPicture createFromParcel(Parcel in) {
            return new AdPicture(in);
        }

        @Override
        public AdPicture[] newArray(int size) {
            return new AdPicture[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Populate the parcel with the object values.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mLocalPath);
        out.writeByte((byte) (mDirty ? 1 : 0));
        out.writeMap(mImageUrls);
    }

    public boolean isDirty() {
        return mDirty;
    }

    public void setDirty(boolean dirty) {
        mDirty = dirty;
    }

    public void setLocalPath(String localPath) {
        mLocalPath = localPath;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    /**
     * Each URL getter returns null when the map has no entry for the key AppConfig supplies.
     */
    public String getDetailsUrl() {
        return mImageUrls.get(mAppConfig.getDetailsImageKey());
    }

    public String getPapiImageUrl() {
        return mImageUrls.get(mAppConfig.getPapiImageKey());
    }
    
    public String getNormalUrl() {
        return mImageUrls.get(mAppConfig.getNormalImageKey());
    }

    public String getAdListUrl() {
        return mImageUrls.get(mAppConfig.getAdListImageKey());
    }

    public String getAdZoomUrl() {
        return mImageUrls.get(mAppConfig.getAdZoomImageKey());
    }

    public Map<String, String> getImageUrls() {
        return mImageUrls;
    }

    /**
     * Compares path, dirty flag and URL map only; mAppConfig plays no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdPicture adPicture = (AdPicture) o;

        if (mDirty != adPicture.mDirty) return false;
        if (mLocalPath != null ? !mLocalPath.equals(adPicture.mLocalPath) : adPicture.mLocalPath != null)
            return false;
        return mImageUrls.equals(adPicture.mImageUrls);

    }

    @Override
    public int hashCode() {
        int result = mLocalPath != null ? mLocalPath.hashCode() : 0;
        result = 31 * result + (mDirty ? 1 : 0);
        result = 31 * result + mImageUrls.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AdPicture{" +
                "mLocalPath='" + mLocalPath + '\'' +
                ", mDirty=" + mDirty +
                ", mImageUrls=" + mImageUrls +
                '}';
    }
}
