/*
 * Stripe for business-selected listings whose query and title come from the remote configuration.
 * getQueryUrl adds the current location id when it is absent and always adds a picture-required
 * flag. getEmptyViewId uses that query together with the inherited network-error flag to choose
 * the empty-state view. Parceling is left entirely to QueryStripe.
 */
package com.ebay.app.model.stripes;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ebay.app.AppResources2;
import com.ebay.app.data.location.LocationDatabase;
import com.ebay.app.util.config.RemoteConfig;

public class BusinessSelectedStripe extends QueryStripe {
    private LocationDatabase locationWorker;

    public BusinessSelectedStripe() {
        super();
    }

    public BusinessSelectedStripe(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public int getEmptyViewId() {
        // Calls getQueryUrl, which logs and reads the remote configuration on each call. It
        // returns 0 (no empty view) whenever the configured query is null or empty, whether or not
        // a network error occurred.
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
        Log.d(getClass().getSimpleName(), "DCS_BUSINESS_STRIPE_QUERY: '" + RemoteConfig.getInstance().getBusinessQuery() + "'");
        String query = RemoteConfig.getInstance().getBusinessQuery();

        if (query != null && query.length() == 0){
        }

        // Require locationId for Business Selected stripe
        if(query != null && query.length() != 0) {
            // The location is appended only when the text "&locationId" is absent. For example,
            // "q=x" with location 10 becomes "q=x&locationId=10&pictureRequired=true". A null or
            // empty query is returned unchanged.
            if(!query.contains("&locationId")) {
                query += "&locationId=" + getCurrentLocationId();
            }
            query += "&pictureRequired=true";
        }
        return query;
    }

    @Override
    public StripeData.StripeType getStripeType() {
        return StripeData.StripeType.BUSINESS_SELECTED;
    }

    @Override
    public String getTitle() {
        return RemoteConfig.getInstance().getBusinessTitle();
    }

    @Override
    public String toString() {
        return StripeData.StripeType.BUSINESS_SELECTED.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is written beyond QueryStripe's state, which matches the Parcel constructor
        // reading only through super.
        super.writeToParcel(dest, flags);
    }

    // Parcelable needs a creator to work
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        // Android finds this static CREATOR by reflection to rebuild the stripe; it delegates to
        // the Parcel constructor.
        public BusinessSelectedStripe createFromParcel(Parcel source) {
            return new BusinessSelectedStripe(source);
        }

        public BusinessSelectedStripe[] newArray(int size) {
            return new BusinessSelectedStripe[size];
        }
    };
}
