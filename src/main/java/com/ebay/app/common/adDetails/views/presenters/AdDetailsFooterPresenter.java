/*
 * Binds one ad into the footer view, showing or hiding each part depending on whether the ad
 * supplies it, then makes the footer visible.
 */
package com.ebay.app.common.adDetails.views.presenters;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.AdDetailsFooter;
import com.ebay.app.common.models.ad.Ad;

/**
 * Fills the details page footer: the ad id, the date it was posted, its visits, its VAT label,
 * and the report button for ads of other users.
 */
public class AdDetailsFooterPresenter {
    private final AdDetailsFooter view;

    public AdDetailsFooterPresenter(AdDetailsFooter view) {
        this.view = view;
    }

    public void bindAd(Ad ad) {
        if (ad == null) {
            return;
        }
        view.setAdId(ad);
        if (ad.getPostDate() != null) {
            view.setTimeStamp(DateFormat.getMediumDateFormat(view.getContext()).format(ad.getPostDate()));
            // The separator appears only alongside a date, so the two are shown and hidden
            // together.
            view.showAdIdSeparator();
        } else {
            view.hideTimeStamp();
            view.hideAdIdSeparator();
        }
        int visits = parseCount(ad.getAdViewCount());
        if (visits > 0) {
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            view.setVisitCounterText(R.plurals.AdVisits, visits, visits);
        } else {
            view.hideVisitCounter();
        }
        if (!TextUtils.isEmpty(ad.getVAT())) {
            view.setVATLabel(ad.getVAT());
        }
        if (ad.belongsToSignedInUser()) {
            view.hideReportButton();
        } else {
            view.setupReportButton(ad);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the view-count text into a number and treats null, blank, non-numeric or too-large
     * text as 0. For example, " 12 " gives 12 and "abc" gives 0, which hides the counter.
     */
    private static int parseCount(String count) {
        try {
            return count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
