/*
 * Holds one page of search results: the ads, a total count, Treebay ad slots, a histogram map and
 * request metadata. It is Parcelable, but only the count, public website, ads, slots and histogram
 * cross the parcel, so the correlation id, extended search spec and search options come back null
 * after recreation. Two helpers push correlation and recommendation ids into every ad, and copy()
 * gives independent collections while sharing the element objects.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.adTabs.TreebayAdSlot;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AdList implements Parcelable {
    private int mTotalAds;
    private String mSelfPublicWebsite;
    private String mCorrelationId = null;
    private ExtendedSearchQuerySpec mExtendedSearchQuerySpec;
    private List<TreebayAdSlot> mAdSlots;

    // The ads
    private List<Ad> mAdList;

    private Hashtable<String, String> mHistogram;

    // The search query options, null unless set
    private AdSearchOptions mAdSearchOptions;

    // Empty list constructor
    public AdList() {
        mTotalAds = 0;
        mSelfPublicWebsite = null;
        mAdList = new ArrayList<Ad>();
        mAdSlots = new ArrayList<>();
        mHistogram = new Hashtable<String, String>();
        mAdSearchOptions = null;
    }

    /**
     * Copies items into a new ArrayList, so the caller's list can change without affecting this
     * one, though the Ad objects are shared.
     */
    public AdList(int totalAds, List<Ad> items) {
        mTotalAds = totalAds;
        mSelfPublicWebsite = null;
        mAdList = new ArrayList<Ad>(items);
        mAdSlots = new ArrayList<>();
        mHistogram = new Hashtable<String, String>();
        mAdSearchOptions = null;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, ads, slots, histogram;
     * changing one side means changing the other.
     */
    private AdList(Parcel in) {
        mTotalAds = in.readInt();
        mSelfPublicWebsite = in.readString();
        mAdList = new ArrayList<Ad>();
        mAdSlots = new ArrayList<>();
        in.readTypedList(mAdList, Ad.CREATOR);
        in.readTypedList(mAdSlots, TreebayAdSlot.CREATOR);
        mHistogram = (Hashtable<String, String>) in.readSerializable();
    }

    public static final Creator<AdList> CREATOR = new Creator<AdList>() {
        public AdList createFromParcel(Parcel in) {
            return new AdList(in);
        }

        public AdList[] newArray(int size) {
            return new AdList[size];
        }
    };

    public List<TreebayAdSlot> getAdSlots() {
        return mAdSlots;
    }

    /**
     * The setters below store the given reference without copying it.
     */
    public void setAdSlots(List<TreebayAdSlot> adSlots) {
        mAdSlots = adSlots;
    }

    public int getTotalAds() {
        return mTotalAds;
    }

    public void setTotalAds(int totalAds) {
        mTotalAds = totalAds;
    }

    public String getSelfPublicWebsite() {
        return mSelfPublicWebsite;
    }

    public void setSelfPublicWebsite(String selfPublicWebsite) {
        mSelfPublicWebsite = selfPublicWebsite;
    }

    public List<Ad> getAdList() {
        return mAdList;
    }

    public void setAdList(List<Ad> ads) {
        mAdList = ads;
    }

    public Hashtable<String, String> getHistogram() {
        return mHistogram;
    }

    public void setHistogram(Hashtable<String, String> histogram) {
        mHistogram = histogram;
    }


    public AdSearchOptions getAdSearchOptions() {
        return mAdSearchOptions;
    }

    public void setAdSearchOptions(AdSearchOptions adSearchOptions) {
        mAdSearchOptions = adSearchOptions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeInt(mTotalAds);
        out.writeString(mSelfPublicWebsite);
        out.writeTypedList(mAdList);
        out.writeTypedList(mAdSlots);
        out.writeSerializable(mHistogram);
    }

    /**
     * Set the correlation id on the list AND the ads that it contains.
     */
    public void setCorrelationIdOnSelfAndAllAds(String correlationId) {
        // The list keeps the id even when there are no ads to pass it on to.
        mCorrelationId = correlationId;
        if (mAdList != null) {
            for (Ad ad : mAdList) {
                ad.setSearchCorrelationId(correlationId);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Joins ad ids with commas and no trailing comma: ids 5, 7 and 9 give "5,7,9"; an empty
        // list gives "".
        for (int i = 0; i < getAdList().size(); i++) {
            b.append(getAdList().get(i).getId());
            if ((i + 1) != getAdList().size()) {
                b.append(",");
            }
        }
        return b.toString();
    }

    /**
     * Sets the recommendation id for every item in the list
     */
    public void setRecommendationIdOnAllAds(String recommendationId) {
        if(mAdList != null) {
            for(Ad ad : mAdList) {
                ad.setRecommendationId(recommendationId);
            }
        }
    }

    public String getCorrelationId() {
        return mCorrelationId;
    }


    public ExtendedSearchQuerySpec getExtendedSearchQuerySpec() {
        return mExtendedSearchQuerySpec;
    }

    public void setExtendedSearchQuerySpec(ExtendedSearchQuerySpec extendedSearchQuerySpec) {
        mExtendedSearchQuerySpec = extendedSearchQuerySpec;
    }

    /**
     * New lists and a new Hashtable mean adding or removing entries in the copy leaves the
     * original alone, but each Ad, slot, spec and options object is shared, so editing one shows
     * up in both.
     */
    public AdList copy(){
        AdList adList = new AdList();
        adList.mTotalAds = mTotalAds;
        adList.mSelfPublicWebsite = mSelfPublicWebsite;
        adList.mAdList = new ArrayList<Ad>(mAdList);
        adList.mHistogram = new Hashtable<>(mHistogram);
        adList.mCorrelationId = mCorrelationId;
        adList.mExtendedSearchQuerySpec = mExtendedSearchQuerySpec;
        adList.mAdSlots = new ArrayList<TreebayAdSlot>(mAdSlots);
        adList.mAdSearchOptions = mAdSearchOptions;
        return adList;
    }
}
