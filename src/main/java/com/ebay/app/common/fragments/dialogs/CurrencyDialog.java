/*
 * Shows the currencies as a single-choice list in an AlertDialog built from the labels of the
 * SupportedValue array stored by newInstance. Tapping a row posts to the default EventBus at once
 * and closes the dialog; there are no buttons and no DialogCallback.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ebay.app.common.events.DialogEvent;
import com.ebay.app.common.models.ad.SupportedValue;

import org.greenrobot.eventbus.EventBus;

/**
 * Picks one of the given currencies; the pick is posted as a DialogEvent tagged with the caller's
 * name, carrying the index of the chosen currency.
 */
public class CurrencyDialog extends BaseDialogFragment {

    private static final String TITLE = "title";
    private static final String CURRENCIES = "currencies";
    private static final String SELECTED = "selected";
    private static final String CALLER = "caller";

    public static CurrencyDialog newInstance(String title, SupportedValue[] currencies, int selectedIndex, String callerName) {
        CurrencyDialog dialog = new CurrencyDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putParcelableArray(CURRENCIES, currencies);
        args.putInt(SELECTED, selectedIndex);
        args.putString(CALLER, callerName);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        android.os.Parcelable[] currencies = args.getParcelableArray(CURRENCIES);
        // A missing array gives zero rows.
        String[] labels = new String[currencies == null ? 0 : currencies.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((SupportedValue) currencies[i]).localizedLabel;
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setSingleChoiceItems(labels, args.getInt(SELECTED), (dialog, which) -> {
                    // which is the row's index in the currency array, and the caller's name tags
                    // the event so each receiver can tell whose pick it is.
                    EventBus.getDefault().post(new DialogEvent(args.getString(CALLER), which));
                    dialog.dismiss();
                })
                .create();
    }
}
