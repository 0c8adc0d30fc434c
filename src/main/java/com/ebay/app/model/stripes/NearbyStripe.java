/*
 * Shows ads near the device: start() asks the GeoLocator for a fix when a nearby query is
 * configured, and the GpsListener callbacks decide how the search is built. A found fix leads
 * either to a direct search by coordinates or to a nearest-location request; the disabled, error
 * and too-slow callbacks set a flag and, while substituteCurrentLocationIdForNearest is true, fall
 * back to the current location's search ID. These flags then steer getQueryUrl (coordinates or
 * locationId), getTitle (which appends the location name) and getEmptyViewId. Only the flags and
 * locationId survive parceling.
 */
package com.ebay.app.model.stripes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.provider.Settings;
import android.util.Log;

import com.ebay.app.data.db.LocationDatabase;
import com.ebay.app.AppResources2;
import com.ebay.app.StringResources;
import com.ebay.app.networking.api.ClassifiedsApi;
import com.ebay.app.networking.api.GetNearestLocationRequest;
import com.ebay.app.networking.api.SearchRequest;
import com.ebay.app.settings.AppSettings;
import com.ebay.app.util.AppContext;
import com.ebay.app.util.GeoLocator;
import com.ebay.app.util.GpsListener;
import com.ebay.app.util.config.RemoteConfig;

public class NearbyStripe extends QueryStripe implements GpsListener
{
    private static final int LOCATION_TIMEOUT_DURATION = 10 * 1000;
    private static final int TEN_SECONDS = 10 * 1000;

    /**
     * Created only by the constructors, and only when location looks available; when it is null,
     * start() never listens for a fix.
     */
    private GeoLocator geo;
    /**
     * True from a successful geo.start() until any GPS callback, so that getEmptyViewId shows a
     * blank layout while the fix is pending.
     */
    private boolean listeningForLocation;
    private double latitude = 0;
    private double longitude = 0;
    private boolean locationServiceDisabled;
    private boolean locationServiceUnavailable;
    private boolean locationNearbyFailed;
    private boolean locationServiceTooSlow;
    private boolean pseudoRootLocationFound;
    private String locationId;
    /**
     * When true, every GPS failure still produces a search, using the current location's ID,
     * instead of the disabled or unavailable empty views.
     */
    boolean substituteCurrentLocationIdForNearest = true;
    /**
     * Holds whether the package manager reports the location system feature, not a runtime
     * permission.
     */
    private boolean appHasLocationPermission;

    public NearbyStripe()
    {
        appHasLocationPermission = AppContext.getInstance().getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
        if(appHasLocationPermission || AppContext.getInstance().isLocationEnabled())
        {
            geo = new GeoLocator(AppContext.getInstance().getBaseContext(), null, this, LOCATION_TIMEOUT_DURATION);  // timeout duration is ten seconds
        }
        orderable = false;
    }

