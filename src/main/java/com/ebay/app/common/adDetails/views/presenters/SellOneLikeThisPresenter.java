/*
 * Keeps the last ad it was given and shows the entry only for an ad that has a category and is not
 * the signed-in user's own. On a title tap it records an analytics event and starts posting with
 * that category.
 */
package com.ebay.app.common.adDetails.views.presenters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.common.utils.AppContext;

/**
 * "Sell one like this" on someone else's ad: opens posting, naming the ad's category.
 */
public class SellOneLikeThisPresenter {
    private final SellOneLikeThisView view;
    private Ad ad;

    public SellOneLikeThisPresenter(SellOneLikeThisView view) {
        this.view = view;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
        // A null ad, a missing category or the user's own ad each hide the entry.
        boolean show = ad != null && ad.getCategoryId() != null && !ad.belongsToSignedInUser();
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onTitleClicked() {
        if (ad == null) {
            return;
        }
        // The tap is tracked before the posting screen is launched.
        new AnalyticsTracker().withAd(ad).setCategory("VIP").sendEvent("SellOneLikeThis");
        Bundle args = new Bundle();
        args.putString("categoryId", ad.getCategoryId());
        view.launchActivity(new Intent(AppContext.getContext(), PostActivity.class), args);
    }

    public interface SellOneLikeThisView {
        void launchActivity(Intent intent, Bundle bundle);

        void setVisibility(int visibility);
    }
}
