package com.ebay.app.postAd.activities;

import android.content.Intent;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.repositories.MyAdsRepository;

/**
 * Editing one of the user's own ads, named by the "editAdIdKey" extra (or an "ad" in the
 * arguments).
 */
public class EditAdActivity extends PostAdActivity {

    @Override
    protected Ad createPostingAd() {
        Ad ad = getArguments() != null ? (Ad) getArguments().getParcelable("ad") : null;
        Intent intent = getIntent();
        if (ad == null && intent.getStringExtra("editAdIdKey") != null) {
            ad = MyAdsRepository.getInstance().getAd(intent.getStringExtra("editAdIdKey"));
        }
        if (ad == null) {
            finish();
            return new Ad();
        }
        return ad;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.EditAd);
    }
}