    private boolean isNearbyLocationDisabled()
    {
        // With the default substitute flag of true this is false, so the disabled view, stub and
        // settings action appear only when substitution is turned off.
        return (locationServiceDisabled && !substituteCurrentLocationIdForNearest);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void destroy()
    {
        if(geo != null)
        {
            geo.stop();
            geo = null;
        }

        super.destroy();
    }

    @Override
    public void doExtraAction(Activity activity)
    {
        // provide a way to enable GPS.
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Opens the system location settings so the user can turn location on; it is offered only
        // while hasExtraAction() is true.
        activity.startActivity(i);
    }

    public void doSearchRequestWithLatLon(double latitude, double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        doSearchRequest();
    }

    public void doSearchRequestWithLocationId(String locationId)
    {
        String previousLocation = this.locationId;
        // A null ID means the nearest-location lookup gave nothing; the flag then makes
        // getQueryUrl use locationId and getTitle append the location name.
        this.locationNearbyFailed = (locationId == null);
        this.pseudoRootLocationFound = (AppSettings.getInstance().checkPseudoRootLocation && locationId != null && locationId.equals(LocationDatabase.PSEUDO_ROOT_LOCATION_ID));

        if (locationNearbyFailed || pseudoRootLocationFound)
        {
            // Both the failed case and the pseudo-root case search the user's current location
            // instead.
            this.locationId = LocationDatabase.getSearchLocationId(LocationDatabase.getCurrentLocation());
        } else
        {
            this.locationId = locationId;
        }

        // Searches only when the resolved ID differs from the last one, so repeated callbacks with
        // the same location send no duplicate request.
        if (!this.locationId.equals(previousLocation))
        {
            doSearchRequest();
        }
    }

    private void doSearchRequest()
    {
        String url = getQueryUrl();
        if (url != null && url.length() > 0)
        {
            // The request is always for the first page ("0") with ADS_PER_STRIPE_SEARCH results,
            // and its reply goes to holder.
            Bundle parameters = null;
            SearchRequest request = new SearchRequest(url, "0", ADS_PER_STRIPE_SEARCH, parameters);
            request.setCallbackObject(holder);
            request.setTag(networkTag).sendMessage();
        }

        // Runs even when the URL is empty, so the holder enters its loading state in either case.
        holder.startLoading();
    }

    @Override
    public int getEmptyViewId()
    {
        // The checks are ordered and the first match wins; each layout needs a non-empty query
        // URL, otherwise the method returns 0.
        int layout = 0;
        String url = getQueryUrl();

        if (networkErrorOccurred)
        {
            if (url != null && url.length() > 0)
            {
                layout = AppResources2.stripe_network_error;
            }
        }
        else if (listeningForLocation && !isLoaded())
        {
            if (url != null && url.length() > 0)
            {
                layout = AppResources2.stripe_blank;
            }
        }
        else if (locationServiceTooSlow)
        {
            if (url != null && url.length() > 0)
            {
                layout = AppResources2.stripe_nearby_location_failed;
            }
        }
        else if (locationServiceUnavailable && !substituteCurrentLocationIdForNearest)
        {
            if (url != null && url.length() > 0)
            {
                layout = AppResources2.stripe_nearby_location_unavailable;
            }
        } else if (isNearbyLocationDisabled())
        {
            if (url != null && url.length() > 0)
            {
                layout = AppResources2.stripe_nearby_location_disabled;
            }
        } else if (appHasLocationPermission)
        {
            if (url != null && url.length() > 0)
            {
                layout = AppResources2.stripe_search_empty;
            }
        }

        return layout;
    }

    @Override
    public int getEmptyViewStubId()
    {
        int stub = 0;
        if(isNearbyLocationDisabled())
        {
            stub = AppResources2.stub_stripe_nearby_location_disabled;
        }

        return stub;
    }

    public void getNearestLocationId(double latitude, double longitude)
    {
        // The reply goes to holder under the same network tag as the searches.
        GetNearestLocationRequest getNearestLocationIdRequest = new GetNearestLocationRequest(latitude,longitude);
        getNearestLocationIdRequest.setCallbackObject(holder);
        getNearestLocationIdRequest.setTag(networkTag).sendMessage();
    }

    @Override
    public ClassifiedsApi getNetworkRequest()
    {
        // uses two network calls so there is no constant NetworkRequest
        return null;
    }

    @Override
    public String getQueryUrl()
    {
        String url = null;

        // The query comes from remote configuration; a null or empty value leaves the URL
        // unchanged and disables the stripe's searches.
        Log.d(getClass().getSimpleName(), "DCS_NEARBY_STRIPE_QUERY: '" + RemoteConfig.getInstance().getNearbyStripeQuery() + "'");
        url = RemoteConfig.getInstance().getNearbyStripeQuery();

        if (url != null && url.length() == 0)
        {
        }

        // Coordinates are used only when lat/lon search is enabled and no failure flag is set; any
        // failure switches to the locationId form.
        if (AppSettings.getInstance().searchNearbyByLatLon && !locationServiceDisabled && !locationServiceUnavailable && !locationNearbyFailed && !locationServiceTooSlow)
        {
            if (url != null && url.length() != 0)
            {
                // For example, query "q=x" at 1.5, 2.5 becomes
                // "q=x&pictureRequired=true&distance=50&distanceUnit=KM&latitude=1.5&longitude=2.5".
                url = url + "&pictureRequired=true&distance=50&distanceUnit=KM&latitude=" + latitude + "&longitude=" + longitude;
            }
        }
        else
        {   // use nearest location ID for search instead of lat/lon
            if (url != null && url.length() != 0)
            {
                url += "&pictureRequired=true&locationId=" + locationId;
            }
        }

        return url;
    }

    @Override
    public String getSearchResultsTitle()
    {
        return getTitle();
    }

    @Override
    public StripeData.StripeType getStripeType()
    {
        return StripeType.NEARBY;
    }

    @Override
    public String getTitle()
    {
        String title = RemoteConfig.getInstance().getNearbyStripeTitle();

        // After any fallback the title names the place searched, e.g. the configured title
        // followed by the location name in parentheses.
        if (locationServiceDisabled || locationServiceUnavailable || locationNearbyFailed || locationServiceTooSlow || pseudoRootLocationFound)
        {
            title += " " + String.format(AppContext.getInstance().getString(StringResources.InParens), getLocationWorker().getLocationName(locationId));
        }

        return title;
    }

    @Override
    public void gpsDisabled()
    {
        listeningForLocation = false;
        // The flag is set before updateTitle so that the refreshed title already names the
        // fallback location.
        locationServiceDisabled = true;

        updateTitle();

        if (substituteCurrentLocationIdForNearest)
        {
            doSearchRequestWithLocationId(LocationDatabase.getSearchLocationId(LocationDatabase.getCurrentLocation()));
        }
        else
        {
            updateListener();
        }
    }

    @Override
    public void gpsError()
    {
        listeningForLocation = false;
        locationServiceUnavailable = true;
        updateTitle();

        if (substituteCurrentLocationIdForNearest)
        {
            doSearchRequestWithLocationId(LocationDatabase.getSearchLocationId(LocationDatabase.getCurrentLocation()));
        }
        else
        {
            updateListener();
        }
    }

    @Override
    public void gpsLocationFound(double latitude, double longitude, Object source)
    {
        listeningForLocation = false;

        Log.d(getClass().getSimpleName(), "gpsLocationFound: latitude " + latitude + " longitude " + longitude);

        // The same setting also picks the URL form in getQueryUrl, so the two stay consistent.
        if(AppSettings.getInstance().searchNearbyByLatLon)
        {
            doSearchRequestWithLatLon(latitude,longitude);
        }
        else
        {
            getNearestLocationId(latitude,longitude);
        }
    }

    @Override
    public void gpsTooSlow()
    {
        listeningForLocation = false;
        locationServiceTooSlow = true;
        updateTitle();

        if (substituteCurrentLocationIdForNearest)
        {
            doSearchRequestWithLocationId(LocationDatabase.getSearchLocationId(LocationDatabase.getCurrentLocation()));
        } else
        {
            updateListener();
        }
    }

    @Override
    public boolean hasExtraAction()
    {
        return isNearbyLocationDisabled();
    }

    @Override
    public boolean isOwnerBusy()
    {
        return true;
    }

    public NearbyStripe(Parcel p)
    {
        super(p);
        // The read order must match writeToParcel exactly. Coordinates are not restored; geo and
        // the feature flag are recreated below as in the default constructor.
        locationServiceDisabled = p.readByte() != 0;
        locationServiceUnavailable = p.readByte() != 0;
        locationNearbyFailed = p.readByte() != 0;
        locationServiceTooSlow = p.readByte() != 0;
        pseudoRootLocationFound = p.readByte() != 0;
        locationId = p.readString();
        appHasLocationPermission = AppContext.getInstance().getBaseContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION);
        if(appHasLocationPermission || AppContext.getInstance().isLocationEnabled())
        {
            geo = new GeoLocator(AppContext.getInstance().getBaseContext(), null, this, LOCATION_TIMEOUT_DURATION);
        }
    }

