/*
 * Holds one alert destination as read from or written to JSON through Gson. The destination type
 * and status are each wrapped in a small object carrying one value string. equals and hashCode
 * compare all four fields, nulls included. The two wrappers compare only their value text, so two
 * instances parsed from identical JSON are equal.
 */
package com.ebay.app.search.models.mapping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiAlertDestination {
    /**
     * The JSON keys use hyphens and differ from the Java field names, so SerializedName binds each
     * key to its field. Expose marks the field for Gson when exposure filtering is enabled.
     */
    @SerializedName(value="destination-type")
    @Expose
    public RawPapiDestinationType destinationType;

    @SerializedName(value="destination")
    @Expose
    public String destination;

    @SerializedName(value="status")
    @Expose
    public RawPapiStatusType statusType;

    @SerializedName(value="alert-frequency")
    @Expose
    public String frequency;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RawPapiAlertDestination that = (RawPapiAlertDestination) o;

        // Each field check treats two nulls as equal and a null against a non-null value as
        // unequal.
        if (destinationType != null ? !destinationType.equals(that.destinationType) : that.destinationType != null) {
            return false;
        }
        if (destination != null ? !destination.equals(that.destination) : that.destination != null) {
            return false;
        }
        if (statusType != null ? !statusType.equals(that.statusType) : that.statusType != null) {
            return false;
        }
        return frequency != null ? frequency.equals(that.frequency) : that.frequency == null;

    }

    @Override
    public int hashCode() {
        // Folds the four field hashes with the multiply-by-31 scheme, counting a null field as 0,
        // so objects that are equal by equals get equal hashes.
        int result = destinationType != null ? destinationType.hashCode() : 0;
        result = 31 * result + (destination != null ? destination.hashCode() : 0);
        result = 31 * result + (statusType != null ? statusType.hashCode() : 0);
        result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
        return result;
    }

    public static class RawPapiDestinationType {
        @SerializedName(value="value")
        @Expose
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            RawPapiDestinationType that = (RawPapiDestinationType) o;

            // Equal when both value strings are null or both hold the same text.
            return value != null ? value.equals(that.value) : that.value == null;
        }

        @Override
        public int hashCode() {
            // Matches equals: a null value hashes to 0.
            return value != null ? value.hashCode() : 0;
        }
    }

    public static class RawPapiStatusType {
        @SerializedName(value="value")
        @Expose
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            RawPapiStatusType that = (RawPapiStatusType) o;

            // Same rule as the destination type wrapper: both null, or equal text.
            return value != null ? value.equals(that.value) : that.value == null;
        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }
    }
}
