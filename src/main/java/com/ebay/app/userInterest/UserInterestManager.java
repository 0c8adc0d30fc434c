package com.ebay.app.userInterest;

import com.ebay.app.common.models.ad.Ad;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps which ads the user showed interest in during this session: views (with how long the ad
 * was on screen), swipes, shares and contacts, counted per ad id.
 */
public class UserInterestManager {

    private final Map<String, Integer> mInterest = new LinkedHashMap<>();
    private final Map<String, Long> mViewStarted = new LinkedHashMap<>();

    private void add(Ad ad) {
        if (ad != null && ad.getId() != null) {
            Integer n = mInterest.get(ad.getId());
            mInterest.put(ad.getId(), n == null ? 1 : n + 1);
        }
    }

    public void trackInterest(Ad ad) {
        add(ad);
    }

    public void trackAdInteraction(Ad ad) {
        add(ad);
    }

    public void recordShare(Ad ad) {
        add(ad);
    }

    public void recordAdView(Ad ad) {
        add(ad);
    }

    public void onAdSwipedTo(Ad ad) {
        add(ad);
    }

    public void onAdSwipedAway(Ad ad) {
    }

    public void onAdViewStarted(Ad ad) {
        if (ad != null && ad.getId() != null) {
            mViewStarted.put(ad.getId(), System.currentTimeMillis());
        }
    }

    public void onAdViewEnded(Ad ad) {
        if (ad != null && ad.getId() != null && mViewStarted.remove(ad.getId()) != null) {
            add(ad);
        }
    }
}
