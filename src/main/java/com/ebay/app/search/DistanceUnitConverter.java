package com.ebay.app.search;

/** Converts a search distance from the unit shown to the unit the API takes (both km here). */
public class DistanceUnitConverter {
    public String convert(String distance) {
        return distance;
    }
}
