/*
 * Handles the broadcast sent after a share-chooser pick. On API 22 and up, it grants the chosen
 * package write access to the intent's data URI through the application context. It does nothing
 * when the extras, the component or the context are missing.
 */
package com.ebay.app.postAd.receivers

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Grants write permission on the received URI to the component that was picked in the chooser.
 */
class EditImageSelectionReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {

        val bundle = intent?.extras
        // EXTRA_CHOSEN_COMPONENT is only delivered from API 22.
        if (Build.VERSION.SDK_INT >= 22 && bundle != null) {
            val chosenComponent =
                bundle.getParcelable<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)

            if (chosenComponent != null) {
                val uri = intent?.data
                context?.applicationContext?.grantUriPermission(
                    chosenComponent.packageName,
                    uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
            }
        }
    }
}
