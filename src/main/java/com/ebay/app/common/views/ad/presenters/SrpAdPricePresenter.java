package com.ebay.app.common.views.ad.presenters;

import com.ebay.app.common.views.ad.AdPricePresenter;
import com.ebay.app.common.views.ad.AdPriceView;

/**
 * The price of search result cards (SrpAdPriceView), worded as every ad price is.
 */
public class SrpAdPricePresenter extends AdPricePresenter {
    public SrpAdPricePresenter(AdPriceView view) {
        super(view);
    }
}
