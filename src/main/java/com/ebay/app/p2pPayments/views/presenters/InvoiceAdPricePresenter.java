package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.common.views.ad.AdPricePresenter;
import com.ebay.app.common.views.ad.AdPriceView;

/** Words the price of the ad a payment is for, as on the ad's card. */
public class InvoiceAdPricePresenter extends AdPricePresenter {

    public InvoiceAdPricePresenter(AdPriceView view) {
        super(view);
    }
}
