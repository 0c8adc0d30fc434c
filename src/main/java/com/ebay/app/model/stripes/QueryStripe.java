/*
 * Provides the shared behaviour of stripes whose content comes from one search URL supplied by
 * getQueryUrl(). getNetworkRequest builds a first-page SearchRequest from that URL. processReply
 * fills adList, totalAdCount and showViewAll and marks the stripe loaded. A failed SearchRequest
 * sets networkErrorOccurred, which subclasses read when choosing an empty view. A LocationDatabase
 * is opened lazily for location lookups and closed in destroy().
 */
package com.ebay.app.model.stripes;

import android.os.Bundle;
import android.os.Parcel;

import com.ebay.app.data.db.LocationDatabase;
import com.ebay.app.model.AdList;
import com.ebay.app.networking.ApiResponse;
import com.ebay.app.networking.api.ClassifiedsApi;
import com.ebay.app.networking.api.SearchRequest;

/**
 * Base class for stripes that are defined by a query.
 */
public class QueryStripe extends StripeData
{
	protected boolean networkErrorOccurred;
	private LocationDatabase locationWorker;

	protected String getCurrentLocationId()
	{
		LocationDatabase db = getLocationWorker();
		String currentLocationId = db.getLocationId(LocationDatabase.getCurrentLocation());
		return currentLocationId;
	}

	/**
	 * Creates the database helper on first use and reuses it until destroy() closes it.
	 */
	protected LocationDatabase getLocationWorker()
	{
		if (locationWorker == null)
		{
			locationWorker = new LocationDatabase();
		}

		return locationWorker;
	}

	@Override
	public ClassifiedsApi getNetworkRequest()
	{
		SearchRequest req = null;
		String url = getQueryUrl();

		if (url != null && url.length() > 0)
		{
			Bundle parameters = null;
			// Returns null when the URL is null or empty, so such a stripe sends no request.
			req = new SearchRequest(getQueryUrl(), "0", ADS_PER_STRIPE_SEARCH, parameters);
		}
		else
		{   // a QueryStripe without a URL does no network request
		}

		return req;
	}

	@Override
    public void onError(ApiResponse response)
    {
        // Only search failures flag a network error; other response types go to the base handler.
        if(response instanceof SearchRequest)
        {
            onError((SearchRequest)response);
        } else
        {
            super.onError(response);
        }
    }

    private void onError(SearchRequest searchResponse)
    {
        networkErrorOccurred = true;
        // Marks the stripe loaded so that listeners stop waiting and show the error view.
        setLoaded(true);
        updateListener();
    }

	@Override
	public void pause()
	{
	}

	@Override
	public void refresh()
	{
	}

	@Override
	public boolean start(String parentId, StripeData.StripeDataListenerInterface l)
	{
		networkTag = parentId;
		listener = l;
		return updateListener();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void destroy()
	{
		if (locationWorker != null)
		{
			locationWorker.close();
		}
	}

	public QueryStripe()
	{
	}

	/** For parcelable constructor .
     */
    public QueryStripe(Parcel p)
    {
        super(p);
    }

    @Override
	public void processReply(ApiResponse response)
	{
		if (response.getResult() != null)
		{
			AdList ads = (AdList) response.getResult();
			totalAdCount = ads.getTotalAds();
			// For example, if ADS_PER_STRIPE_SEARCH is "10" and 25 ads match, the "view all" link
			// is shown; with 10 or fewer it is not.
			showViewAll = ads.getTotalAds()> Integer.parseInt(ADS_PER_STRIPE_SEARCH);

            // An empty reply keeps the ads already shown rather than clearing them.
            if(ads != null && ads.getAdList().size() != 0)
            {
                adList.clear();
                adList.addAll(ads.getAdList());
            }
		}

		// Runs even when the reply has no result, so the stripe never stays in a loading state
		// after a reply.
		setLoaded(true);
		updateListener();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest,flags);
	}

	public static final Creator CREATOR = new Creator ()
	{
		public QueryStripe createFromParcel(Parcel p)
		{
			return new QueryStripe(p);
		}

		public QueryStripe[] newArray(int size)
		{
			return new QueryStripe[size];
		}
	};

	@Override
	public boolean showViewAll()
	{
		return showViewAll;
	}
}
