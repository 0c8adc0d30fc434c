/*
 * Holds a reported alert total alongside the list of Alert objects and flattens both into a
 * Parcel. totalAlerts is stored on its own and never recomputed from the list; clear resets both
 * together.
 */
package com.ebay.app.model.alerts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlertList implements Parcelable {
    public int totalAlerts;
    public ArrayList alerts;
    public AlertList() {
        totalAlerts = 0;
        alerts = new ArrayList();
    }

    public AlertList(Parcel in) {
        this.totalAlerts = in.readInt();
        // Reads the count written by writeToParcel, then exactly that many Alerts in order.
        int pos, count = in.readInt();
        alerts = new ArrayList<Alert>();
        for (pos = 0; pos < count; pos++) {
            alerts.add(new Alert(in));
        }
    }

    public void clear() {
        totalAlerts = 0;
        alerts.clear();
    }

    public int describeContents() {
        return 0;
    }

    public String toString() {
        return "totalAlerts: "+totalAlerts+" alerts: "+alerts;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(totalAlerts);
        out.writeInt(alerts.size());
        // The list is a raw type, so every element must be an Alert, or the cast throws
        // ClassCastException.
        for (Object a : alerts) {
            ((Alert) a).writeToParcel(out, flags);
        }
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public AlertList createFromParcel(Parcel in) {
            return new AlertList(in);
        }

        public AlertList[] newArray(int size) {
            return new AlertList[size];
        }
    };

}
