package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.common.chromeCustomTabs.ChromeCustomTabsManager;
import com.ebay.app.p2pPayments.config.P2pConfigProvider;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.p2pPayments.events.PaymentAccountUnlinkedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The start of unlinking PayPal: the account is unlinked on PayPal's own page, opened outside the
 * app. Back from that page, the screen closes and the profile is to be read again.
 */
public class P2pUnlinkStartPresenter {

    public interface P2pUnlinkStartView {
        void trackUnlinkBegin();

        void setSecondaryMessage(String text);

        void finish();
    }

    private P2pUnlinkStartView view;
    private final P2pConfigProvider configProvider;
    private final P2pPaymentConfig paymentConfig;
    private ChromeCustomTabsManager customTabs;
    private boolean unlinkPageOpened;

    public P2pUnlinkStartPresenter(P2pUnlinkStartView view, P2pConfigProvider configProvider,
                                   P2pPaymentConfig paymentConfig, ChromeCustomTabsManager customTabs) {
        this.view = view;
        this.configProvider = configProvider;
        this.paymentConfig = paymentConfig;
        this.customTabs = customTabs;
    }

    /**
     * With P2P payments off there is nothing to unlink: the screen closes.
     */
    public void initialize() {
        if (!paymentConfig.isP2pPaymentsEnabled()) {
            view.finish();
            return;
        }
        view.setSecondaryMessage(configProvider.getUnlinkSecondaryMessage());
        view.trackUnlinkBegin();
    }

    public void onOkButtonClicked() {
        unlinkPageOpened = true;
        customTabs.open(configProvider.getUnlinkUrl());
    }

    public void onCancelButtonClicked() {
        view.finish();
    }

    public void onResume() {
        if (unlinkPageOpened) {
            EventBus.getDefault().postSticky(new PaymentAccountUnlinkedEvent());
            view.finish();
        }
    }

    public void onDestroy() {
        customTabs.release();
        customTabs = null;
        view = null;
    }
}
