package com.ebay.app.common.startup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.utils.AppContext;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * What the app loads before its first screen, and the events its start-up steps report
 * (FirebaseRemoteConfigManager: remote config loaded). The start screen loads the category and
 * location trees: from the server, or as stored from an earlier start when the server has nothing
 * newer or can't be reached.
 */
public final class AppStartup {

    public enum StartupEvent {
        LOADED,
        NO_NETWORK,
        SERVER_ERROR
    }

    /** Loads both trees off the main thread: LOADED when both are available. */
    public Single<StartupEvent> load() {
        return Single.fromCallable(() -> {
            boolean categories = CategoryManager.getInstance().load();
            boolean locations = LocationManager.getInstance().load();
            if (categories && locations) {
                return StartupEvent.LOADED;
            }
            return isOnline() ? StartupEvent.SERVER_ERROR : StartupEvent.NO_NETWORK;
        }).subscribeOn(Schedulers.io());
    }

    @SuppressWarnings("deprecation")
    private static boolean isOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
