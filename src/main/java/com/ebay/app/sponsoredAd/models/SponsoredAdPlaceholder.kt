/*
 * Stands in for a sponsored ad inside a list of ads. It carries a fixed provider and an id that
 * defaults to a new random UUID, and it reports no VIP page. Equality depends on the exact class,
 * on the superclass's equals and on the id.
 */
package com.ebay.app.sponsoredAd.models

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import java.util.UUID

open class SponsoredAdPlaceholder(
    private val provider: AdInterface.AdProvider,
    private val placeholderId: String = UUID.randomUUID()
        .toString()
) : Ad() {
    override fun getAdProvider(): AdInterface.AdProvider = provider

    /**
     * Without an explicit id, each instance is distinct from every other placeholder.
     */
    override fun getId(): String = placeholderId

    override fun hasVIP(): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance never equals a base-class instance, even
        // when both have the same id.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SponsoredAdPlaceholder

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + adProvider.hashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
