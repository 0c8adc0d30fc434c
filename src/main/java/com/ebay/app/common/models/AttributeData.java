/*
 * Holds one ad attribute: its type, name, offered options, current selection and, for date ranges,
 * a start and an end. Gson maps most fields through the short serialized keys below. Parcelable
 * writes and reads every field in one fixed order, so the parcel constructor and writeToParcel
 * must always change together. The selection drives most behaviour: setSelectedOption drops
 * preview values that no longer match, getSelectedSupportedValue looks the selection up in the
 * options and falls back to the first preview pair, and getOptionFromSelectedString and
 * hasValidOption decide whether the selection can be posted. A dependent attribute refreshes its
 * options and selection from a parent attribute through setParentValue.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.R;
import com.ebay.app.common.exceptions.BlankOptionalAttributeException;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.postAd.PostAdAttributeResolver;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * AttributeData represents an attribute object.
 */
public class AttributeData implements Parcelable{

    public static final int AD_TYPE_NONE    = 0;
    public static final int AD_TYPE_OFFERED = 1;
    public static final int AD_TYPE_WANTED  = 2;

    public static final String REQUIRED = "required";
    public static final String OPTIONAL = "optional";

    public static final String UNSUPPORTED = "unsupported";

    // short serialized names for GSON
    @SerializedName(value="a")
    private String mDisplayString;
    @SerializedName(value="b")
    private AttributeType mType;
    @SerializedName(value="c")
    private String mSubType;
    @SerializedName(value="d")
    private String mName;
    @SerializedName(value="e")
    private String mSelectedOption;
    @SerializedName(value="f")
    private String mSearchStyle;
    @SerializedName(value="g")
    private List<SupportedValue> mOptionsList;
    @SerializedName(value="h")
    private String mPriceRange;
    @SerializedName(value="i")
    private String mDateRangeStart;
    @SerializedName(value="j")
    private String mDateRangeEnd;
    @SerializedName(value="k")
    private boolean mRequiredToPost;
    private boolean mSupportedInPost;
    private boolean mSupportedInSearch;
    private boolean mHiddenInPost;
    private String mPreviewDateDisplayData;
    /**
     * Set only through setDependentParent, which ignores null and empty names; setParentValue acts
     * only when this is non-null.
     */
    @SerializedName(value="l")
    private String mDependentParent; //name of the parent attribute
    @SerializedName(value="m")
    private String mParentValue; // value of the parent attribute
    /**
     * Maps a parent's selected value to the option list that setParentValue installs on this
     * attribute.
     */
    @SerializedName(value="n")
    private DependentAttributeData mDependentAttributeData;
    @SerializedName(value="o")
    private String mChildAttributeName;

    /**
     * Parallel preview lists: the label at index i belongs to the value at index i, and only the
     * first pair is read as a fallback selection. They start empty rather than null, and the size
     * checks in the methods below rely on that.
     */
    private List<String> mAttributeValueLabels = new ArrayList<>();
    private List<String> mAttributeValues = new ArrayList<>();

    /**
     * Starts with type UNKNOWN; every other field keeps its Java default, and the preview lists
     * come from the field initializers.
     */
    public AttributeData(){
        mType = AttributeType.UNKNOWN;
    }

    /**
     * The options list is copied into a new ArrayList, so adding or removing options on the copy
     * leaves this object alone; the SupportedValue items, the dependent data and both preview
     * lists are shared by reference, so changes to them show in both objects.
     */
    public AttributeData copy(){
    	AttributeData result = new AttributeData();
    	result.mDisplayString = mDisplayString;
        result.mType = mType;
        result.mSubType = mSubType;
        result.mName = mName;
        result.mSelectedOption = mSelectedOption;
        result.mSearchStyle = mSearchStyle;
        result.mOptionsList = mOptionsList == null ? null : new ArrayList<>(mOptionsList);
        result.mPriceRange = mPriceRange;
        result.mDateRangeStart = mDateRangeStart;
        result.mDateRangeEnd = mDateRangeEnd;
        result.mRequiredToPost = mRequiredToPost;
        result.mSupportedInPost = mSupportedInPost;
        result.mSupportedInSearch = mSupportedInSearch;
        result.mHiddenInPost = mHiddenInPost;
        result.mPreviewDateDisplayData = mPreviewDateDisplayData;
        result.mDependentParent = mDependentParent;
        result.mParentValue = mParentValue;
        result.mDependentAttributeData = mDependentAttributeData;
        result.mChildAttributeName = mChildAttributeName; 
        result.mAttributeValueLabels = mAttributeValueLabels;
        result.mAttributeValues = mAttributeValues;
		return result;
    }

