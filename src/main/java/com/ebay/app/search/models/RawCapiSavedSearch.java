/*
 * Maps one saved search alert element with Simple XML: its id attribute, type, description, search
 * link and the list of destinations, each parsed as RawCapiAlertDestination. Every part is
 * optional and unknown elements are skipped.
 */
package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/** One saved search (CAPI alert): `ad:alert`. */
@Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
@Root(name = "alert", strict = false)
public class RawCapiSavedSearch {

    /**
     * An attribute, so it takes no namespace prefix.
     */
    @Attribute(name = "id", required = false)
    public String id;

    @Element(name = "alert-type", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    public RawCapiAlertType alertType;

    @Element(name = "search-description", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    public String searchDescription;

    /**
     * Unlike the other fields, the link is carried in attributes (rel, href) of the element rather
     * than in its text.
     */
    @Element(name = "search-link", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    public RawCapiSearchLink searchLink;

    /**
     * Entries are alert-destination elements inside alert-destinations. The field starts as an
     * empty list, so an instance built in code has a list to read.
     */
    @ElementList(name = "alert-destinations", entry = "alert-destination", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    public List<RawCapiAlertDestination> alertDestinations = new ArrayList<>();

    /**
     * Holds the inner value element of alert-type.
     */
    @Root(strict = false)
    public static class RawCapiAlertType {
        @Element(name = "value", required = false)
        @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
        public String value;
    }

    @Root(strict = false)
    public static class RawCapiSearchLink {
        /**
         * rel and href are plain attributes without the ad prefix.
         */
        @Attribute(name = "rel", required = false)
        public String rel;

        @Attribute(name = "href", required = false)
        public String href;
    }
}
