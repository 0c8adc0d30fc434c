/*
 * Swaps in an InvoiceAdPricePresenter for the shared ad price view; getPresenter builds a new
 * presenter bound to this view on every call.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.views.ad.AdPricePresenter;
import com.ebay.app.p2pPayments.views.presenters.InvoiceAdPricePresenter;

public class P2pInvoiceAdPriceView extends com.ebay.app.common.views.ad.AdPriceView {

    public P2pInvoiceAdPriceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public AdPricePresenter getPresenter() {
        return new InvoiceAdPricePresenter(this);
    }
}
