/*
 * Ad subclass that carries no listing of its own, only two result counts (local and extended), so
 * it can sit in an ad list; it reports its own provider, has no VIP, and its lifecycle hooks do
 * nothing.
 */
package com.ebay.app.common.models;

import com.ebay.app.common.models.ad.Ad;

public class ExtendedSearchInfo extends Ad {

    private int mTotalLocalResults;
    private int mTotalExtendedResults;


    /**
     * The extended count is the first argument and the local count the second, the reverse of the
     * field order above.
     */
    public ExtendedSearchInfo(int totalExtendedResults, int totalLocalResults) {
        mTotalExtendedResults = totalExtendedResults;
        mTotalLocalResults = totalLocalResults;
    }

    @Override
    public AdProvider getAdProvider() {
        return AdProvider.EXTENDED_SEARCH_INFO;
    }

    @Override
    public boolean hasVIP() {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    public int getTotalLocalResults() {
        return mTotalLocalResults;
    }

    public int getTotalExtendedResults() {
        return mTotalExtendedResults;
    }

}
