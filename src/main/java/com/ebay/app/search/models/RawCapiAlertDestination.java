/*
 * Maps one alert destination element of a saved search with Simple XML: its type, status,
 * frequency and target. Every element is optional, and strict = false skips unknown ones, so a
 * partial reply still parses and leaves missing fields null.
 */
package com.ebay.app.search.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/** Where and how often a saved search alerts: `ad:alert-destination`. */
@Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
@Root(name = "alert-destination", strict = false)
public class RawCapiAlertDestination {

    /**
     * The element wraps its text in a nested value element, hence the holder type.
     */
    @Element(name = "destination-type", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    public RawCapiDestinationType destinationType;

    @Element(name = "status", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    public RawCapiStatusType statusType;

    @Element(name = "alert-frequency", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    public String frequency;

    /**
     * The address the alert goes to, as a plain string.
     */
    @Element(name = "destination", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    public String destination;

    /**
     * Holds the inner value element of destination-type.
     */
    @Root(strict = false)
    public static class RawCapiDestinationType {
        @Element(name = "value", required = false)
        @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
        public String value;
    }

    /**
     * Holds the inner value element of status.
     */
    @Root(strict = false)
    public static class RawCapiStatusType {
        @Element(name = "value", required = false)
        @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
        public String value;
    }
}
