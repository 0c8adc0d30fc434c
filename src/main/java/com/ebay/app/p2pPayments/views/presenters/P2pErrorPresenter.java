package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.p2pPayments.config.P2pErrorConfig;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;

/**
 * Decides the texts of the P2P error screen: a timeout, the texts for the error's code, or the
 * default texts with a link to PayPal's help; and where the buttons lead.
 */
public class P2pErrorPresenter {

    public interface ErrorView {
        boolean isRequestTimedOut();

        void showDefaultPrimaryMessage();

        void showTimeoutPrimaryMessage();

        void setPrimaryMessage(String text);

        void showPaypalSecondaryMessage(String url);

        void setSecondaryMessage(String text, String url);

        String getErrorCode();

        boolean isRecoverable();

        void exitErrorScreen();

        void exitToAd(String buyerAdId);

        default void showNoFundingSourcesPrimary() {
        }

        default void showNoFundingSourcesSecondary(String conversationId) {
        }

        default void openNavigationAborted() {
        }

        default void openLink(String url) {
        }
    }

    protected final ErrorView view;
    protected final P2pPaymentConfig paymentConfig;
    private final P2pErrorConfig errorConfig;

    public P2pErrorPresenter(ErrorView view, P2pPaymentConfig paymentConfig, P2pErrorConfig errorConfig) {
        this.view = view;
        this.paymentConfig = paymentConfig;
        this.errorConfig = errorConfig;
    }

    public void init() {
        String helpUrl = paymentConfig.getPaypalHelpUrl();
        String code = view.getErrorCode();
        String primary = view.isRequestTimedOut() || errorConfig == null ? null : errorConfig.getPrimaryMessage(code);
        if (primary != null) {
            view.setPrimaryMessage(primary);
            view.setSecondaryMessage(errorConfig.getSecondaryMessage(code), helpUrl);
            return;
        }
        if (view.isRequestTimedOut()) {
            view.showTimeoutPrimaryMessage();
        } else {
            view.showDefaultPrimaryMessage();
        }
        view.showPaypalSecondaryMessage(helpUrl);
    }

    /**
     * After an error that may pass, the user goes back to try again; after any other, back to
     * the ad's conversation.
     */
    public void onOkClicked() {
        if (view.isRecoverable()) {
            view.exitErrorScreen();
        } else {
            view.exitToAd(null);
        }
    }

    public void onCloseClicked() {
        view.exitErrorScreen();
    }
}
