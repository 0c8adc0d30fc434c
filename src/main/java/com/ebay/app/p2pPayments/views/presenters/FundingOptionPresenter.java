/*
 * Turns a selected funding option into the funding card's two rows. onFundingOptionSelected splits
 * the option's sources into the PayPal holding and the first other source. It then picks which
 * rows to show or hide and fills each present row with its name and its amount, formatted in the
 * default currency. A tap on the card only asks the view to add funding.
 */
package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.utils.CurrencyFormatter;
import com.ebay.app.p2pPayments.events.FundingOptionSelectedEvent;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pFundingSource;
import com.ebay.app.p2pPayments.views.FundingOptionViewContract;

import java.math.BigDecimal;

/**
 * Shows the chosen funding option: the part paid from the PayPal balance and the part from
 * another source (card, bank, credit), each row only when the option draws on it.
 */
public class FundingOptionPresenter {
    private final FundingOptionViewContract view;

    public FundingOptionPresenter(FundingOptionViewContract view) {
        this.view = view;
    }

    public void onCardClicked() {
        view.requestAddFunding();
    }

    public void onFundingOptionSelected(FundingOptionSelectedEvent event) {
        P2pFundingOption option = event.getOption();
        if (option == null) {
            return;
        }
        P2pFundingSource holding = null;
        P2pFundingSource alternate = null;
        // The last holding source in the list wins, and of the other sources only the first is
        // kept, so with two cards only the first card is shown.
        for (P2pFundingSource source : option.getFundingSources()) {
            if (source.isPaypalHolding()) {
                holding = source;
            } else if (alternate == null) {
                alternate = source;
            }
        }

        if (holding != null && alternate != null) {
            view.showAllFunding();
            view.hideChangeHint();
        } else if (holding != null) {
            view.hideAlternateFunding();
        } else {
            // Also reached when the option has no source at all: the PayPal row is hidden, neither
            // row is filled, and the card is still enabled.
            view.hidePaypalFunding();
        }
        if (holding != null) {
            view.showPaypalSendingFrom();
            view.setPaypalFundingOptionValue(holding.getName());
            view.setPaypalFundingOptionAmount(format(holding));
        }
        if (alternate != null) {
            view.showAlternateSendingFrom();
            view.setAlternateFundingOptionValue(alternate.getName());
            view.setAlternateFundingOptionAmount(format(alternate));
            view.showChangeText();
        }
        view.enableCard();
    }

    private static String format(P2pFundingSource source) {
        return CurrencyFormatter.formatAmount(BigDecimal.valueOf(source.getAmount()), SupportedCurrency.getDefaultCurrencyCode());
    }
}
