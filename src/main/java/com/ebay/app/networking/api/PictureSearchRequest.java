/*
 * Runs a search that asks only for ads with pictures, with the pictures field included in the
 * response. Three constructors pass their arguments on to SearchRequest, with page "0" as the
 * default. The fourth rebuilds the query parameters from a "name=value&name=value" string. Each
 * path then ends in _init, which adds page, size, pictureRequired and the pictures field.
 */
package com.ebay.app.networking.api;

import android.os.Bundle;

import com.ebay.app.networking.NetworkManager;
import com.ebay.app.util.AppContext;

public class PictureSearchRequest extends SearchRequest {
    public PictureSearchRequest(String searchString, String categoryId, String queryId) {
        super(categoryId, searchString, "0", queryId);
    }

    public PictureSearchRequest(String searchString, String categoryId, String queryId, Bundle bundle) {
        super(categoryId, searchString, "0", queryId, bundle);
    }

    public PictureSearchRequest(String searchString, String categoryId, String page, String queryId, Bundle bundle) {
        super(categoryId, searchString, page, queryId, bundle);
    }

    public PictureSearchRequest(String url, String page, String queryId, boolean pictureRequired) {
        if (url != null) {
            String[] urlParams = url.split("&");
            for (String urlParam : urlParams) {
                String[] values = urlParam.split("=");
                // "a=1&b=2" gives a→1 and b→2. A piece without '=' throws
                // ArrayIndexOutOfBoundsException, and in "a=b=c" only "b" is kept.
                httpURLParameters.put(values[0], values[1]);
            }
        }
        _init(page, queryId);
    }

    @Override
    protected void _init(String page, String queryId) {
        addQueryString("page", page);
        // The queryId argument is what gets sent as the size parameter.
        addQueryString("size", queryId);
        addQueryString("pictureRequired", "true");
        addField("pictures");
    }

    @Override
    public NetworkManager getNetworkManager() {
        return AppContext.getInstance().getNetworkManager();
    }

}
