/*
 * Splits ad slots by targetURL: a non-empty URL marks a web-view slot, an empty one a banner slot.
 */
package com.ebay.app.common.models.ad.adTabs

fun List<AdSlot>.hasWebViewAdSlots() = any { it.targetURL.isNotEmpty() }

fun List<AdSlot>.getAllWebViewAdSlots() = filter { it.targetURL.isNotEmpty() }

fun List<AdSlot>.hasBannerAdSlots() = any { it.targetURL.isEmpty() }

fun List<AdSlot>.getAllBannerAdSlots() = filter { it.targetURL.isEmpty() }
