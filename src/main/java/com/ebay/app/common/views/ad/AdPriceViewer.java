package com.ebay.app.common.views.ad;

import android.content.Context;

import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.ad.Ad;

/** A small card of an ad (title, thumbnail, price) that TitlePriceImageAdPresenter fills. */
public interface AdPriceViewer {
    Context getContext();

    void setTitle(String title);

    void setThumbnail(String thumbnailBaseUrl);

    void setAdPrice(AdPrice adPrice);

    /** A tap opens this ad. */
    void setClickHandling(Ad ad);

    void hide();

    /** The ad could not be loaded: the card goes away. */
    default void showError() {
        hide();
    }
}
