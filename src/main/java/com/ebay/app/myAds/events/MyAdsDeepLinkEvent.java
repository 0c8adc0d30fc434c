package com.ebay.app.myAds.events;

/**
 * Posted by MyAdsActivity when its deep-link extras were handled: with false when it leaves for
 * the linked screen, with no argument when the list stays (the ads changed or no ad matched).
 */
public class MyAdsDeepLinkEvent {
    private final boolean staysOnList;

    public MyAdsDeepLinkEvent() {
        this(true);
    }

    public MyAdsDeepLinkEvent(boolean staysOnList) {
        this.staysOnList = staysOnList;
    }
}
