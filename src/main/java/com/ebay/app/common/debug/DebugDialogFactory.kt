package com.ebay.app.common.debug

import android.content.DialogInterface
import com.ebay.app.R
import com.ebay.app.common.fragments.dialogs.DialogBuilder
import com.ebay.app.common.utils.AppContext
import com.ebay.app.common.utils.AppEnvironment

/**
 * The developers' dialog of the start screen: shows which server the app talks to, and restarts
 * the start when asked (after the setting was changed).
 */
object DebugDialogFactory {
    @JvmStatic
    fun create(onRestart: () -> Unit): DialogBuilder {
        val context = AppContext.getContext()
        val dialog = DialogBuilder.Builder("DebugDialog")
            .title(context.getString(R.string.DebugSettings))
            .message(context.getString(R.string.DebugServer, AppEnvironment.getBaseUrl()))
            .positiveButton(context.getString(R.string.Restart))
            .negativeButton(context.getString(R.string.OK))
            .build()
        dialog.setDialogCallback { _, which, _ ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                onRestart()
            }
        }
        return dialog
    }
}
