package com.ebay.app.messageBoxSdk.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.ebay.app.R
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity

/**
 * Asks a buyer without a linked PayPal account to link one before paying a request; the positive
 * button starts the link flow.
 */
class PaypalLinkDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.PaypalLinkDialogTitle)
            .setMessage(R.string.PaypalLinkDialogMessage)
            .setPositiveButton(R.string.PaypalLinkDialogLink) { _, _ -> PayPalMarketingTutorialActivity.start(requireContext()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
}
