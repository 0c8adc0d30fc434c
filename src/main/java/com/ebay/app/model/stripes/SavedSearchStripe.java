/*
 * Shows the results of one saved search (an Alert): the alert's URL is the stripe's query and its
 * description is the title. A stripe with no alert has an empty URL, so the base class sends no
 * request for it. The static helpers turn alerts into UserStripe records for the logged-in user
 * and store them through UserStripeRepository. start() returns false without recording a listener
 * or tag. Parceling writes the alert after the base state and reads it back in the same order.
 */
package com.ebay.app.model.stripes;

import android.content.Context;
import android.os.Parcel;

import com.ebay.app.AppResources2;
import com.ebay.app.model.alerts.Alert;
import com.ebay.app.model.alerts.AlertList;
import com.ebay.app.StringResources;
import com.ebay.app.util.AppContext;

import java.util.LinkedList;
import java.util.List;

public class SavedSearchStripe extends QueryStripe
{
	private Alert alert;

	public SavedSearchStripe(Alert alert)
	{
		super();
		this.alert = alert;
	}

	public static void addUserStripeFromAlert(Alert alert)
	{
        UserStripeRepository userStripeRepo = new UserStripeRepository();
		String username = getLoggedInUsername();
		// New stripes get position -1.
		int position=-1;
		UserStripe newStripe = new UserStripe(
			username,
			StripeType.SAVED_SEARCH,
			getTitleFromAlert(alert),
			alert.id,
			position);
        userStripeRepo.addUserStripe(username, newStripe);
	}

	public static void saveUserStripeListFromAlertList(AlertList alertList)
	{
		UserStripeRepository userStripeRepo = new UserStripeRepository();
		String username = getLoggedInUsername();
		List<UserStripe> newStripes = new LinkedList<UserStripe>();

		int position = -1;

		// Walks the alerts from last to first, so the stored list is in reverse order of
		// alertList.
		for (int i=alertList.alerts.size()-1; i>= 0; --i)
		{
			Alert alert = alertList.alerts.get(i);

			UserStripe newStripe = new UserStripe(
				username,
				StripeType.SAVED_SEARCH,
				getTitleFromAlert(alert),
				alert.id,
				position);

			newStripes.add(newStripe);
		}

		// All saved-search stripes are handed over in one call for the SAVED_SEARCH type.
		userStripeRepo.saveUserStripeListForStripeType(username, newStripes, StripeType.SAVED_SEARCH);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void destroy()
	{
	}

	public Alert getAlert()
	{
		return alert;
	}

    @Override
    public int getEmptyViewId()
    {
        int layout = 0;
        String url = getQueryUrl();

        // After a network error the error layout needs a URL (0 without one); when there is no
        // error the empty saved-search layout is always used.
        if(networkErrorOccurred)
        {
            if(url != null && url.length() > 0)
            {
                layout = AppResources2.stripe_network_error;
            }
        } else
        {
            layout = AppResources2.stripe_saved_search_empty;
        }

        return layout;
    }

	@Override
	public String getQueryUrl()
	{
		// The empty string for a missing alert makes the base getNetworkRequest return null.
		return alert != null? alert.url : "";
	}

	@Override
	public StripeType getStripeType()
	{
		return StripeType.SAVED_SEARCH;
	}

	@Override
	public String getSubId()
	{
		return alert.id;
	}

	@Override
	public String getTitle()
	{
		String title = getTitleFromAlert(alert);
		return title;
	}

	private static String getTitleFromAlert(Alert alert)
	{
		String title;

		// A null or empty description falls back to the generic saved-search string.
		if (alert.description != null && alert.description.length() != 0)
		{
			title = alert.description;
		} else {
			title = AppContext.getInstance().getString(StringResources.stripe_saved_search);
		}

		return title;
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
	protected void setActionBarTitle(Context ctx)
	{
		setActionBarTitle(ctx, ctx.getString(StringResources.SavedSearch));
	}

	@Override
	public boolean start(String parentId, StripeDataListenerInterface l)
	{
		// Unlike the base start(), this does not store the tag or listener and never calls
		// updateListener.
		return false;
	}

	@Override
	public String toString()
	{
		return StripeType.SAVED_SEARCH.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest,flags);
		// Written after the base state; the parcel constructor must read it in the same position.
		dest.writeParcelable(alert, 0);
	}

	public static final Creator CREATOR = new Creator ()
	{
		public SavedSearchStripe createFromParcel(Parcel p)
		{
			return new SavedSearchStripe(p);
		}

		public SavedSearchStripe[] newArray(int size)
		{
			return new SavedSearchStripe[size];
		}
	};

	public SavedSearchStripe(Parcel p)
	{
		super(p);
		// Uses this class's loader so that the Alert class can be found when it is read back.
		alert = p.readParcelable(getClass().getClassLoader());
	}
}
