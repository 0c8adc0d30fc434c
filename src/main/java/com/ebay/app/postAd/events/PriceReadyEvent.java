package com.ebay.app.postAd.events;

/** The post form's price row shows the ad's price and it is valid. */
public class PriceReadyEvent {
}