    /**
     * Builds a bare attribute holding only a name and a selection; the new object has no preview
     * values, so setSelectedOption clears nothing here.
     */
    public static AttributeData getData(String attName, String selectedValue){
        AttributeData result = new AttributeData();
        result.setName(attName);
        result.setSelectedOption(selectedValue);
        return result;
    }

    public void setSupportedInSearch(boolean supportedInSearch) {
        mSupportedInSearch = supportedInSearch;
    }

    public void setSupportedInPost(boolean supportedInPost) {
        mSupportedInPost = supportedInPost;
    }

    /**
     * @return the child attribute name
     */
    public String getChildAttributeName() {
        return mChildAttributeName;
    }

    /**
     * @param value child attribute name
     */
    public void setChildAttributeName(String value) {
        mChildAttributeName = value;
    }

    /**
     * @return true if attribute has child
     */
    public boolean hasChild() {
        // Only null counts as having no child; an empty child name still returns true.
        return (mChildAttributeName != null);
    }

    /**
     * @return the mDisplayString
     */
    public String getDisplayString() {
        return mDisplayString;
    }
    /**
     * @param displayString the displayString to set
     */
    public void setDisplayString(String displayString) {
        mDisplayString = displayString;
    }
    /**
     * @return the type
     */
    public AttributeType getType() {
        return mType;
    }
    /**
     * @param value value to set
     */
    public void setType(String value) {
        // Parses through AttributeType.fromString, so unknown or null text yields UNKNOWN rather
        // than an exception.
        mType = AttributeType.fromString(value);

    }

    public void setType(AttributeType value){
        mType = value;
    }
    /**
     * @return the sub type
     */
    public String getSubType() {
        // Null is returned as an empty string, so callers such as the "RANGE" checks below can
        // compare without a null check.
        return (this.mSubType != null ? this.mSubType : "");
    }
    /**
     * @param value value to set
     */
    public void setSubType(String value) {
        mSubType = value;

    }

    /**
     * @return the name
     */
    public String getName() {
        // Like getSubType, a null name comes back as an empty string.
        return (this.mName != null ? this.mName : "");
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        mName = name;
    }

    /**
     * @return the optionsList
     */
    public List<SupportedValue> getOptionsList() {
        return mOptionsList;
    }

    /**
     * @param optionsList the optionsList to set
     */
    public void setOptionsList(List<SupportedValue> optionsList) {
        mOptionsList = optionsList;
    }

    /**
     * @return the selectedOption
     */
    public String getSelectedOption() {
        return mSelectedOption;
    }

    /**
     * @param selectedOption the selectedOption to set
     */
    public void setSelectedOption(String selectedOption) {
        // clear preview values that no longer match the selection
        if (mAttributeValues.size() > 0){
            // Example: with preview value "12" stored, selecting "12" keeps the preview pair,
            // while selecting "13" or null clears both lists together so values and labels stay
            // aligned.
            if (selectedOption == null || !selectedOption.equals(mAttributeValues.get(0))) {
                mAttributeValues.clear();
                mAttributeValueLabels.clear();
            }
        }
        mSelectedOption = selectedOption;
    }

    /**
     * A null value clears both lists; a value already present is ignored, so repeated calls with
     * the same value do not grow the lists and keep the first label given for it.
     */
    public void setAttributeValueAndLabelForPreview(String value, String label){
        if (value == null){
            mAttributeValues.clear();
            mAttributeValueLabels.clear();
        } else if (!mAttributeValues.contains(value)) {
            mAttributeValues.add(value);
            mAttributeValueLabels.add(label);
        }
    }

