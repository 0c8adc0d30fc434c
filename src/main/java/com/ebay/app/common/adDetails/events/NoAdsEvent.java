package com.ebay.app.common.adDetails.events;

/**
 * A list on the ad details page found no ads to show.
 */
public class NoAdsEvent {
}
