package com.ebay.app.common.views.ad.presenters;

import com.ebay.app.common.views.ad.AdPricePresenter;
import com.ebay.app.common.views.ad.AdPriceView;

/**
 * The price of home screen cards (HomeAdPriceView), worded as every ad price is.
 */
public class HomeAdPricePresenter extends AdPricePresenter {
    public HomeAdPricePresenter(AdPriceView view) {
        super(view);
    }
}
