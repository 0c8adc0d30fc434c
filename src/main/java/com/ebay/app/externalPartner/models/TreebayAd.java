/*
 * Holds one partner listing as an Ad that can be parcelled and opened in a map app. It fixes the
 * ad provider to TREEBAY_AD and returns fixed values for category, location, deletion, archive and
 * expiry. It keeps partner name, partner URL and an EbayPartnerListing beside the base ad fields.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * after the parent's own data.
 */
package com.ebay.app.externalPartner.models;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.R;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.EbayPartnerListing;
import com.ebay.app.common.utils.AppContext;

/**
 * Model representing a listing on Treebay.
 */
public class TreebayAd extends Ad {

    private String partnerName;
    private String partnerUrl;
    private EbayPartnerListing listing;

    /**
     * Reads the TreebayTagUrl string resource through the app-wide context on each call.
     */
    public String getTagUrl() {
      return AppContext.getContext().getString(R.string.TreebayTagUrl);
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setPartnerUrl(String partnerUrl) {
        this.partnerUrl = partnerUrl;
    }

    @Override
    public AdInterface.AdProvider getAdProvider() {
      return AdInterface.AdProvider.TREEBAY_AD;
    }

    @Override
    public boolean isTreebayAd() {
        return true;
    }

    public String getPartnerName() {
      return partnerName;
    }

    public String getPartnerUrl() {
      return partnerUrl;
    }

    @Override
    public String getAddressString() {
      // The address shown is the location name; no street address is kept.
      return getLocationName();
    }

    public EbayPartnerListing getListing() {
        return listing;
    }

    public void setListing(EbayPartnerListing listing) {
        this.listing = listing;
    }

    /**
     * The lifecycle calls are no-ops; this ad holds nothing to pause, resume or release.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Field order here must match the reads in the Parcel constructor: title, id, description,
        // location, price, partner URL, partner name, then the listing.
        dest.writeString(getTitle());
        dest.writeString(getId());
        dest.writeString(getDescription());
        dest.writeString(getLocationName());
        dest.writeString(getPriceValue());
        dest.writeString(getPartnerUrl());
        dest.writeString(getPartnerName());
        dest.writeParcelable(listing, flags);
    }

    @Override
    public String getCategoryId() {
        // Returns the fixed id "0"; getLocationId does the same.
        return "0";
    }

    @Override
    public String getLocationId() {
        return "0";
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean isArchived() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    public TreebayAd() {
    }

    protected TreebayAd(Parcel in) {
        super(in);
        setTitle(in.readString());
        setId(in.readString());
        setDescription(in.readString());
        setLocationName(in.readString());
        setPriceValue(in.readString());
        setPartnerUrl(in.readString());
        setPartnerName(in.readString());
        // The listing is read with its own class loader so its Parcelable creator can be found.
        listing = in.readParcelable(EbayPartnerListing.class.getClassLoader());
    }

    public static final Parcelable.Creator<TreebayAd> CREATOR = new Parcelable.Creator<TreebayAd>() {
        public TreebayAd createFromParcel(Parcel source) {
            return new TreebayAd(source);
        }

        public TreebayAd[] newArray(int size) {
            return new TreebayAd[size];
        }
    };

    // Map

    @Override
    public Intent getMapIntent() {
        String location = getLocationName();
        String partnerUrl = getPartnerUrl();
        String partner = getPartnerName();
        StringBuilder sb = new StringBuilder();
        // geo:0,0 with a q parameter asks a map app to search for the text instead of going to a
        // coordinate.
        sb.append("geo:0,0?q=");
        // Null parts become empty strings so the text never contains "null". For example, location
        // Berlin, no URL and partner P give "Berlin, , P", which Uri.encode turns into
        // "Berlin%2C%20%2C%20P".
        sb.append(Uri.encode(String.format("%s, %s, %s",
                location == null ? "" : location,
                partnerUrl == null ? "" : partnerUrl,
                partner == null ? "" : partner)));
        return new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
    }

    public int getLogoResId() {
        return R.drawable.ebay_logo;
    }

    public int getPartnerTagResId() {
        return R.string.partnerTag;
    }

}
