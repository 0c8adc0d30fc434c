/*
 * Names one active feature and its optional group for Gson JSON mapping. Code creates one with
 * getInstance(name) and may chain withGroup, which sets the group and returns the same instance.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiFeaturesActive {

    @SerializedName("name")
    @Expose
    private String mName;
    @SerializedName("group")
    @Expose
    private String mGroup;

    /**
     * access to static constructor
     */
    public static RawPapiFeaturesActive getInstance(String name) {
        RawPapiFeaturesActive active = new RawPapiFeaturesActive();
        active.mName = name;
        return active;
    }

    /**
     * The group stays null unless this is called or the JSON supplies it.
     */
    public RawPapiFeaturesActive withGroup(String group) {
        mGroup = group;
        return this;
    }

    public String getName() {
        return mName;
    }

    public String getGroup() {
        return mGroup;
    }
}
