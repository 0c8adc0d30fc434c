package com.ebay.app.common.adDetails.views.presenters;

import android.text.TextUtils;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.externalPartner.models.TreebayAd;

/**
 * The bottom button of the ad details page, for ads that are answered outside the app: a partner's
 * listing opens on the partner's site, a ZipRecruiter job opens its posting, and a job with an
 * application link is applied for online. Other ads get no button.
 */
public class BottomButtonPresenter<V extends BottomButtonPresenter.View> {

    public interface View {
        void setButtonText(int resourceId);

        void setButtonText(String text);

        void setExternalPartnerClickListener(Ad ad);

        void setExternalAdClickListener(Ad ad);

        void setApplyOnlineClickListener(Ad ad);

        void showWithAnimation();

        boolean isShown();

        boolean canAnimateIn();
    }

    private final V view;

    public BottomButtonPresenter(V view) {
        this.view = view;
    }

    public void onAdLoaded(Ad ad) {
        if (ad == null) {
            return;
        }
        if (ad instanceof TreebayAd) {
            view.setButtonText(AppContext.getContext().getString(R.string.bottom_button_view_on_partner,
                    ((TreebayAd) ad).getPartnerName()));
            view.setExternalPartnerClickListener(ad);
        } else if (ad.isZipRecruiterAd()) {
            view.setButtonText(R.string.bottom_button_view_job);
            view.setExternalAdClickListener(ad);
        } else if (!TextUtils.isEmpty(ad.getJobLink())) {
            view.setButtonText(R.string.bottom_button_apply_online);
            view.setApplyOnlineClickListener(ad);
        } else {
            return;
        }
        if (view.canAnimateIn()) {
            view.showWithAnimation();
        }
    }

    /** The contact parts of the page are shown again: so is the button, where the ad has one. */
    public void onDisplayContactButton(Ad ad, boolean display) {
        if (display) {
            onAdLoaded(ad);
        }
    }
}
