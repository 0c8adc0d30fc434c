/*
 * Builds an alert dialog from a single PurchasableFeature argument and puts the feature's
 * formatted price into the offer message. Accepting posts a FeatureCheckedEvent on the default
 * event bus with the feature's ad id; declining only closes the dialog.
 */
package com.ebay.app.featurePurchase.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.featurePurchase.PriceFormatter;
import com.ebay.app.featurePurchase.events.FeatureCheckedEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

import org.greenrobot.eventbus.EventBus;

/**
 * Offers the "price reduced" promotion when the seller lowers the price of an ad; accepting it
 * checks that feature for the ad.
 */
public class ReducedPriceDialog extends BaseDialogFragment {

    private static final String FEATURE = "feature";

    public static ReducedPriceDialog newInstance(PurchasableFeature feature) {
        ReducedPriceDialog dialog = new ReducedPriceDialog();
        Bundle args = new Bundle();
        args.putParcelable(FEATURE, feature);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final PurchasableFeature feature = requireArguments().getParcelable(FEATURE);
        // Without a feature, the message is built with an empty price instead of failing.
        String price = feature == null ? "" : new PriceFormatter(requireContext()).formatPrice(feature);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.PriceReduced)
                .setMessage(getString(R.string.ReducedPriceOffer, price))
                .setPositiveButton(R.string.add, (dialog, which) -> {
                    // With no feature, Add does nothing. A feature that has no ad posts a null ad
                    // id, and the feature is still sent.
                    if (feature != null) {
                        EventBus.getDefault().post(new FeatureCheckedEvent(
                                feature.getAd() == null ? null : feature.getAd().getId(), feature));
                    }
                })
                .setNegativeButton(R.string.NoThanks, null)
                .create();
    }
}
