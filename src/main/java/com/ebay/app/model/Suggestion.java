/*
 * Holds one keyword suggestion with its category id and a selected flag.
 */
package com.ebay.app.model;

/**
 * Represents a single suggestion.
 */
public class Suggestion {
    public String keyword;
    public String categoryId;
    public boolean selected;

    public Suggestion(String keyword, String category) {
        this.keyword = keyword;
        this.categoryId = category;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Suggestion that = (Suggestion)o;

        // Equality and hashCode use only keyword, so suggestions that differ only in categoryId or
        // selected count as equal.
        if (!this.keyword.equals(that.keyword))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return keyword.hashCode();
    }
}
