/*
 * Holds one zzn built from all five constructor arguments and forwards every public call to it,
 * returning its views and int results unchanged. Loading, filling views and counting therefore all
 * share that one instance's state.
 */
package com.google.android.gms.ads.afsn;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.afsn.search.SearchAdOptions;
import com.google.android.gms.ads.afsn.search.SearchAdRequest;
import com.google.android.gms.internal.skipjack.zzn;

public final class SearchAdController {
    /**
     * Three public int codes: 0, 1 and 2. No method in this class refers to them.
     */
    public static final int IS_EXPERIMENT_CONTROL = 2;
    public static final int IS_EXPERIMENT_VARIANT = 1;
    public static final int NOT_SELECTED_FOR_EXPERIMENT = 0;
    private final zzn a;

    public SearchAdController(Context context, String str, String str2, SearchAdOptions searchAdOptions, AdListener adListener) {
        this.a = new zzn(context, str, str2, searchAdOptions, adListener);
    }

    public final View createAdView() {
        return this.a.a();
    }

    public final void loadAds(SearchAdRequest searchAdRequest) {
        this.a.a(searchAdRequest);
    }

    public final void loadMoreAds() {
        this.a.b();
    }

    public final void populateAdView(View view, String str) {
        this.a.a(view, str);
    }

    public final int numAdsLoaded() {
        return this.a.c();
    }

    public final int experimentVariantStatus() {
        return this.a.d();
    }
}
