package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.common.config.Legal;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;

/**
 * The buyer has no way to pay: the screen says so, and its button opens the PayPal wallet to add
 * one; the payment review behind it then closes.
 */
public class P2pNoFundingSourcePresenter extends P2pErrorPresenter {

    public P2pNoFundingSourcePresenter(ErrorView view, P2pPaymentConfig paymentConfig, Legal legal) {
        super(view, paymentConfig, null);
    }

    @Override
    public void init() {
        view.showNoFundingSourcesPrimary();
        view.showNoFundingSourcesSecondary(null);
    }

    @Override
    public void onOkClicked() {
        view.openLink(paymentConfig.getPaypalWalletUrl());
        view.openNavigationAborted();
    }

    @Override
    public void onCloseClicked() {
        view.openNavigationAborted();
    }
}
