package com.ebay.app.common.utils;

import android.content.Intent;

import com.ebay.app.common.models.ad.Ad;

/**
 * Share intents for an ad: its title and public link as plain text.
 */
public class ShareUtils {

    /** A send intent with the ad's title and link; aimed at packageName's app when it is given. */
    public static Intent createShareIntent(Ad ad, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, ad.getTitle());
        String link = ad.getLinks().get("self-public-website");
        intent.putExtra(Intent.EXTRA_TEXT, link == null ? ad.getTitle() : ad.getTitle() + "\n" + link);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        return intent;
    }
}
