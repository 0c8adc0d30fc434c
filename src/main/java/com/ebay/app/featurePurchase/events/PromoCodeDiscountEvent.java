package com.ebay.app.featurePurchase.events;

import java.math.BigDecimal;

/** A promotion code was applied to the order, taking this amount off its total. */
public class PromoCodeDiscountEvent {
    private final BigDecimal discount;

    public PromoCodeDiscountEvent(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getDiscount() {
        return discount;
    }
}
