/*
 * Holds one A/B test setting as plain public fields, with Gson mapping the JSON strings "on",
 * "off" and "onTesting" onto the status enum.
 */
package com.ebay.app.abTesting.firebase.model;

import com.google.gson.annotations.SerializedName;

public class FirebaseTestConfig {
    public static enum TestStatus {
        @SerializedName("on")
        ON,

        @SerializedName("off")
        OFF,

        @SerializedName("onTesting")
        ON_TESTING
    }

    public String abLabel;
    public TestStatus status;
    public String channelId;
}
