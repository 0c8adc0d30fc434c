package com.ebay.app.common.location.models;

/**
 * What a location suggestion names: a location of the tree, or a postcode (full or outward part).
 */
public enum LocationSuggestionType {
    LOCATION,
    OUTCODE,
    POSTCODE
}
