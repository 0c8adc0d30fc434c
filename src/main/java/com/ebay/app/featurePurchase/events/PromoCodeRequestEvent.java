package com.ebay.app.featurePurchase.events;

import com.ebay.app.common.fragments.BaseFragment;

/**
 * Asks the promo code view to apply a code for a screen (or, with a message, to ask for the code
 * again showing that message).
 */
public class PromoCodeRequestEvent {
    private final String promoCode;
    private final String message;
    private final BaseFragment fragment;

    public PromoCodeRequestEvent(String promoCode, String message, BaseFragment fragment) {
        this.promoCode = promoCode;
        this.message = message;
        this.fragment = fragment;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getMessage() {
        return message;
    }

    public BaseFragment getFragment() {
        return fragment;
    }
}
