/*
 * Holds one saved search as Gson reads or writes it in JSON: its id, description, alert type,
 * search link and alert destinations. Equality is by value over those five fields. The link is
 * compared by its href only and the alert type by its value, so two separately read searches with
 * the same content compare equal.
 */
package com.ebay.app.search.models;

import com.ebay.app.search.models.mapping.RawPapiAlertDestination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RawPapiSavedSearch {
    @Expose @SerializedName("search-description")
    public String searchDescription;

    @Expose @SerializedName("alert-type")
    public RawPapiAlertType alertType;

    @Expose @SerializedName("search-link")
    public RawPapiSearchLink searchLink;

    /**
     * Gson builds this class through its no-argument constructor, so this list stays empty, not
     * null, when the JSON has no alert-destinations key.
     */
    @Expose @SerializedName("alert-destinations")
    public List<RawPapiAlertDestination> alertDestinations = new ArrayList<>();

    @Expose @SerializedName("id")
    public String id;

    /**
     * Builds a search that holds only an id and a link href. The type, description and rel stay
     * null and the destinations stay empty, and equals counts all of these.
     */
    public RawPapiSavedSearch(String searchId, String link) {
        id = searchId;
        searchLink = new RawPapiSearchLink();
        searchLink.href = link;
    }

    public RawPapiSavedSearch() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RawPapiSavedSearch that = (RawPapiSavedSearch) o;

        // Each field check treats two nulls as equal and a null against a non-null as different.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (alertDestinations != null ? !alertDestinations.equals(that.alertDestinations) : that.alertDestinations != null)
            return false;
        if (alertType != null ? !alertType.equals(that.alertType) : that.alertType != null) return false;
        if (searchLink != null ? !searchLink.equals(that.searchLink) : that.searchLink != null) return false;
        if (searchDescription != null ? !searchDescription.equals(that.searchDescription) : that.searchDescription != null)
            return false;

        return true;
    }

    /**
     * Destinations are left out of the hash; equal searches still hash alike.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (alertType != null ? alertType.hashCode() : 0);
        result = 31 * result + (searchLink != null ? searchLink.hashCode() : 0);
        result = 31 * result + (searchDescription != null ? searchDescription.hashCode() : 0);
        return result;
    }

    /**
     * Both rel and href are declared as attributes, but only href takes part in equals and
     * hashCode. Two links that differ only in rel therefore compare equal.
     */
    public static class RawPapiSearchLink {
        @org.simpleframework.xml.Attribute
        public String rel;
        @org.simpleframework.xml.Attribute
        public String href;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RawPapiSearchLink that = (RawPapiSearchLink) o;

            if (href != null ? !href.equals(that.href) : that.href != null) return false;

            return true;

        }

        @Override
        public int hashCode() {
            return href != null ? href.hashCode() : 0;
        }
    }

    /**
     * Wraps the alert type string; equality and hash depend on value alone.
     */
    public static class RawPapiAlertType {
        @Expose @SerializedName("value")
        public String value;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RawPapiAlertType that = (RawPapiAlertType) o;

            if (value != null ? !value.equals(that.value) : that.value != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return value != null ? value.hashCode() : 0;
        }
    }
}
