/*
 * A picked image that can travel through both Parcel and Java serialization. The Uri is transient,
 * and the custom writeObject and readObject carry it as its string form and parse it back. Path
 * queries resolve the Uri through UriUtils, so equality and hash follow the resolved path of the
 * Uri rather than the filePath field.
 */
package com.ebay.app.imagepicker.image_library;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.utils.UriUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Image implements Parcelable, Serializable {

    private String filePath = "";
    private boolean selected = false;
    /**
     * Kept out of default serialization; writeObject and readObject carry it instead.
     */
    private transient Uri imageUri;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields and read back in the same order, and a missing Uri is
        // written as null.
        out.writeObject(imageUri != null ? imageUri.toString() : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uri = (String) in.readObject();
        // A null string restores a null Uri rather than parsing it.
        imageUri = uri != null ? Uri.parse(uri) : null;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Returns the final path of the image; by default the original file path.
     */
    public String getFinalPath() {
        return getOriginalFilePath();
    }

    /**
     * Returns the file path resolved from the image URI, or an empty string when there is no URI.
     * @return original file path of the Image
     */
    public String getOriginalFilePath() {
            // The result depends only on imageUri, and filePath plays no part in it.
            return imageUri != null ? UriUtils.getPath(imageUri) : "";
    }

    /**
     * Sets the file path.
     */
    public void setOriginalFilePath(String path) {
        // Writes the same field as setFilePath, which getFilePath returns.
        filePath = path;
    }

    public Image(){}

    /**
     * Reads in the order writeToParcel writes: the path string, then the selected byte, then the
     * Uri.
     */
    protected Image(Parcel in) {
        filePath = in.readString();
        selected = in.readByte() != 0;
        imageUri = in.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeParcelable(imageUri, flags);
    }

    /**
     * Builds each Image through the no-argument constructor and setters rather than the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            Image image = new Image();
            image.setOriginalFilePath(in.readString());
            image.setSelected(in.readInt() == 1);
            image.setImageUri((Uri) in.readParcelable(Uri.class.getClassLoader()));
            return image;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj != null && obj instanceof Image){
            Image tmp = (Image) obj;
            // Both resolved paths must be non-null and equal, so two images without a Uri both
            // resolve to "" and compare equal.
            if(this.getOriginalFilePath() != null && tmp.getOriginalFilePath() != null && this.getOriginalFilePath().equals(tmp.getOriginalFilePath())){
                equals = true;
            }
        }
        return equals;
    }

    @Override
    public int hashCode() {
        String path = getOriginalFilePath();
        // Uses the same resolved path as equals, so equal images give equal hashes.
        return path != null ? path.hashCode() : 0;
    }
}
