/*
 * Gson model of email opt-ins. Both flags are primitives, so a property missing from the JSON
 * reads as false.
 */
package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

/**
 * Raw JSON object containing marketing and upsell booleans.
 */
public class RawPapiEmailOptIns {

    @SerializedName("marketing")
    public boolean mMarketing;

    @SerializedName("upsell")
    public boolean mUpsell;

    public boolean getMarketing() {
        return mMarketing;
    }

    public boolean getUpsell() {
        return mUpsell;
    }

}
