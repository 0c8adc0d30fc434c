/*
 * Gson model of an age range with optional min and max bounds. A missing bound leaves its Integer
 * null rather than zero.
 */
package com.ebay.app.userAccount.models.raw;

import com.google.gson.annotations.SerializedName;

public class RawPapiAgeRange {
    @SerializedName("min")
    public Integer mMin = null;

    @SerializedName("max")
    public Integer mMax = null;

    public Integer getMin() {
        return mMin;
    }

    public Integer getMax() {
        return mMax;
    }
}
