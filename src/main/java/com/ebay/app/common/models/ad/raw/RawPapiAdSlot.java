/*
 * Holds one ad slot read from JSON by Gson: a wrapped type string and up to three placement
 * payloads, each a small holder of public string fields. getType unwraps the type object to its
 * value. The other getters return the nested objects as they are, or null when the JSON lacked
 * them.
 */
package com.ebay.app.common.models.ad.raw;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiAdSlot {

    @Expose
    @SerializedName("adSlotType")
    private RawAdSlotType adSlotType;

    /**
     * The JSON key is capitalised "SrpTreebay", unlike its neighbours, and Gson matches keys
     * case-sensitively.
     */
    @Expose
    @SerializedName("SrpTreebay")
    private RawSrpTreebay srpTreebay;

    @Expose
    @SerializedName("vipCustomTab")
    private RawVipCustomTab vipCustomTab;

    @Expose
    @SerializedName("vipInline")
    private RawVipInline vipInline;

    /**
     * Requires adSlotType to have been read; on a slot whose JSON lacked it, this throws
     * NullPointerException.
     */
    public String getType() {
        return adSlotType.value;
    }

    public RawSrpTreebay getSrpTreebay() {
        return srpTreebay;
    }

    public RawVipCustomTab getVipCustomTab() {
        return vipCustomTab;
    }

    public RawVipInline getVipInline() {
        return vipInline;
    }

    /**
     * Private, so code outside this class only sees the slot type as the string returned by
     * getType.
     */
    private static class RawAdSlotType {
        @Expose
        @SerializedName("value")
        public String value;
    }

    public static class RawSrpTreebay {
        @Expose
        @SerializedName("itemUrl")
        public String itemUrl;

        @Expose
        @SerializedName("searchUrl")
        public String searchUrl;
    }

    public static class RawVipCustomTab {
        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("labelIcon")
        public String labelIcon;

        @Expose
        @SerializedName("labelText")
        public String labelText;
    }

    public static class RawVipInline {
        @Expose
        @SerializedName("position")
        public String position;
    }
}
