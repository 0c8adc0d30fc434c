package com.ebay.app.externalPartner;

import android.text.TextUtils;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.externalPartner.models.TreebayAd;

/** Opens a partner's listing (a Treebay ad) on the partner's site, in the in-app web view. */
public class ExternalPartnerOpener {

    public void open(Ad ad) {
        if (ad instanceof TreebayAd && !TextUtils.isEmpty(((TreebayAd) ad).getPartnerUrl())) {
            TreebayAd partnerAd = (TreebayAd) ad;
            ExternalAdOpener.openUrl(partnerAd.getPartnerUrl(), partnerAd.getPartnerName());
        }
    }
}
