/*
 * Gson model of an ads list JSON response holding the ads array and its paging info. Each stays
 * null when its field is absent, since neither has a default.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RawPapiAdList {

    @Expose
    @SerializedName("pagingInfo")
    private RawPapiPaging pagingInfo;

    @Expose
    @SerializedName("ads")
    private ArrayList<RawPapiAd> ads;

    public ArrayList<RawPapiAd> getAds() {
        return ads;
    }
    
    public RawPapiPaging getPagingInfo(){
        return pagingInfo;
    }


}
