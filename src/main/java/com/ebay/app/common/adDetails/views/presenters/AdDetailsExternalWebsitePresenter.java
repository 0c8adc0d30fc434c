/*
 * Keeps the poster's website for the details page and reveals its link once a non-empty address is
 * known. The address comes either from the poster's cached profile when an ad is bound, or from a
 * later call to updateExternalWebsite. A click opens the stored address through the view.
 */
package com.ebay.app.common.adDetails.views.presenters;

import android.net.Uri;
import android.text.TextUtils;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.userAccount.models.UserProfile;

/**
 * Offers the poster's website (from the poster's profile, or as updated by an
 * ExternalWebsiteUpdateEvent) on the ad details page.
 */
public class AdDetailsExternalWebsitePresenter {
    private final ExternalWebsiteViewContract view;
    /**
     * Null until a non-empty address arrives, so clicks before then do nothing.
     */
    private String website;

    public AdDetailsExternalWebsitePresenter(ExternalWebsiteViewContract view) {
        this.view = view;
    }

    public void bindAd(Ad ad) {
        if (ad == null) {
            return;
        }
        UserProfile profile = UserProfileRepository.getInstance().getProfile(ad.getUserId());
        updateExternalWebsite(profile != null ? profile.getUserWebsite() : null);
    }

    public void updateExternalWebsite(String externalWebsite) {
        // Empty or null input returns early, which keeps any earlier address and the view as it
        // was.
        if (TextUtils.isEmpty(externalWebsite)) {
            return;
        }
        website = externalWebsite;
        view.bindClickListener();
        view.show();
    }

    public void onViewClicked() {
        if (website != null) {
            view.openUrl(Uri.parse(website), "ExternalWebsite");
        }
    }

    public interface ExternalWebsiteViewContract {
        void bindClickListener();

        void show();

        void openUrl(Uri uri, String eventAction);
    }
}
