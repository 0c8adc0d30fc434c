package com.ebay.app.common.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.R;
import com.ebay.app.common.events.DialogEvent;
import com.ebay.app.common.fragments.dialogs.DialogBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * The terms a user accepts once before contacting other users ("eulaDialog"), and the network
 * check made before a contact.
 */
public class ContactAuthDialog {
    public static final String TAG = "eulaDialog";
    private static final String PREFS = "ContactAuth";
    private static final String ACCEPTED = "eulaAccepted";

    /** True when the device has no connected network. */
    public boolean isOffline() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info == null || !info.isConnected();
    }

    /** True until the user has accepted the terms. */
    public boolean isRequired() {
        return !AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ACCEPTED, false);
    }

    /** Shows the terms; the answer comes back as a DialogEvent tagged "eulaDialog". */
    public void show(FragmentActivity activity) {
        DialogBuilder dialog = new DialogBuilder.Builder(TAG)
                .title(activity.getString(R.string.EulaTitle))
                .message(activity.getString(R.string.EulaMessage))
                .positiveButton(activity.getString(R.string.Accept))
                .negativeButton(activity.getString(R.string.Decline))
                .build();
        dialog.setDialogCallback((name, which, data) -> EventBus.getDefault().post(new DialogEvent(TAG, which)));
        dialog.show(activity, activity.getSupportFragmentManager(), TAG);
    }

    /** An accepted dialog is remembered and the waiting action runs; a declined one does nothing. */
    public void handleResult(int result, Runnable onAccepted) {
        if (result == DialogInterface.BUTTON_POSITIVE) {
            AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(ACCEPTED, true).apply();
            onAccepted.run();
        }
    }
}
