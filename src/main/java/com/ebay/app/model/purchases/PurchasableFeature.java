/*
 * Holds the properties of a purchasable feature as strings plus two flags, passes them between
 * Android components as a Parcelable, and renders them as an XML order-item snippet for a purchase
 * request. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * with the two booleans carried as "true"/"false" strings. equals and hashCode use only name,
 * duration and durationUnit, so two features that differ only in price, target or description
 * compare equal. getXML reads a global settings flag to pick the namespace prefix of the price
 * elements.
 */
package com.ebay.app.model.purchases;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.settings.AppSettings;

/**
 * This is a model for a Feature that can be purchased, and contains all
 * the properties of that feature (Name, Duration, Price, etc.)
 */
public class PurchasableFeature implements Parcelable
{

    private String name;
    private String target;                       // The target connected to this feature
    private String targetId;                     // The ID of the specific target object
    private String featureGroup;                 // The feature group
    private String description;                  // A short description of what the feature does
    private String longDescription;              // A longer description of what the feature does
    private String duration;                     // How long the feature will last
    private String durationUnit;                 // Which units the duration is expressed in (i.e. hours, days, etc.)
    private String currencyLabel;
    private String currencyCode;                 // The currency code (i.e. USD, CAD, etc.)
    private String amount;
    private boolean isAvailable;                 // if this feature is available to be purchased
    private boolean isFee;                       // Whether or not this is a posting fee
 
    public PurchasableFeature(){}

    /**
     * The read order here must match writeToParcel field for field; a field added to one but not
     * the other shifts every later value into the wrong field.
     */
    public PurchasableFeature(Parcel in) {
        name = in.readString();
        target = in.readString();
        targetId = in.readString();
        featureGroup = in.readString();
        description = in.readString();
        longDescription = in.readString();
        duration = in.readString();
        durationUnit = in.readString();
        currencyLabel = in.readString();
        currencyCode = in.readString();
        amount = in.readString();

        // Booleans are carried as strings; Boolean.parseBoolean returns false for null or any text
        // other than "true" (ignoring case), so a missing value restores as false.
        isAvailable = Boolean.parseBoolean(in.readString());
        isFee = Boolean.parseBoolean(in.readString());
    }

