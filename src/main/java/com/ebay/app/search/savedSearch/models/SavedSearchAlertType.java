/*
 * Models how a saved search delivers alerts: a destination type and address, an active status and
 * a frequency string. Text is matched case-insensitively against the string constants, and any
 * other text becomes UNKNOWN.
 */
package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable alert destination of a saved search. Both enums are parcelled by name and restored through fromString.
 */
public class SavedSearchAlertType implements Parcelable {
    public static final String ALERT_PUSH_NOTIFICATION = "PUSH_NOTIFICATION";
    public static final String ALERT_SMS = "SMS";
    public static final String ALERT_EMAIL = "EMAIL";

    public enum DestinationType {
        UNKNOWN,
        PUSH_NOTIFICATION,
        SMS,
        EMAIL;

        /**
         * "sms" or "Sms" both give SMS, and unrecognised text gives UNKNOWN. Text must be
         * non-null, since equalsIgnoreCase is called on it directly.
         */
        public static DestinationType fromString (String text) {
            if      (text.equalsIgnoreCase(ALERT_PUSH_NOTIFICATION)) return PUSH_NOTIFICATION;
            else if (text.equalsIgnoreCase(ALERT_SMS)) return SMS;
            else if (text.equalsIgnoreCase(ALERT_EMAIL)) return EMAIL;
            else return UNKNOWN;
        }
    }

    public enum StatusType {
        UNKNOWN,
        ACTIVE,
        INACTIVE;

        public static final String STATUS_ACTIVE = "ACTIVE";
        public static final String STATUS_INACTIVE = "INACTIVE";

        /**
         * Same rules as DestinationType.fromString: case-insensitive, UNKNOWN for anything else,
         * and text must be non-null.
         */
        public static StatusType fromString (String text) {
            if      (text.equalsIgnoreCase(STATUS_ACTIVE)) return ACTIVE;
            else if (text.equalsIgnoreCase(STATUS_INACTIVE)) return INACTIVE;
            else return UNKNOWN;
        }
    }

    /**
     * The no-arg constructor leaves both enums at UNKNOWN rather than null, which writeToParcel
     * needs because it calls toString on them.
     */
    public DestinationType destinationType = DestinationType.UNKNOWN;
    public String destination;
    public StatusType statusType= StatusType.UNKNOWN;
    public String frequency;


    public SavedSearchAlertType() {}

    public SavedSearchAlertType(DestinationType destinationType, String destination, StatusType statusType, String frequency) {
        this.destinationType = destinationType;
        this.destination = destination;
        this.statusType = statusType;
        this.frequency = frequency;
    }

    public SavedSearchAlertType(Parcel in) {
        // Read order must match writeToParcel. A parcelled UNKNOWN arrives as the string
        // "UNKNOWN", matches no constant, and falls through to UNKNOWN again.
        this.destinationType = DestinationType.fromString(in.readString());
        this.destination = in.readString();
        this.statusType = StatusType.fromString(in.readString());
        this.frequency = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "destinationType: "+destinationType+" destination: '"+destination+"' statusType: "+statusType+" frequency: '"+frequency+"'";
    }

    public void writeToParcel(Parcel out, int flags) {
        // An enum's toString is its constant name, so this writes text such as "EMAIL", which
        // fromString maps back.
        out.writeString(this.destinationType.toString());
        out.writeString(this.destination);
        out.writeString(this.statusType.toString());
        out.writeString(this.frequency);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public SavedSearchAlertType createFromParcel(Parcel in) {
            return new SavedSearchAlertType(in);
        }

        public SavedSearchAlertType[] newArray(int size) {
            return new SavedSearchAlertType[size];
        }
    };

}
