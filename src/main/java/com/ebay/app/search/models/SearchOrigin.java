package com.ebay.app.search.models;

/**
 * Where a search comes from: the search results page, or a poster's other ads (CAS ads from
 * AdMarkt, or organic ads). Travels in a parcel as its ordinal, so keep the order.
 */
public enum SearchOrigin {
    SRP, POA_ADMARKT, POA_ORGANIC
}
