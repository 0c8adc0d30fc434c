/*
 * Wires the share button of an AdShare view to a plain-text send through the system chooser, for
 * the ad last given to setAd. The subject is the title. The text is the title plus the public link
 * when the ad has one.
 */
package com.ebay.app.myAds.views.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.views.AdShare;

/**
 * Shows the share block for an ad and shares the ad's title and public link through the share
 * sheet.
 */
public class AdSharePresenter {
    private final Context context;
    private final AdShare view;
    private Ad ad;

    public AdSharePresenter(Context context, AdShare view) {
        this.context = context;
        this.view = view;
        // The listener reads the ad field at tap time, so a tap before setAd does nothing and a
        // later setAd changes what is shared.
        view.findViewById(R.id.ad_share_button).setOnClickListener(v -> share());
    }

    public void setAd(Ad ad) {
        this.ad = ad;
        view.setVisibility(View.VISIBLE);
    }

    private void share() {
        if (ad == null) {
            return;
        }
        String link = ad.getLinks() == null ? null : ad.getLinks().get("self-public-website");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, ad.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, link == null ? ad.getTitle() : ad.getTitle() + " " + link);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.ad_share_title));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // the platform throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
