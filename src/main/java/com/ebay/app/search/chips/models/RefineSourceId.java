/*
 * Value object naming what a search chip refines: a filter kind, plus a name for attribute chips,
 * compared by both fields so ids can serve as map or set keys.
 */
package com.ebay.app.search.chips.models;

import java.util.Objects;

/** What a search chip stands for: a kind of filter, and for attributes the attribute's name. */
public class RefineSourceId {

    public enum Type {
        LOCATION("Location"),
        MAX_DISTANCE("Distance"),
        AD_TYPE("AdType"),
        CATEGORY("Category"),
        ATTRIBUTE("Attribute"),
        PRICE("Price"),
        REQUIRE_IMAGES("WithImages");

        /**
         * Fixed label string carried by each type, set once by its enum constant.
         */
        public final String gaLabel;

        Type(String gaLabel) {
            this.gaLabel = gaLabel;
        }
    }

    public final Type type;
    public final String name;

    public RefineSourceId(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RefineSourceId)) {
            return false;
        }
        RefineSourceId other = (RefineSourceId) o;
        // Types compare by identity and names null-safely, so two ids of the same type with null
        // names are equal; hashCode hashes the same two fields to stay consistent with this.
        return type == other.type && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name);
    }
}
