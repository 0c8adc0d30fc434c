package com.belrevex.messageBox.analytics

/** The chat's events go to the app's tracker. */
typealias AnalyticsTracker = com.ebay.app.common.analytics.AnalyticsTracker
