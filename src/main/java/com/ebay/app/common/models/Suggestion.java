/*
 * Parcelable search suggestion in one of two shapes: a name with a category id, or a make, model
 * and URL path with their numeric ids. isCrossPromoSuggestion tells the shapes apart by the make,
 * model and path fields. A selected flag rides along with either shape. It is written to and read
 * from the parcel and takes part in equals and hashCode, so toggling it changes a suggestion's
 * identity in hash-based collections.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Suggestion implements Parcelable {
    /**
     * Rebuilds instances through the protected Parcel constructor, which must read fields in the
     * order writeToParcel writes them.
     */
    public static final Creator<Suggestion> CREATOR = new Creator<Suggestion>() {
        @Override
        public Suggestion createFromParcel(Parcel parcel) {
            return new Suggestion(parcel);
        }

        @Override
        public Suggestion[] newArray(int i) {
            return new Suggestion[i];
        }
    };
    private String mCategoryId;
    private String mMake;
    private int mMakeId;
    private String mModel;
    private int mModelId;
    private String mName;
    private boolean mSelected;
    private String mUrlPath;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both ids default to 0, the value toString treats as unset.
     */
    public Suggestion() {
        this.mMakeId = 0;
        this.mModelId = 0;
    }

    public Suggestion(String name, String categoryId) {
        this.mMakeId = 0;
        this.mModelId = 0;
        this.mName = name;
        this.mCategoryId = categoryId;
    }

    /**
     * Make/model form; name and category id stay null.
     */
    public Suggestion(int makeId, String make, int modelId, String model, String urlPath) {
        this.mMakeId = 0;
        this.mModelId = 0;
        this.mMakeId = makeId;
        this.mModelId = modelId;
        this.mMake = make;
        this.mModel = model;
        this.mUrlPath = urlPath;
    }

    /**
     * Reads in exactly the writeToParcel order: name, category id, make id, model id, make, model,
     * URL path, then selected as one byte where any non-zero value means true. Reordering either
     * side without the other scrambles the fields.
     */
    protected Suggestion(Parcel parcel) {
        this.mMakeId = 0;
        this.mModelId = 0;
        this.mName = parcel.readString();
        this.mCategoryId = parcel.readString();
        this.mMakeId = parcel.readInt();
        this.mModelId = parcel.readInt();
        this.mMake = parcel.readString();
        this.mModel = parcel.readString();
        this.mUrlPath = parcel.readString();
        this.mSelected = parcel.readByte() != 0;
    }

    /**
     * True when any of make, model or URL path is non-empty; a suggestion built from only a name
     * and category id gives false.
     */
    public boolean isCrossPromoSuggestion() {
        return (TextUtils.isEmpty(this.mMake) && TextUtils.isEmpty(this.mModel) && TextUtils.isEmpty(this.mUrlPath)) ? false : true;
    }

    public String getName() {
        return this.mName;
    }

    public String getCategoryId() {
        return this.mCategoryId;
    }

    public boolean isSelected() {
        return this.mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public int getMakeId() {
        return this.mMakeId;
    }

    public int getModelId() {
        return this.mModelId;
    }

    public String getMake() {
        return this.mMake;
    }

    public String getModel() {
        return this.mModel;
    }

    public String getUrlPath() {
        return this.mUrlPath;
    }

    /**
     * Compares all eight fields, with nulls matching only nulls; getClass is used, so a subclass
     * instance never equals a plain Suggestion.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Suggestion suggestion = (Suggestion) obj;
        if (this.mMakeId != suggestion.mMakeId || this.mModelId != suggestion.mModelId || this.mSelected != suggestion.mSelected) {
            return false;
        }
        String name = this.mName;
        if (name != null ? !name.equals(suggestion.mName) : suggestion.mName != null) {
            return false;
        }
        String make = this.mMake;
        if (make != null ? !make.equals(suggestion.mMake) : suggestion.mMake != null) {
            return false;
        }
        String model = this.mModel;
        if (model != null ? !model.equals(suggestion.mModel) : suggestion.mModel != null) {
            return false;
        }
        String urlPath = this.mUrlPath;
        if (urlPath != null ? !urlPath.equals(suggestion.mUrlPath) : suggestion.mUrlPath != null) {
            return false;
        }
        String categoryId = this.mCategoryId;
        String otherCategoryId = suggestion.mCategoryId;
        if (categoryId != null) {
            return categoryId.equals(otherCategoryId);
        }
        if (otherCategoryId == null) {
            return true;
        }
        return false;
    }

    /**
     * Folds the same eight fields as equals with factor 31, counting null strings as 0 and
     * selected as 1 or 0, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        String name = this.mName;
        int i = 0;
        int hashCode = ((((((name != null ? name.hashCode() : 0) * 31) + this.mMakeId) * 31) + this.mModelId) * 31) + (this.mMake != null ? this.mMake.hashCode() : 0);
        String model = this.mModel;
        int hashCode2 = (hashCode * 31) + (model != null ? model.hashCode() : 0);
        String urlPath = this.mUrlPath;
        int hashCode3 = (hashCode2 * 31) + (urlPath != null ? urlPath.hashCode() : 0);
        String categoryId = this.mCategoryId;
        if (categoryId != null) {
            i = categoryId.hashCode();
        }
        return (((hashCode3 * 31) + i) * 31) + (this.mSelected ? 1 : 0);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mName);
        parcel.writeString(this.mCategoryId);
        parcel.writeInt(this.mMakeId);
        parcel.writeInt(this.mModelId);
        parcel.writeString(this.mMake);
        parcel.writeString(this.mModel);
        parcel.writeString(this.mUrlPath);
        // Selected goes out as a single byte, 1 or 0, matching the readByte in the Parcel
        // constructor.
        parcel.writeByte(this.mSelected ? (byte) 1 : 0);
    }

    /**
     * Skips null strings and zero ids; for example, new Suggestion("Cars", "9") gives
     * Suggestion{mName='Cars', mCategoryId='9', mSelected=false}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Suggestion{");
        sb.append(this.mName != null ? "mName='" + this.mName + "'" : "");
        sb.append(this.mCategoryId != null ? ", mCategoryId='" + this.mCategoryId + "'" : "");
        sb.append(this.mMakeId != 0 ? ", mMakeId=" + this.mMakeId : "");
        sb.append(this.mModelId != 0 ? ", mModelId=" + this.mModelId : "");
        sb.append(this.mMake != null ? ", mMake='" + this.mMake + "'" : "");
        sb.append(this.mModel != null ? ", mModel='" + this.mModel + "'" : "");
        sb.append(this.mUrlPath != null ? ", mUrlPath='" + this.mUrlPath + "'" : "");
        sb.append(", mSelected=");
        sb.append(this.mSelected);
        sb.append('}');
        return sb.toString();
    }
}
