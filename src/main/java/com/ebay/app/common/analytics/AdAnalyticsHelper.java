package com.ebay.app.common.analytics;

import android.text.TextUtils;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * Analytics names that depend on the ad shown: the signed-in user's own ad or someone else's.
 */
public final class AdAnalyticsHelper {
    private AdAnalyticsHelper() {
    }

    public static String getPageType(Ad ad) {
        return isOwnAd(ad) ? "MyAdsVIP" : "VIP";
    }

    public static String buildCategory(Ad ad) {
        return getPageType(ad);
    }

    private static boolean isOwnAd(Ad ad) {
        UserAccountManager account = UserAccountManager.getInstance();
        return ad != null && account.isUserLoggedIn() && !TextUtils.isEmpty(ad.getUserId())
                && ad.getUserId().equals(account.getUserId());
    }
}
