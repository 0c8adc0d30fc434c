package com.ebay.app.common.adDetails;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;

/**
 * Opens the details screen of one ad, with extra arguments for that screen.
 */
public class AdDetailsNavigator {

    /** The single-ad details screen (it reads the ad from "ad" in its arguments). */
    private static final String DETAILS_SCREEN = "com.ebay.app.common.activities.SingleAdDetailsActivity";

    private final Ad ad;

    public AdDetailsNavigator(Ad ad) {
        this.ad = ad;
    }

    public void open(Bundle extras) {
        Bundle args = new Bundle(extras);
        args.putParcelable("ad", ad);
        AppContext.getContext().startActivity(new Intent().setClassName(AppContext.getContext(), DETAILS_SCREEN)
                .putExtra("args", args).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
