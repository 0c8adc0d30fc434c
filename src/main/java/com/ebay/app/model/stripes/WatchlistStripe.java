/*
 * Loads the ads shown in the watchlist stripe from one of two sources. For a logged-in user with
 * the watchlist setting on, it uses a server list. Otherwise it reads ad ids from a local store
 * and sends one ReadAdRequest per id. Replies come in through processReply and onError, which
 * count down adCount until the stripe is marked loaded and its listener is updated. A login-time
 * WatchlistEvent is stashed in static fields shared by every instance; getNetworkRequest and start
 * then use that list instead of asking the server again. Instances travel in a Parcel through
 * CREATOR.
 */
package com.ebay.app.model.stripes;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import b.a.a.c;

import com.ebay.app.AppResources2;
import com.ebay.app.StringResources;
import com.ebay.app.activity.DrawerActivity;
import com.ebay.app.settings.AppSettings;
import com.ebay.app.database.watchlist.LocalWatchlistStore;
import com.ebay.app.events.WatchlistEvent;
import com.ebay.app.fragments.watchlist.WatchlistFragment;
import com.ebay.app.model.Ad;
import com.ebay.app.model.AdList;
import com.ebay.app.networking.ApiResponse;
import com.ebay.app.networking.api.ClassifiedsApi;
import com.ebay.app.networking.api.ErrorCode;
import com.ebay.app.networking.api.GetUserWatchlistRequest;
import com.ebay.app.networking.api.ReadAdRequest;
import com.ebay.app.networking.api.UserSession;
import com.ebay.app.util.AppContext;

import java.util.ArrayList;
import java.util.Iterator;

public class WatchlistStripe extends StripeEventBus {
    /**
     * Shared by every instance: holds the login-time event until loadServerWatchlist takes its ad
     * list and clears it back to null.
     */
    private static WatchlistEvent eventData;
    /**
     * Set by onEvent for a login event. While true, getNetworkRequest returns null and start
     * applies the stashed list; loadServerWatchlist resets it.
     */
    private static boolean watchlistLoadedByLogin = false;
    /**
     * Ads kept aside in the local path so onAdSelected can put them back into adList. It is null
     * after destroy, and after unparceling until loadClientWatchlist runs.
     */
    private ArrayList nonVisibleLocalAds;
    /**
     * Count of ReadAdRequest replies still awaited in the local path; reaching zero marks the
     * stripe loaded.
     */
    private int adCount;

    public static final Parcelable.Creator CREATOR;

    static {
        CREATOR = new Parcelable.Creator() {
            @Override
            public WatchlistStripe createFromParcel(final Parcel parcel) {
                return new WatchlistStripe(parcel);
            }

            @Override
            public WatchlistStripe[] newArray(final int n) {
                return new WatchlistStripe[n];
            }
        };
    }

    public WatchlistStripe() {
        this.adCount = 0;
        this.nonVisibleLocalAds = new ArrayList();
    }

    /**
     * Leaves nonVisibleLocalAds null; loadClientWatchlist creates it on demand and onAdSelected
     * checks for null.
     */
    public WatchlistStripe(final Parcel parcel) {
        super(parcel);
        this.adCount = 0;
    }

    private void finishAndUpdate() {
        this.setLoaded(true);
        this.updateListener();
    }

