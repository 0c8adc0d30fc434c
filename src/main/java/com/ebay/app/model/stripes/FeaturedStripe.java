/*
 * Stripe for featured listings whose query and title come from the remote configuration.
 * getQueryUrl adds the current location id when it is absent and always adds a picture-required
 * flag. getEmptyViewId picks a network-error view, a search-empty view or none from that query and
 * the inherited error flag. A new instance is marked not orderable, and parceling is left to
 * QueryStripe.
 */
package com.ebay.app.model.stripes;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ebay.app.AppResources2;
import com.ebay.app.util.config.RemoteConfig;

/**
 * Stripe containing Featured content
 */
public class FeaturedStripe extends QueryStripe {

    public FeaturedStripe() {
        super();
        // Only the no-argument constructor sets this; the Parcel constructor leaves the value to
        // whatever QueryStripe restores.
        orderable = false;
    }

    public FeaturedStripe(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public int getEmptyViewId() {
        // Returns 0 when the configured query is null or empty, so no error or empty message is
        // shown without a query. Each call reads the remote configuration again through
        // getQueryUrl.
        String url = getQueryUrl();
        if (networkErrorOccurred) {
            // Make sure we don't display network error for urls requiring location when location is not available
            return (url != null  && url.length() > 0) ? AppResources2.stripe_network_error : 0;
        }
        return (url != null  && url.length() > 0) ? AppResources2.stripe_search_empty : 0;
    }

    /**
     * Get the query URL for the stripe from the remote
     * configuration
     */
    @Override
    public String getQueryUrl() {
        // The remote configuration is read twice, once for this log line and once for the value
        // that is used.
        Log.d(getClass().getSimpleName(), "DCS_FEATURED_STRIPE_QUERY: '" + RemoteConfig.getInstance().getFeaturedQuery() + "'");
        String query = RemoteConfig.getInstance().getFeaturedQuery();

        if (query != null && query.length() == 0){
        }

        // Require locationId for Featured stripe
        if(query != null && query.length() != 0) {
            // The location is appended only when "&locationId" is missing. For example, "q=x" with
            // location 10 becomes "q=x&locationId=10&pictureRequired=true". The picture flag is
            // added on every call, while a null or empty query passes through unchanged.
            if(!query.contains("&locationId")) {
                query += "&locationId=" + getCurrentLocationId();
            }
            query += "&pictureRequired=true";
        }
        return query;
    }

    @Override
    public StripeData.StripeType getStripeType() {
        return StripeData.StripeType.FEATURED;
    }

    @Override
    public String getTitle()
    {
        return RemoteConfig.getInstance().getFeaturedTitle();
    }

    @Override
    public String toString()
    {
        return StripeData.StripeType.FEATURED.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the inherited state, matching the Parcel constructor that reads through
        // super.
        super.writeToParcel(dest, flags);
    }

    // Parcelable needs a creator to work
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public FeaturedStripe createFromParcel(Parcel source) {
            return new FeaturedStripe(source);
        }

        public FeaturedStripe[] newArray(int size) {
            return new FeaturedStripe[size];
        }
    };
}