    public SupportedValue getSelectedSupportedValue() {

        // search for an existing selected option
        if (mSelectedOption != null && mOptionsList != null) {
            for (SupportedValue supportedValue : mOptionsList) {
                // Matching is exact and case-sensitive on the option's value, not its label, and
                // the first match wins.
                if (mSelectedOption.equals(supportedValue.value)) {
                    return supportedValue;
                }
            }
        }

        // if no existing option was found, fall back to the preview values
        if (mAttributeValueLabels.size() > 0 && mAttributeValues.size() > 0) {
            // Only index 0 is used, so when several preview values are held the fallback is the
            // first one added.
            return new SupportedValue(mAttributeValues.get(0), mAttributeValueLabels.get(0));
        }

        // no data available
        return null;
    }

    public String getPreviewDateDisplayData(){
        return mPreviewDateDisplayData;
    }

    public void setPreviewDateDisplayData(String data){
        mPreviewDateDisplayData = data;
    }

    /**
     * @return the searchStyle
     */
    public String getSearchStyle() {
        return mSearchStyle;
    }
    /**
     * @param searchStyle the searchStyle to set
     */
    public void setSearchStyle(String searchStyle) {
        this.mSearchStyle = searchStyle;
    }

    /**
     * @return the supportedForPost
     */
    public boolean isSupportedForPost() {
        return mSupportedInPost ;
    }

    /**
     * @return the supportedForSearch
     */
    public boolean isSupportedForSearch() {
        return mSupportedInSearch;
    }

    /**
     * @return the dependentAttributeData
     */
    public DependentAttributeData getDependentAttributeData() {
        return this.mDependentAttributeData;
    }
    /**
     * @param value the dependentAttributeData to set
     */
    public void setDependentAttributeData(DependentAttributeData value) {
        this.mDependentAttributeData = value;
    }


    /**
     * @return the rangeStart
     */
    public String getRangeStart() {
        return mDateRangeStart;
    }

    /**
     * @param rangeStart the rangeStart to set
     */
    public void setRangeStart(String rangeStart) {
        this.mDateRangeStart = rangeStart;
    }

    /**
     * @return the rangeEnd
     */
    public String getRangeEnd() {
        return mDateRangeEnd;
    }

    /**
     * @param rangeEnd the rangeEnd to set
     */
    public void setRangeEnd(String rangeEnd) {
        this.mDateRangeEnd = rangeEnd;
    }

    @Override
    public String toString() {
        // Fields are joined with " : ", and null fields other than the type print as "null".
        return mDisplayString + " : " + mType.toString() + " : " + mName + " : " + mOptionsList +
                " : " + mPriceRange + " : " + mSearchStyle;
    }

    /**
     * @return the optionToPost
     */
    public String getOptionFromSelectedString() {
        String result = getSelectedOption();
        // The localized Optional text is looked up before any check, so AppContext must hold a
        // context whenever this runs.
        String optionVerbage = AppContext.getContext().getString(R.string.Optional);

        // Date ranges ignore the selected option and post both bounds joined by a comma, e.g.
        // start "s1" and end "e1" give "s1,e1"; a missing or empty bound throws before that.
        if ("RANGE".equals(this.getSubType()) && this.getType() == AttributeType.DATE){
            //handle date range by putting start and end into a string that matches existing specs
            if (mDateRangeStart == null || mDateRangeStart.length() == 0
                    || mDateRangeEnd == null || mDateRangeEnd.length() == 0){
                throw new BlankOptionalAttributeException();
            }
            result = mDateRangeStart + "," + mDateRangeEnd;

        }

        // An optional attribute whose selection is null or equals the Optional text, ignoring
        // case, counts as blank and throws; a required attribute holding that text passes this
        // step.
        if (!isRequiredToPost() && (result == null || result.equalsIgnoreCase(optionVerbage))){
            throw new BlankOptionalAttributeException();
        }

        // Empty text throws whatever the required flag, so callers must catch
        // BlankOptionalAttributeException rather than test the result for null.
        if (result == null || result.length() == 0) {
            throw new BlankOptionalAttributeException();
        }

        return result;
    }

    /**
     * @return the required
     */
    public boolean isRequiredToPost() {
        return mRequiredToPost;
    }
    /**
     * @param required the required to set
     */
    public void setRequiredToPost(boolean required) {
        this.mRequiredToPost = required;
    }

    /**
     * Translates an option value to its localized label; with no options list or no match, the
     * given value comes back unchanged, null included.
     */
    public String getOptionDisplayFromOption(String option){
        if (getOptionsList() != null){
            for (SupportedValue value : getOptionsList()){
                if ((value.value != null) && (value.value.equals(option))){
                    option = value.localizedLabel;
                    break;
                }
            }
        }

        return option;
    }

