/*
 * Sends one analytics event per notification shown, labelled with its channel, such as
 * "channel=p2p_payments".
 */
package com.ebay.app.common.push

import android.content.Context
import com.ebay.app.common.analytics.AnalyticsTracker

/**
 * Reports the notifications shown, by channel.
 */
class NotificationChannelTracker {
    companion object {
        fun trackNotificationShown(context: Context, channelId: String) {
            AnalyticsTracker().setCategory("Notification").setLabel("channel=$channelId").sendEvent("NotificationShown")
        }
    }
}