    @Override
    protected void setActionBarTitle(Context ctx)
    {
        setActionBarTitle(ctx, ctx.getString(StringResources.stripe_nearby_title));
    }

    @Override
    public boolean start(String parentId, StripeDataListenerInterface l)
    {
        String url = getQueryUrl();

        // The tag and listener must be set before any request is sent, because the GPS callbacks
        // send requests tagged with networkTag.
        networkTag = parentId;
        listener = l;
        if (geo != null && url != null && url.length() > 0)
        {
            geo.start();
            listeningForLocation = true;
        }

        // Clears the holder before listening resumes, so results from an earlier start are
        // dropped.
        holder.reset();

        updateListener();
        // Returns false whatever updateListener reports, unlike the base start().
        return false;
    }

    @Override
    public String toString()
    {
        return StripeType.NEARBY.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest,flags);
        // Each boolean takes one byte, 1 or 0, in the order the parcel constructor reads them
        // back.
        dest.writeByte((byte)(locationServiceDisabled ? 1 : 0));
        dest.writeByte((byte)(locationServiceUnavailable ? 1 : 0));
        dest.writeByte((byte)(locationNearbyFailed ? 1 : 0));
        dest.writeByte((byte)(locationServiceTooSlow ? 1 : 0));
        dest.writeByte((byte)(pseudoRootLocationFound ? 1 : 0));
        dest.writeString(locationId);
    }

    /**
     * Used by Parcel to rebuild a NearbyStripe through the parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public NearbyStripe createFromParcel(Parcel p) {
            return new NearbyStripe(p);
        }

        public NearbyStripe[] newArray(int size) {
            return new NearbyStripe[size];
        }
    };
}