    /**
     * Sends one ReadAdRequest per stored id, tagged with networkTag and answered through holder.
     * The stripe is marked loaded only when the adCount countdown ends, or at once when the store
     * is empty. The store is closed on every path, and a non-null cursor is closed too.
     */
    private void loadClientWatchlist() {
        final boolean b = true;
        final LocalWatchlistStore localWatchlistStore = new LocalWatchlistStore();
        final Cursor cursor = localWatchlistStore.getCursor();
        boolean showViewAll = false;
        if (cursor != null) {
            if (this.nonVisibleLocalAds == null) {
                this.nonVisibleLocalAds = new ArrayList();
            }
            if (this.adList != null) {
                this.adList.clear();
                this.nonVisibleLocalAds.clear();
            }
            this.adCount = cursor.getCount();
            this.totalAdCount = this.adCount;
            if (this.adCount == 0) {
                this.adList.clear();
                this.nonVisibleLocalAds.clear();
                cursor.close();
                localWatchlistStore.close();
                this.finishAndUpdate();
                return;
            }
            // Walks from the last row back to the first, so adList holds the rows in reverse
            // cursor order.
            cursor.moveToLast();
            int n = 0;
            do {
                final String string = cursor.getString(cursor.getColumnIndex("ad_id"));
                final Ad ad = new Ad();
                ad.setId(string);
                // Example with a limit of 10 and 12 rows: every ad goes into adList and gets a
                // request, and the one at n == 10 is also kept in nonVisibleLocalAds. showViewAll
                // becomes true because 12 > 10.
                if (n == Integer.parseInt(WatchlistStripe.ADS_PER_STRIPE_SEARCH)) {
                    this.nonVisibleLocalAds.add(ad);
                }
                this.adList.add(ad);
                new ReadAdRequest(ad).setTag(this.networkTag).setCallbackObject(this.holder).sendMessage();
                ++n;
            } while (cursor.moveToPrevious());
            if (this.totalAdCount > Integer.parseInt(WatchlistStripe.ADS_PER_STRIPE_SEARCH)) {
                showViewAll = b;
            }
            this.showViewAll = showViewAll;
            cursor.close();
        }
        localWatchlistStore.close();
    }

    /**
     * Acts only after onEvent stashed a login event; otherwise the stripe is left untouched here.
     */
    private void loadServerWatchlist() {
        if (WatchlistStripe.watchlistLoadedByLogin) {
            WatchlistStripe.watchlistLoadedByLogin = false;
            this.setupAds(WatchlistStripe.eventData.adList);
            WatchlistStripe.eventData = null;
            this.finishAndUpdate();
        }
    }

    private void onError(final ReadAdRequest readAdRequest) {
        // Only a business error on a request that was not interrupted drops the ad. Any failure on
        // a request that was not interrupted counts as a reply.
        if (!readAdRequest.isInterrupted() && readAdRequest.getErrorCode() == ErrorCode.BizError) {
            final String adId = readAdRequest.getAdId();
            // Calling remove on the list and then breaking at once means the iterator is never
            // advanced after the list changes.
            final Iterator<Ad> iterator = (Iterator<Ad>)this.adList.iterator();
            while (iterator.hasNext()) {
                final Ad ad = (Ad)iterator.next();
                if (ad.getId().equals(adId)) {
                    this.adList.remove(ad);
                    break;
                }
            }
        }
        if (!readAdRequest.isInterrupted()) {
            --this.adCount;
            boolean b;
            if (this.adCount == 0) {
                b = true;
            }
            else {
                b = false;
            }
            if (b) {
                this.finishAndUpdate();
            }
        }
    }

    private void onMessageSuccess(final GetUserWatchlistRequest getUserWatchlistRequest) {
        this.setupAds((AdList)getUserWatchlistRequest.getResult());
    }

    /**
     * With 12 pending and a limit of 10, the first success sets adCount to 10 and then 9, so ten
     * successes finish the stripe. Error replies in onError decrement without this cap.
     */
    private void onMessageSuccess(final ReadAdRequest readAdRequest) {
        // Only as many replies as the stripe shows are waited for
        if (this.adCount > Integer.parseInt(WatchlistStripe.ADS_PER_STRIPE_SEARCH)) {
            this.adCount = Integer.parseInt(WatchlistStripe.ADS_PER_STRIPE_SEARCH);
        }
        --this.adCount;
        boolean b;
        if (this.adCount == 0) {
            b = true;
        }
        else {
            b = false;
        }
        if (b) {
            this.finishAndUpdate();
        }
    }