    public boolean isDisplay() {

        // An ENUM with a null or empty options list is not displayed; every other type is, even
        // with no options.
        if (mType == AttributeType.ENUM && (mOptionsList==null || mOptionsList.size()==0)){
            return false;
        }
        return true;
    }

    public void setParentValue(AttributeData parentAttr) {
        String parentValue = parentAttr.mSelectedOption;

        // Acts only on a dependent ENUM that has dependent data; for any other attribute the call
        // changes nothing, not even mParentValue.
        if (mDependentParent != null && mType == AttributeType.ENUM && mDependentAttributeData != null){
            List<SupportedValue> values = mDependentAttributeData.getOptionsList(parentValue);
            // The options are replaced by the list for the parent's current selection, which may
            // be null.
            mOptionsList = values;
            mParentValue = parentValue;
            // A selection absent from the new options is reset to null, e.g. selection "B" with
            // new options "A" and "C"; with a null list the old selection is kept. The reset
            // writes the field directly, so the preview lists are not cleared the way
            // setSelectedOption would clear them.
            if (mSelectedOption!=null && values!=null){
                boolean found = false;
                for (SupportedValue value : values) {
                    if (mSelectedOption.equals(value.value)){
                        found = true;
                        break;
                    }
                }

                if (!found){ //we have to reset
                    mSelectedOption = null;
                }
            }

        }
    }

    /**
     * @return the dependentParent
     */
    public String getDependentParent() {
        return (this.mDependentParent != null ? this.mDependentParent : "");
    }
    /**
     * @param dependentParent the dependentParent to set
     */
    public void setDependentParent(String dependentParent) {
        // Null or empty input is ignored, so once set, the parent name cannot be cleared through
        // this setter.
        if (dependentParent != null && dependentParent.length() > 0){
            this.mDependentParent = dependentParent;
        }
    }


    public boolean hasDependentParent(){
        return (mDependentParent!=null && mDependentParent.length()>0);
    }

    public List<String> getAttributeValueLabels(){
        return mAttributeValueLabels;
    }
    public void setAttributeValueLabels(List<String> labels){
        mAttributeValueLabels = labels;
    }
    public List<String> getAttributeValues(){
        return mAttributeValues;
    }
    /**
     * Returns null when no preview values are held.
     */
    public String getFirstAttributeValue(){
        String result = null;
        if (mAttributeValues.size() > 0){
            result = mAttributeValues.get(0);
        }
        return result;
    }
    /**
     * Returns the first preview label, or an empty string when there are none, unlike
     * getFirstAttributeValue which returns null.
     */
    public String getFirstAttributeValueFirstChildLabel(){
        String result = "";
        if (mAttributeValueLabels.size() > 0){
            result = getAttributeValueLabels().get(0);
        }
        return result;
    }
    public void setAttributeValues(List<String> values){
        mAttributeValues = values;
    }

	public boolean hasValidOption(PostAdAttributeResolver attributeResolver) {
		boolean result = true;
		// Attributes not required to post always pass; only required ones are checked below. The
		// localized Required text is fetched up front because a selection equal to it counts as no
		// choice.
		String requiredTag = AppContext.getContext().getString(R.string.Required);
		// "Required" is not a valid choice for a list of attributes
		if (isRequiredToPost()) {
			// A required date range passes only when both bounds are non-empty; the selected
			// option is not looked at.
			if ("RANGE".equals(this.getSubType()) && this.getType() == AttributeType.DATE) {
				// a date range needs both a start and an end
				if (getRangeStart() == null || getRangeStart().length() == 0
						|| getRangeEnd() == null || getRangeEnd().length() == 0) {
					result = false;

				} else {
					result = true;
				}
			} else {
				// The resolver supplies the parent attribute, if any; when that parent is also
				// required and has no real selection, this attribute fails at once whatever its
				// own value.
				AttributeData parent = attributeResolver.resolve(this);
				if (parent != null && parent.isRequiredToPost()){
					String val = parent.getSelectedOption();
					if (val == null || val.length() == 0 || val.equalsIgnoreCase("null") || val.equalsIgnoreCase(requiredTag)) {
						return false;
					}
				}
				// A selection counts as missing when null, empty, the text "null" in any case, or
				// the Required text. Example: "NULL" fails, "Blue" passes.
				if (mSelectedOption == null || mSelectedOption.length() == 0 || mSelectedOption.equalsIgnoreCase("null")
					|| mSelectedOption.equalsIgnoreCase(requiredTag)) {
					result = false;
				}

			}
		}

		return result;
	}

