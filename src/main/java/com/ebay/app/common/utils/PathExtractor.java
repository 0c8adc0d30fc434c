package com.ebay.app.common.utils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Reduces a link from the API to its path and query, so it can be requested again against the
 * configured API host.
 */
public class PathExtractor {

    public String extract(String href) {
        if (href == null) {
            return null;
        }
        try {
            URI uri = new URI(href);
            if (uri.getRawPath() == null || uri.getHost() == null) {
                return href;
            }
            String query = uri.getRawQuery();
            return query == null ? uri.getRawPath() : uri.getRawPath() + "?" + query;
        } catch (URISyntaxException e) {
            return href;
        }
    }

    public String extractPath(String href) {
        return extract(href);
    }
}
