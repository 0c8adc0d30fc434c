package com.ebay.app.postAd.events;

/** The price typed on the post form changed; carries the amount as plain digits. */
public class PriceChangedEvent {
    private final String price;

    public PriceChangedEvent(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
