package com.ebay.app.common.views.ad.presenters;

import com.ebay.app.common.views.ad.AdPricePresenter;
import com.ebay.app.common.views.ad.AdPriceView;

/**
 * The price of home feed gallery cards (HomeFeedAdPriceView), worded as every ad price is.
 */
public class PriceAdPresenter extends AdPricePresenter {
    public PriceAdPresenter(AdPriceView view) {
        super(view);
    }
}
