/*
 * Maps deep link host strings to enum entries, with INVALID_HOST as the fallback. Each entry's
 * path is also its toString value, and the companion builds a lookup table keyed by that text.
 */
package com.ebay.app.indexing

import com.ebay.core.utils.StringUtils

enum class ExternalDeepLinkPaths(private val path: String) {
    SEARCH_HOST("search"),
    CATEGORY_HOST("category"),
    LOGIN_HOST("login"),
    HOME_HOST("home"),
    POST_HOST("post"),
    VIEW_AD_HOST("viewad"),
    MESSAGE_BOX_HOST("messagebox"),
    MY_ADS_HOST("myads"),
    MARKETING_CAROUSEL_HOST("mobilepayment"),
    LINK_HOST("link"),
    INVALID_HOST("Invalid");

    companion object {
        private val hostMap = buildHostMap()

        private fun buildHostMap(): HashMap<String, ExternalDeepLinkPaths> {
            val map = HashMap<String, ExternalDeepLinkPaths>()
            // Keys use the overridden toString, so for example "viewad" maps to VIEW_AD_HOST.
            values().forEach { map[it.toString()] = it }
            return map
        }

        fun fromHost(host: String?) : ExternalDeepLinkPaths {
            if (StringUtils.isEmpty(host)) return INVALID_HOST
            // Matching is exact and case-sensitive, so "ViewAd" or an unknown host yields
            // INVALID_HOST, and so does null or empty input.
            return hostMap[host] ?: INVALID_HOST
        }
    }

    override fun toString():String {
        return path
    }
}
