package com.ebay.app.notificationCenter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.util.Supplier
import com.belrevex.notificationCenter.config.NotificationCenterConfig
import com.belrevex.notificationCenter.config.NotificationStyle
import com.belrevex.notificationCenter.config.Router
import com.ebay.app.R
import com.ebay.app.notificationCenter.activities.WelcomeNotificationActivity
import com.ebay.app.notificationCenter.repositories.NotificationCenterRepository

/** The app's side of the chat SDK's notification screens. */
internal class NotificationCenterSdkConfig : NotificationCenterConfig {

    override fun repository() = NotificationCenterRepository()

    override fun router(): Router = object : Router {
        /** A link the app handles (its deep-link screens) opens in the app, any other outside. */
        override fun route(context: Context, deepLink: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
            val inApp = Intent(intent).setPackage(context.packageName)
            try {
                context.startActivity(if (inApp.resolveActivity(context.packageManager) != null) inApp else intent)
            } catch (e: ActivityNotFoundException) {
                // nothing on the device opens this link
            }
        }

        override fun dismiss(context: Context) = WelcomeNotificationActivity.start(context)
    }

    override fun style() = Supplier { NotificationStyle(R.drawable.notification_center_placeholder) }
}
