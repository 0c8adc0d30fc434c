package com.ebay.app.home.welcome;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;

/**
 * First-run welcome to the home screen. Its button (or cancelling it) is reported to the dialog
 * callback, which goes on with the location permission.
 */
public class WelcomeDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.home_welcome_title)
                .setMessage(R.string.home_welcome_text)
                .setPositiveButton(R.string.home_welcome_button, (dialog, which) -> notifyClick(null, which))
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyClick(null, DialogInterface.BUTTON_NEGATIVE);
    }
}
