package com.ebay.app.common.adDetails;

/**
 * Which kind of ad details page shows an ad: none in particular, or the seller's own view.
 */
public enum PageType {
    NONE,
    SELLER_VIP
}