    /**
     * totalAdCount and showViewAll come from the reply's total rather than from the ads received,
     * so view-all can be offered while adList holds fewer ads than the total.
     */
    private void setupAds(final AdList list) {
        this.adList.clear();
        this.totalAdCount = list.getTotalAds();
        this.showViewAll = (list.getTotalAds() > Integer.parseInt(WatchlistStripe.ADS_PER_STRIPE_SEARCH));
        this.adList.addAll(list.getAdList());
        this.setLoaded(true);
        this.updateListener();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void destroy() {
        this.nonVisibleLocalAds = null;
    }

    @Override
    public int getEmptyViewId() {
        return AppResources2.stripe_watchlist_empty;
    }

    @Override
    public int getEmptyViewStubId() {
        return AppResources2.stub_stripe_watchlist_empty;
    }

    @Override
    public ClassifiedsApi getNetworkRequest() {
        GetUserWatchlistRequest getUserWatchlistRequest;
        // Returns null, so no server request is made, when logged out, when the watchlist setting
        // is off, or when a login-time list is waiting for start.
        if (UserSession.getInstance().isLoggedIn() && AppSettings.getInstance().watchlistEnabled && !WatchlistStripe.watchlistLoadedByLogin) {
            getUserWatchlistRequest = new GetUserWatchlistRequest("0", WatchlistStripe.ADS_PER_STRIPE_SEARCH);
        } else {
            getUserWatchlistRequest = null;
        }
        return getUserWatchlistRequest;
    }

    @Override
    public StripeData.StripeType getStripeType() {
        return StripeData.StripeType.WATCHLIST;
    }

    @Override
    public String getTitle() {
        return AppContext.getInstance().getString(StringResources.WatchList);
    }

    @Override
    protected boolean isStickyAvailable() {
        return true;
    }

    @Override
    public void onAdSelected(final Context context, final int n, final String s) {
        // Puts the kept-aside ads back into adList before the base class handles the selection;
        // contains relies on Ad equality to skip ads already present.
        if (this.nonVisibleLocalAds != null && !this.nonVisibleLocalAds.isEmpty()) {
            for (final Object kept : this.nonVisibleLocalAds) {
                if (!this.adList.contains(kept)) {
                    this.adList.add((Ad)kept);
                }
            }
        }
        super.onAdSelected(context, n, s);
    }

    @Override
    public void onError(final ApiResponse apiResponse) {
        if (apiResponse instanceof ReadAdRequest) {
            this.onError((ReadAdRequest)apiResponse);
        }
        else {
            super.onError(apiResponse);
        }
    }

    public void onEvent(final WatchlistEvent eventData) {
        // Only a login event is stashed, and its flag is cleared so the same event object is not
        // stashed twice.
        if (eventData.loadFromLogin) {
            WatchlistStripe.watchlistLoadedByLogin = true;
            eventData.loadFromLogin = false;
            WatchlistStripe.eventData = eventData;
        }
        c.a().a(WatchlistEvent.class);
    }

    @Override
    public void onViewAll(final Context context) {
        // Any other kind of context is ignored.
        if (context instanceof DrawerActivity) {
            ((DrawerActivity)context).showFragment(WatchlistFragment.class, false);
        }
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void processReply(final ApiResponse apiResponse) {
        if (apiResponse instanceof ReadAdRequest) {
            this.onMessageSuccess((ReadAdRequest)apiResponse);
        }
        else if (apiResponse instanceof GetUserWatchlistRequest) {
            this.onMessageSuccess((GetUserWatchlistRequest)apiResponse);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    protected Bundle setupBundle(final int n, final String s) {
        final Bundle setupBundle = super.setupBundle(n, s);
        // Adds the watchlist flag to the bundle built by the base class.
        setupBundle.putBoolean("IS_WATCHLIST_SEARCH", true);
        return setupBundle;
    }

    @Override
    public boolean showViewAll() {
        return this.showViewAll;
    }

    @Override
    public boolean start(final String s, final StripeData.StripeDataListenerInterface stripeDataListenerInterface) {
        // super.start runs first; a null tag or listener then returns true without loading
        // anything.
        super.start(s, stripeDataListenerInterface);
        if (s == null || stripeDataListenerInterface == null) {
            return true;
        }
        // When logged in with the server watchlist on, only a stashed login list is applied here.
        // Otherwise the local store is read and holder is told the requests went out.
        if (AppSettings.getInstance().watchlistEnabled && UserSession.getInstance().isLoggedIn()) {
            this.loadServerWatchlist();
        }
        else {
            this.loadClientWatchlist();
            this.holder.onRequestsSent();
        }
        return false;
    }

    @Override
    public String toString() {
        return StripeData.StripeType.WATCHLIST.toString();
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        super.writeToParcel(parcel, n);
    }
}
