package com.ebay.app.common.adDetails.views.presenters;

import com.ebay.app.common.views.ad.AdPricePresenter;
import com.ebay.app.common.views.ad.AdPriceView;

/**
 * The price under the ad's title on the details page, worded as every ad price is.
 */
public class AdDetailsAdPricePresenter extends AdPricePresenter {
    public AdDetailsAdPricePresenter(AdPriceView view) {
        super(view);
    }
}
