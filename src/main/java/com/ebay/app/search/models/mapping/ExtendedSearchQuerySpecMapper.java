/*
 * Turns an extended-search href into an ExtendedSearchQuerySpec of its query parameters, keeping
 * the order Uri lists them in.
 */
package com.ebay.app.search.models.mapping;

import android.net.Uri;

import com.ebay.app.search.models.ExtendedSearchQuerySpec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the query parameters of an extended-search link href; null for an empty href.
 */
public class ExtendedSearchQuerySpecMapper {

    public ExtendedSearchQuerySpec map(String extendedSearchLink) {
        if (extendedSearchLink == null || extendedSearchLink.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(extendedSearchLink);
        Map<String, String> parameters = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            // Uri gives the first decoded value of a repeated name, so later duplicates are lost.
            parameters.put(name, uri.getQueryParameter(name));
        }
        return new ExtendedSearchQuerySpec(parameters);
    }
}