    public static final Creator<AttributeData> CREATOR = new Creator<AttributeData>() {
        @Override
        public AttributeData createFromParcel(Parcel in) {
            return new AttributeData(in);
        }

        @Override
        public AttributeData[] newArray(int size) {
            return new AttributeData[size];
        }
    };

    protected AttributeData(Parcel in) {
        // Reads follow exactly the order of writeToParcel; a new field must be added at the same
        // position in both methods.
        mDisplayString = in.readString();
        int tmpMType = in.readInt();
        // -1 marks a null type, matching writeToParcel; other values are enum ordinals, so the
        // AttributeType constant order must be the same when writing and reading.
        mType = tmpMType == -1 ? null : AttributeType.values()[tmpMType];
        mSubType = in.readString();
        mName = in.readString();
        mSelectedOption = in.readString();
        mSearchStyle = in.readString();
        mOptionsList = new ArrayList<>();
        in.readList(mOptionsList, getClass().getClassLoader());
        mPriceRange = in.readString();
        mDateRangeStart = in.readString();
        mDateRangeEnd = in.readString();
        mRequiredToPost = in.readInt() != 0;
        mSupportedInPost = in.readInt() != 0;
        mSupportedInSearch = in.readInt() != 0;
        mHiddenInPost = in.readInt() != 0;
        mPreviewDateDisplayData = in.readString();
        mDependentParent = in.readString();
        mParentValue = in.readString();
        mDependentAttributeData = in.readParcelable(DependentAttributeData.class.getClassLoader());
        mChildAttributeName = in.readString();
        // Labels are read before values, mirroring the write order, into the lists created by the
        // field initializers.
        in.readStringList(mAttributeValueLabels);
        in.readStringList(mAttributeValues);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDisplayString);
        // Writes -1 for a null type so the reading constructor can restore null.
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeString(mSubType);
        dest.writeString(mName);
        dest.writeString(mSelectedOption);
        dest.writeString(mSearchStyle);
        dest.writeList(mOptionsList);
        dest.writeString(mPriceRange);
        dest.writeString(mDateRangeStart);
        dest.writeString(mDateRangeEnd);
        dest.writeInt(mRequiredToPost ? 1 : 0);
        dest.writeInt(mSupportedInPost ? 1 : 0);
        dest.writeInt(mSupportedInSearch ? 1 : 0);
        dest.writeInt(mHiddenInPost ? 1 : 0);
        dest.writeString(mPreviewDateDisplayData);
        dest.writeString(mDependentParent);
        dest.writeString(mParentValue);
        dest.writeParcelable(mDependentAttributeData, 0);
        dest.writeString(mChildAttributeName);
        dest.writeStringList(mAttributeValueLabels);
        dest.writeStringList(mAttributeValues);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AttributeData that = (AttributeData) o;

        if (getDisplayString() != null ? !getDisplayString().equals(that.getDisplayString()) : that.getDisplayString() != null)
            return false;
        if (getType() != that.getType()) return false;
        if (getSubType() != null ? !getSubType().equals(that.getSubType()) : that.getSubType() != null)
            return false;
        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;
        if (getSelectedOption() != null ? !getSelectedOption().equals(that.getSelectedOption()) : that.getSelectedOption() != null)
            return false;
        if (getSearchStyle() != null ? !getSearchStyle().equals(that.getSearchStyle()) : that.getSearchStyle() != null)
            return false;
        if (getOptionsList() != null ? !getOptionsList().equals(that.getOptionsList()) : that.getOptionsList() != null)
            return false;
        if (mPriceRange != null ? !mPriceRange.equals(that.mPriceRange) : that.mPriceRange != null)
            return false;
        if (mDateRangeStart != null ? !mDateRangeStart.equals(that.mDateRangeStart) : that.mDateRangeStart != null)
            return false;
        if (mDateRangeEnd != null ? !mDateRangeEnd.equals(that.mDateRangeEnd) : that.mDateRangeEnd != null)
            return false;
        // Each flag pair returns false when the negated left side equals the right side, which
        // happens exactly when the two flags differ.
        if (!isRequiredToPost() == that.isRequiredToPost()) return false;
        if (!isSupportedForPost() == that.isSupportedForPost()) return false;
        if (!isSupportedForSearch() == that.isSupportedForSearch()) return false;
        if (!isHiddenInPost() == that.isHiddenInPost()) return false;

