package com.ebay.app.featurePurchase.events;

import com.ebay.app.userAccount.models.BillingAddress;

/**
 * The billing address form was completed with this address.
 */
public class BillingAddressSelectedEvent {
    private final BillingAddress billingAddress;

    public BillingAddressSelectedEvent(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }
}
