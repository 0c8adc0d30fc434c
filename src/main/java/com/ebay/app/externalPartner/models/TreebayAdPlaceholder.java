/*
 * Stands in a list for a partner ad by an integer slot number. The slot doubles as an index into
 * the repository's loaded ads and forms a key such as "treebay3". Equality and hashing include it,
 * so placeholders in different slots are never equal.
 */
package com.ebay.app.externalPartner.models;

import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;

/**
 * Model representing a placeholder to show in a list view which is an ad on Treebay
 */
public class TreebayAdPlaceholder extends Ad {

    private int placeholderId;

    /**
     * Defaults to true, so hasVIP returns true unless setVip(false) is called.
     */
    private boolean vip = true;

    public TreebayAdPlaceholder(int placeholderId) {
        super();
        this.placeholderId = placeholderId;
    }

    @Override
    public AdInterface.AdProvider getAdProvider() {
        return AdInterface.AdProvider.TREEBAY_AD;
    }

    @Override
    public boolean isTreebayAd() {
        return true;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public String getTreebayKey() {
        // For placeholder id 3 this returns "treebay3".
        return String.valueOf("treebay" + placeholderId);
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public boolean hasVIP() {
        return vip;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Both the parent's equality and the slot must match; hashCode mixes the same two parts,
        // so equal placeholders hash alike.
        if (!super.equals(o)) return false;

        TreebayAdPlaceholder that = (TreebayAdPlaceholder) o;

        return placeholderId == that.placeholderId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + placeholderId;
        return result;
    }
}
