package com.ebay.app.myAds.activities;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.activities.AdDetailsActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.myAds.repositories.MyAdsRepository;

/**
 * The seller's own view of an ad of My Ads: the ad at the list position, or the one a deep link
 * names in the extra "adId=". The ad's performance sheet sits at the bottom of the page.
 */
public class MyAdsAdDetailsActivity extends AdDetailsActivity {

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.my_ads_ad_details_activity;
    }

    @Override
    public AdRepository getRepository() {
        return MyAdsRepository.getInstance();
    }

    @Override
    protected PageType getPageType() {
        return PageType.SELLER_VIP;
    }

    @Override
    protected void initAdFromArgumentsOrFinish() {
        String adId = getIntent().getStringExtra("adId=");
        Ad ad = adId == null ? null : getRepository().getAd(adId);
        if (ad != null) {
            mAd = ad;
        } else {
            super.initAdFromArgumentsOrFinish();
        }
    }
}
