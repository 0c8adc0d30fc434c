package com.ebay.app.sponsoredAd.definitions

/**
 * Every ad slot the app can fill, grouped by screen. UNDEFINED covers a placement that matches
 * none of the others.
 */
enum class SponsoredAdPlacement {

    // Search result page placements
    SRP_TOP,
    SRP_INLINE_BOTTOM,
    SRP_TEXT,
    SRP_DISPLAY,
    SRP_DISPLAY_TOP,
    SRP_DISPLAY_BOTTOM,
    SRP_STICKY_BOTTOM,

    // ZSRP placements
    ZSRP_TOP,
    ZSRP_TEXT,
    ZSRP_DISPLAY,

    // Watchlist placements
    WATCHLIST_INLINE_BOTTOM,
    WATCHLIST_STICKY_BOTTOM,

    // Home page placements
    HOME_ABOVE_THE_FOLD,
    HOME_BELOW_THE_FOLD,
    HOME_FEED_DISPLAY,
    HOME_FEED_NATIVE,

    // Bottom vip placements
    VIP_PRECEDING_BOTTOM_TEXT,
    VIP_BOTTOM_TEXT,
    VIP_BOTTOM_DISPLAY,

    // Vip tabbed partnership
    VIP_PARTNERSHIP_TOP,
    VIP_PARTNERSHIP_BOTTOM,
    // vip advertising tab
    VIP_ADVERTISING_TAB,

    // Vip gallery page
    VIP_GALLERY,

    // Post ad placements
    SYI_POST_SUCCESS_BOTTOM,

    // Category landing page placements
    CATEGORY_LANDING_DISPLAY,
    CATEGORY_LANDING_PARTNERSHIP_TOP,
    CATEGORY_LANDING_PARTNERSHIP_BOTTOM,

    // Unknown placement
    UNDEFINED
}
