package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of AdPictures
 */
public class AdPictureList extends ArrayList<AdPicture> implements Parcelable {
    public AdPictureList() {
        super();
    }

    /**
     * Reads back exactly what writeToParcel writes, a typed list of AdPicture entries and nothing
     * else, so the two methods must change together.
     */
    protected AdPictureList(Parcel in) {
        super();
        List<AdPicture> adImages = new ArrayList<AdPicture>();
        in.readTypedList(adImages, AdPicture.CREATOR);
        addAll(adImages);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable. createFromParcel delegates to the Parcel constructor above.
     */
    public static final Creator<AdPictureList> CREATOR = new Creator<AdPictureList>() {
        @Override
        public AdPictureList createFromParcel(Parcel in) {
            return new AdPictureList(in);
        }

        @Override
        public AdPictureList[] newArray(int size) {
            return new AdPictureList[size];
        }
    };

    /**
     * Loop through all images and return a list of url's. Let the local image
     * take precedence over the url if set.
     */
    public List<String> getImagePanelPictureList() {
        // The order of checks sets precedence: a local path wins over every remote url. An image
        // with none of the four fields set adds no entry, so the result can be shorter than this
        // list.
        List<String> thumbs = new ArrayList<>();

        for (AdPicture image : this) {
            if (!TextUtils.isEmpty(image.getLocalPath())) {
                thumbs.add(image.getLocalPath());
            } else if (!TextUtils.isEmpty(image.getAdListUrl())) {
                thumbs.add(image.getAdListUrl());
            } else if (!TextUtils.isEmpty(image.getDetailsUrl())) {
                thumbs.add(image.getDetailsUrl());
            } else if (!TextUtils.isEmpty(image.getPapiImageUrl())) {
                thumbs.add(image.getPapiImageUrl());
            }
        }

        return thumbs;
    }

    /**
     * Returns the first non-empty details url
     */
    public String getFirstDetailsUrl() {
        for (AdPicture image : this) {
            if (!TextUtils.isEmpty(image.getDetailsUrl())) {
                return image.getDetailsUrl();
            }
        }

        // Returns null, not an empty string, when no image has a details url, including when the
        // list is empty.
        return null;
    }

    /**
     * Returns the first entry of the panel picture list
     */
    public String getFirstPanelPicture() {
        // Builds the whole panel list to take one element. Returns null when the list is empty or
        // no image has a usable source.
        List<String> pictures = getImagePanelPictureList();

        if (pictures.size() > 0) {
            return pictures.get(0);
        }

        return null;
    }

    /**
     * Loop through all images and return the first list url
     */
    public String getFirstListUrl() {
        for (AdPicture image : this) {
            if (!TextUtils.isEmpty(image.getAdListUrl())) {
                return image.getAdListUrl();
            }
        }

        return null;
    }

    /**
     * Returns the ad list urls of all images that have a details url
     */
    public List<String> getAdListPictureUrls() {
        List<String> images = new ArrayList<>();

        // Loop through all images
        for (AdPicture image : this) {
            if (!TextUtils.isEmpty(image.getDetailsUrl())) {
                images.add(image.getAdListUrl());
            }
        }
        return images;
    }

    /**
     * Returns a list of zoomed images
     */
    public List<String> getZoomPictureUrls() {
        List<String> images = new ArrayList<>();

        // Loop through all images - if it has an ad zoom url then add it, otherwise add the local path
        for (AdPicture image : this) {
            // The zoom url takes precedence over the local path. Images with neither are dropped.
            if (!TextUtils.isEmpty(image.getAdZoomUrl())) {
                images.add(image.getAdZoomUrl());
            } else if (!TextUtils.isEmpty(image.getLocalPath())) {
                images.add(image.getLocalPath());
            }
        }
        return images;
    }

    /**
     * Return all dirty images
     */
    public List<AdPicture> getDirtyImages() {
        List<AdPicture> dirtyImages = new ArrayList<>();
        for (AdPicture picture : this) {
            if (picture.isDirty()) {
                dirtyImages.add(picture);
            }
        }
        return dirtyImages;
    }

    /**
     * Return all clean images
     */
    public List<AdPicture> getCleanImages() {
        List<AdPicture> cleanImages = new ArrayList<>();
        for (AdPicture picture : this) {
            // This method and getDirtyImages split the list by isDirty, so their sizes always sum
            // to size().
            if (!picture.isDirty()) {
                cleanImages.add(picture);
            }
        }
        return cleanImages;
    }

    @Override
    public String toString() {
        // Counting dirty images walks the whole list on every call.
        return "imgCnt=" + this.size() + ", dirtyImgCount=" + this.getDirtyImages().size();
    }
}
