/*
 * Sharing block for the post-ad flow: it hides both dividers after the base constructor finds them
 * and replaces the share veto. Here an ad is vetoed when it is payable or when sharing is turned
 * off in PostAdConfig; isPayableAd treats a null ad as not payable.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.config.PostAdConfig;

public class PostAdShare extends AdShare {

    public PostAdShare(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostAdShare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        topDivider.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldHideShare(Ad ad) {
        return isPayableAd(ad) || !PostAdConfig.getInstance().isShareEnabled();
    }

    private boolean isPayableAd(Ad ad) {
        return ad != null && ad.isPayable();
    }
}
