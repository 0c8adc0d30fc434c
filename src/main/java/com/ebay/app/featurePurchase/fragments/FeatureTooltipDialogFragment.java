/*
 * Builds a dialog from a layout resource id passed in the arguments, closes it when the user
 * touches outside it, and places its window vertically from a location array. newInstance packs
 * both values into the arguments, and onCreateDialog reads them back, so the fragment can be
 * recreated from its arguments alone.
 */
package com.ebay.app.featurePurchase.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;

/**
 * A feature's tooltip: its layout shown over the purchase screen at the height of the feature's row.
 */
public class FeatureTooltipDialogFragment extends BaseDialogFragment {

    private static final String LAYOUT = "layout";
    private static final String LOCATION = "location";

    /**
     * Only index 1 of location is read, so a non-null array needs at least two entries. A null
     * array leaves the window where the dialog puts it by default.
     */
    public static FeatureTooltipDialogFragment newInstance(int toolTipLayout, int[] location) {
        FeatureTooltipDialogFragment dialog = new FeatureTooltipDialogFragment();
        Bundle args = new Bundle();
        args.putInt(LAYOUT, toolTipLayout);
        args.putIntArray(LOCATION, location);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(requireContext());
        dialog.setContentView(requireArguments().getInt(LAYOUT));
        dialog.setCanceledOnTouchOutside(true);
        int[] location = requireArguments().getIntArray(LOCATION);
        // With Gravity.CENTER, the window's y value is an offset from its centred position, not a
        // distance from the top of the screen.
        if (dialog.getWindow() != null && location != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.y = location[1];
            dialog.getWindow().setAttributes(params);
        }
        return dialog;
    }
}