        if (getDependentParent() != null ? !getDependentParent().equals(that.getDependentParent()) : that.getDependentParent() != null)
            return false;
        if (mParentValue != null ? !mParentValue.equals(that.mParentValue) : that.mParentValue != null)
            return false;
        if (getDependentAttributeData() != null ? !getDependentAttributeData().equals(that.getDependentAttributeData()) : that.getDependentAttributeData() != null)
            return false;

        if (getChildAttributeName() != null ? !getChildAttributeName().equals(that.getChildAttributeName()) : that.getChildAttributeName() != null)
            return false;
        if (getPreviewDateDisplayData() != null ? !getPreviewDateDisplayData().equals(that.getPreviewDateDisplayData()) : that.getPreviewDateDisplayData() != null)
            return false;
        // Both preview lists take part, so two attributes with the same selection but different
        // preview values are not equal.
        if (getAttributeValueLabels() != null ? !getAttributeValueLabels().equals(that.getAttributeValueLabels()) : that.getAttributeValueLabels() != null)
            return false;
        return getAttributeValues() != null ? getAttributeValues().equals(that.getAttributeValues()) : that.getAttributeValues() == null;

    }

    @Override
    public int hashCode() {
        // Combines, multiplying by 31 at each step, only fields that equals also compares, so
        // objects equal under equals always get the same hash.
        int result = getDisplayString() != null ? getDisplayString().hashCode() : 0;
        result = 31 * result + (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getSubType() != null ? getSubType().hashCode() : 0);
        result = 31 * result + getName().hashCode();
        result = 31 * result + (getSelectedOption() != null ? getSelectedOption().hashCode() : 0);
        result = 31 * result + (getSearchStyle() != null ? getSearchStyle().hashCode() : 0);
        result = 31 * result + (getOptionsList() != null ? getOptionsList().hashCode() : 0);
        result = 31 * result + (mPriceRange != null ? mPriceRange.hashCode() : 0);
        result = 31 * result + (mDateRangeStart != null ? mDateRangeStart.hashCode() : 0);
        result = 31 * result + (mDateRangeEnd != null ? mDateRangeEnd.hashCode() : 0);
        result = 31 * result + (!mRequiredToPost ? 1 : 0);
        result = 31 * result + (!mSupportedInSearch ? 1 : 0);
        result = 31 * result + (!mHiddenInPost ? 1 : 0);
        result = 31 * result + (mPreviewDateDisplayData != null ? mPreviewDateDisplayData.hashCode() : 0);
        result = 31 * result + (getDependentParent() != null ? getDependentParent().hashCode() : 0);
        result = 31 * result + (mParentValue != null ? mParentValue.hashCode() : 0);
        result = 31 * result + (getDependentAttributeData() != null ? getDependentAttributeData().hashCode() : 0);
        result = 31 * result + (getChildAttributeName() != null ? getChildAttributeName().hashCode() : 0);
        return result;
    }

    public boolean isHiddenInPost() {
        return mHiddenInPost;
    }

    public void setHiddenInPost(boolean hiddenInPost) {
        mHiddenInPost = hiddenInPost;
    }

    public enum AttributeType {
        NUMBER, LONG, ENUM, DATE, STRING, SHORT, BOOLEAN, RANGE, INTEGER, FLOAT, DECIMAL, DATETIME, UNKNOWN;
        /**
         * Upper-cases in the root locale so matching does not depend on the device language, e.g.
         * "enum" gives ENUM; an unknown name, or a null value whose toUpperCase throws, falls back
         * to UNKNOWN.
         */
        public static AttributeType fromString(String value){
            AttributeType result;
            try{
                result = AttributeType.valueOf(value.toUpperCase(Locale.ROOT));
            } catch (Exception e){
                result = AttributeType.UNKNOWN;
            }

            return result;
        }
    };
}
