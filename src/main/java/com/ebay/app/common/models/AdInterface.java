package com.ebay.app.common.models;

/**
 *
 * This interface represents a base element to be used in an ad list page. It can be a real ad, a classified ad that is filled with an item detail or some sort of information
 * */
public interface AdInterface {

    /**
     * Tells which source an entry in the ad list comes from. AdInfo uses INFO or
     * EXTENDED_SEARCH_INFO.
     */
    enum AdProvider {
        ADSENSE_AD, ADSENSE_BACKFILL_AD, SRP_TEXT_AD, VIEW_MORE_AD, DFP_AD, CLASSIFIED, NATIVE_DFP_AD, PREBID_AD, CAS_AD, ZIP_RECRUITER_AD, TREEBAY_AD,
        INFO, EXTENDED_SEARCH_INFO, EBAY_AD, SMAATO_DISPLAY_AD, NUDGE, MY_ADS_PAYPAL_NUDGE, EMPTY, SPONSORED_AD, NEW_SRP_TOP_AD,
        NEW_SRP_BOTTOM_AD,NEW_SRP_TEXT_AD, NEW_SRP_TEXT_AD_PAGE_BASED, NEW_SRP_DISPLAY_AD, HOME_FEED_DISPLAY_AD, HOME_FEED_TEXT_AD,
        LIBERTY_AD, SAVE_SEARCH_NUDGE, ADD_APPTR_AD
    }

    /**
     * Implementations holding no resources, such as AdInfo, leave these empty.
     */
    void resume();

    void pause();

    void destroy();

    AdProvider getAdProvider();
}