    /**
     * Converts a singular duration unit (i.e. "DAY") to the plural
     * form (i.e. "DAYS"); other values are returned unchanged.
     * @param unit the duration unit to convert
     * @return the converted duration unit
     */
    private String convertDurationUnit(String unit) {
        // unit must not be null, because equals is called on it; getXML checks durationUnit for
        // null before calling. Matching is case-sensitive: "HOUR" becomes "HOURS", while "hour" or
        // "WEEK" come back unchanged.
        if(unit.equals("SECOND")) {
            unit = "SECONDS";
        }
        else if(unit.equals("MINUTE")) {
            unit = "MINUTES";
        }
        else if(unit.equals("HOUR")) {
            unit = "HOURS";
        }
        else if(unit.equals("DAY")) {
            unit = "DAYS";
        }

        return unit;
    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public boolean equals (Object feature) {
        boolean equal = true;

        if (feature == this) {
            return true;
        }

        // Comparing getClass() rather than using instanceof means an instance of a subclass never
        // equals a plain PurchasableFeature.
        if (feature == null || feature.getClass() != this.getClass()) {
            equal = false;
        } else {
	    // Only name, duration and durationUnit are compared
	    PurchasableFeature pofeature = (PurchasableFeature)feature;
            // Each field counts as equal when both references are identical (including both null)
            // or both are non-null and String.equals holds; one null and one non-null gives false.
            equal = (name == pofeature.name || (name != null && pofeature.getName() != null && name.equals(pofeature.getName()))) &&
                    (duration == pofeature.duration || (duration != null && pofeature.getDuration() != null && duration.equals(pofeature.getDuration()))) &&
                    (durationUnit == pofeature.durationUnit || (durationUnit != null && pofeature.getDurationUnit() != null && durationUnit.equals(pofeature.getDurationUnit())));
        }
        return equal;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public String getFeatureGroup() {
        return featureGroup;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getName() {
        return name;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * target and targetId become attributes of order-item, and featureGroup and name become
     * attributes of feature-booked. Values are appended as-is with no escaping, so a null field is
     * written as the text "null".
     */
    public String getXML(){
        // Namespace prefix of the price elements - depends on the app settings
        String prefix;
        // The prefix applies only to the currency-iso-code element and its value element; the
        // amount element always uses feat and the duration elements always use types.
        if (AppSettings.getInstance().useFeatPrefix) {
            prefix = "feat";
        } else {
            prefix = "types";
        }

        // make the xml snippet for this order item
        StringBuilder xml = new StringBuilder();
        xml.append("<order:order-item type=\"feature\" target=\"");
        xml.append(target);
        xml.append("\" target-id=\"");
        xml.append(targetId);
        xml.append("\">");
        xml.append("<order:feature-booked group=\"");
        xml.append(featureGroup);
        xml.append("\" name=\"");
        xml.append(name);
        xml.append("\">");
        xml.append("<feat:option>");
        // The duration block is written only when both duration and durationUnit are set. For
        // example, duration "7" with unit "DAY" gives <types:value>7</types:value> followed by a
        // period whose value is DAYS.
        if(duration != null && durationUnit != null) {
        xml.append("<feat:feature-duration>");
        xml.append("<types:value>");
        xml.append(duration);
        xml.append("</types:value>");
        xml.append("<types:period>");
        xml.append("<types:value>");
        xml.append(convertDurationUnit(durationUnit));
        xml.append("</types:value>");
        xml.append("</types:period>");
        xml.append("</feat:feature-duration>");
        }
        // The price block is written only when both currencyCode and amount are set. For example,
        // with useFeatPrefix true and code "CAD" it gives
        // <feat:currency-iso-code><feat:value>CAD</feat:value></feat:currency-iso-code> followed
        // by the amount.
        if(currencyCode != null && amount != null) {
        xml.append("<feat:feature-price>");
        xml.append("<");
        xml.append(prefix);
        xml.append(":currency-iso-code>");
        xml.append("<");
        xml.append(prefix);
        xml.append(":value>");
        xml.append(currencyCode);
        xml.append("</");
        xml.append(prefix);
        xml.append(":value>");
        xml.append("</");
        xml.append(prefix);
        xml.append(":currency-iso-code>");
        xml.append("<feat:amount>");
        xml.append(amount);
        xml.append("</feat:amount>");
        xml.append("</feat:feature-price>");
        }
        // feat:option is always closed and present, and it stays empty when neither the duration
        // nor the price block applies.
        xml.append("</feat:option>");
        xml.append("</order:feature-booked>");
        xml.append("</order:order-item>");

        return xml.toString();
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with multiplier 31 and 0 for null, so features
        // that compare equal also hash equally.
        int hash = 1;
	hash = hash*31 + (name == null ? 0 : name.hashCode());
        hash = hash*31 + (duration == null ? 0 : duration.hashCode());
        hash = hash*31 + (durationUnit == null ? 0 : durationUnit.hashCode());
	return hash;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isFee() {
        return isFee;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCurrencyLabel(String currencyLabel) {
        this.currencyLabel = currencyLabel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setDurationUnit(String durationUnit) {
        this.durationUnit = durationUnit;
    }

    public void setFeatureGroup(String featureGroup) {
        this.featureGroup = featureGroup;
    }

    public void setIsFee(boolean isFee) {
        this.isFee = isFee;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        // This write order is the read order the Parcel constructor depends on.
        dest.writeString(name);
        dest.writeString(target);
        dest.writeString(targetId);
        dest.writeString(featureGroup);
        dest.writeString(description);
        dest.writeString(longDescription);
        dest.writeString(duration);
        dest.writeString(durationUnit);
        dest.writeString(currencyLabel);
        dest.writeString(currencyCode);
        dest.writeString(amount);
        // Written as strings so that the constructor's Boolean.parseBoolean reads them back.
        dest.writeString(Boolean.toString(isAvailable));
        dest.writeString(Boolean.toString(isFee));
    }

    // Parcelable needs a creator to work
    public static final Creator CREATOR = new Creator() {
        // Android finds this static CREATOR by reflection to rebuild instances; it delegates to
        // the Parcel constructor.
        public PurchasableFeature createFromParcel(Parcel in) {
            return new PurchasableFeature(in);
        }

        public PurchasableFeature[] newArray(int size) {
            return new PurchasableFeature[size];
        }
    };
    
}
