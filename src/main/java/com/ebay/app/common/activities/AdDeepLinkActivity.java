/*
 * Turns an incoming deep-link URI into forwarding extras on the same intent: the name of the
 * activity to open under "activity", its arguments under "args", and "com.ebay.app.DeepLink" set
 * to true. processIntent hands the intent to handleDeepLink. That method first tags the session as
 * ad-sourced when the link carries campaign markers. It then picks a target from the URI host, or
 * from the last path segment for links on the app's own package. For search links it also parses
 * the query into SearchParameters.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.common.utils.AppContext;
import com.ebay.app.favorites.activities.FavoritesActivity;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.indexing.SearchParametersParser;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.BrowseActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.sponsoredAd.googleAd.utils.SessionDeepLinkSource;
import com.ebay.app.userAccount.register.activities.RegistrationActivity;

public class AdDeepLinkActivity extends ForwardingActivity {
    @Override
    protected void processIntent(Intent intent) {
        handleDeepLink(intent);
    }

    /**
     * An intent without data gets no extras at all. Names are matched exactly and
     * case-sensitively. An unrecognised name, "home" or no name at all leads to HomeActivity. For
     * example, "myads" and "my_ads" both open MyAdsActivity, while "MyAds" opens HomeActivity.
     */
    public void handleDeepLink(Intent receivingIntent) {
        Uri data = receivingIntent.getData();
        if (data == null) {
            return;
        }

        // A "gclid" query parameter, or utm_medium equal to "cpc", sets the session's deep-link
        // source to AD_WORDS. Other links leave the current source untouched.
        if ((data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("gclid"))
            || "cpc".equals(data.getQueryParameter("utm_medium"))) {
            SessionDeepLinkSource.setInstance(new SessionDeepLinkSource(SessionDeepLinkSource.Source.AD_WORDS));
        }
        String className = null;

        Bundle replacementBundle = new Bundle();

        // links on the app's own package carry the target in the last path segment
        String deepLinkHost = data.getHost();
        // If a link names the package but has no path, getLastPathSegment returns null and the
        // link falls through to HomeActivity.
        if (AppContext.getContext().getPackageName().equals(data.getHost())) {
            deepLinkHost = data.getLastPathSegment();
        }

        if (deepLinkHost == null) {
            className = HomeActivity.class.getName();
        } else {
            switch (deepLinkHost) {
                case "my_ads":
                case "myads":
                    className = MyAdsActivity.class.getName();
                    break;
                case "recent_search":
                    className = SearchActivity.class.getName();
                    break;
                case "messagebox":
                case "message_box":
                    className = MessageBoxSdkActivity.class.getName();
                    break;
                case "register":
                case "registration":
                    className = RegistrationActivity.class.getName();
                    break;
                case "categories":
                    className = BrowseActivity.class.getName();
                    break;
                case "settings":
                    className = SettingsActivity.class.getName();
                    break;
                case "post":
                case "post_ad":
                case "postad":
                    className = PostActivity.class.getName();
                    break;
                case "watchlist":
                case "watch_list":
                    className = FavoritesActivity.class.getName();
                    break;
                case "saved_search":
                    className = SavedSearchActivity.class.getName();
                    break;
                case "search":
                    // The link's query is read as a search shortcut's is.
                    SearchParameters searchParameters = new SearchParametersParser().parse(data);
                    // A search with an empty keyword opens the browse result list, and any keyword
                    // opens the search result list. Either way the parsed parameters travel in the
                    // argument bundle under "search-parameters".
                    className = searchParameters.getKeyword().isEmpty() ? BrowseAdListActivity.class.getName()
                            : SearchAdListActivity.class.getName();
                    replacementBundle.putParcelable("search-parameters", searchParameters);
                    break;
                case "home":
                default:
                    className = HomeActivity.class.getName();
                    break;
            }
        }

        // The "args" bundle is always attached, and it is empty for every target except search.
        Bundle forwardingBundle = new Bundle();
        forwardingBundle.putString("activity", className);
        forwardingBundle.putBundle("args", replacementBundle);
        forwardingBundle.putBoolean("com.ebay.app.DeepLink", true);
        receivingIntent.putExtras(forwardingBundle);
    }
}
