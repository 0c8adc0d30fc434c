package com.ebay.app.myAds.performanceTips;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.EditAdActivity;

/**
 * A tip whose action opens the ad on the edit screen (extras "adId=" and "editAdIdKey", as My Ads
 * opens it).
 */
abstract class EditAdTip extends AdPerformanceTip {
    EditAdTip(Ad ad) {
        super(ad);
    }

    @Override
    public Runnable getAction(Context context) {
        return () -> context.startActivity(new Intent(context, EditAdActivity.class)
                .putExtra("args", new Bundle()).putExtra("adId=", ad.getId()).putExtra("editAdIdKey", ad.getId()));
    }
}
