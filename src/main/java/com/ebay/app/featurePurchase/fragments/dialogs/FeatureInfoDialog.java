/*
 * Builds an alert dialog from the arguments packed by newInstance: a title, an optional drawable
 * resource shown as an image, and a Close button. When changes are allowed and a feature was
 * given, an extra button posts a FeatureCheckedEvent with the ad id and the feature on the default
 * event bus. The dialog never changes an order itself; whichever subscriber receives the event
 * acts on it.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.featurePurchase.events.FeatureCheckedEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

import org.greenrobot.eventbus.EventBus;

/**
 * "See example" of a feature: its name and example picture; where the order may still change, its
 * button checks the feature for the ad.
 */
public class FeatureInfoDialog extends BaseDialogFragment {

    private static final String TITLE = "title";
    private static final String GRAPHIC = "graphic";
    private static final String AD_ID = "adId";
    private static final String FEATURE = "feature";
    private static final String ALLOW_CHANGES = "allowChanges";

    /**
     * Pass -1 as graphic to show no picture. The feature is stored as a Parcelable so the dialog
     * can be rebuilt from its arguments.
     */
    public static FeatureInfoDialog newInstance(String title, int graphic, String adId, PurchasableFeature feature,
            boolean allowChanges) {
        FeatureInfoDialog dialog = new FeatureInfoDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putInt(GRAPHIC, graphic);
        args.putString(AD_ID, adId);
        args.putParcelable(FEATURE, feature);
        args.putBoolean(ALLOW_CHANGES, allowChanges);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString(TITLE))
                .setNegativeButton(R.string.Close, null);
        // -1 means no picture. Otherwise an ImageView made in code becomes the dialog's whole
        // body.
        if (args.getInt(GRAPHIC) != -1) {
            ImageView image = new ImageView(requireContext());
            image.setImageResource(args.getInt(GRAPHIC));
            builder.setView(image);
        }
        PurchasableFeature feature = args.getParcelable(FEATURE);
        // Both conditions must hold. When allowChanges is false the dialog only informs and offers
        // nothing but Close.
        if (args.getBoolean(ALLOW_CHANGES) && feature != null) {
            // The listener captures the arguments bundle and the feature, so the event carries the
            // values the dialog was created with.
            builder.setPositiveButton(R.string.add, (dialog, which) ->
                    EventBus.getDefault().post(new FeatureCheckedEvent(args.getString(AD_ID), feature)));
        }
        return builder.create();
    }
}
