package com.ebay.app.common.models.ad.adTabs

/**
 * Open so subclasses can supply other labels; by default the id is used unchanged.
 */
open class AdSlotAnalyticsLabelProvider {
    /**
     * @param id AdSlot ID
     * @return Analytics label (the id itself)
     */
    open fun getLabel(id: String): String = id
}
