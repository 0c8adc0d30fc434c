/*
 * Shows one group's options as rows and keeps the checked state on the PurchasableFeature objects
 * themselves, so the list passed in is shared with whoever else holds it. Row taps come back
 * through onFeatureSelected and onFeatureToggled, and both go to checkFeature. checkFeature sets
 * the flags, tells the clear-state listener whether anything is still checked, reports the touched
 * option to the checked listener and redraws. The type decides the rule: with RADIO_ROW, checking
 * one option unchecks the rest; with other types only the tapped option changes.
 */
package com.ebay.app.featurePurchase.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.featurePurchase.adapters.viewHolders.PurchasableFeatureItemHolder;
import com.ebay.app.featurePurchase.interfaces.ClearStateListener;
import com.ebay.app.featurePurchase.interfaces.FeatureCheckedListener;
import com.ebay.app.featurePurchase.interfaces.FeatureNameSupplier;
import com.ebay.app.featurePurchase.interfaces.FeatureSelectionListener;
import com.ebay.app.featurePurchase.models.PurchasableFeature;

import java.util.List;

/**
 * The options of one feature group as rows: radio rows pick one option, a single check row toggles
 * its option. The checked option is kept on the features themselves.
 */
public class PurchasableFeatureAdapter extends RecyclerView.Adapter<PurchasableFeatureItemHolder>
        implements FeatureSelectionListener {

    private final ClearStateListener clearStateListener;
    private final FeatureNameSupplier featureNameSupplier;
    private final FeatureCheckedListener featureCheckedListener;
    private final PurchasableFeatureItemHolder.PurchasableFeatureType type;
    private final List<PurchasableFeature> features;
    /**
     * Position of the row drawn as recommended; a value outside 0 to size-1 marks no row.
     */
    private final int recommendedItem;

    public PurchasableFeatureAdapter(ClearStateListener clearStateListener, FeatureNameSupplier featureNameSupplier,
            FeatureCheckedListener featureCheckedListener, PurchasableFeatureItemHolder.PurchasableFeatureType type,
            List<PurchasableFeature> features, int recommendedItem) {
        this.clearStateListener = clearStateListener;
        this.featureNameSupplier = featureNameSupplier;
        this.featureCheckedListener = featureCheckedListener;
        this.type = type;
        this.features = features;
        this.recommendedItem = recommendedItem;
    }

    /**
     * Shows the rows with no option chosen (features come checked from the server), so the rows
     * match the group, which has no checked option yet.
     */
    public void refresh() {
        for (PurchasableFeature feature : features) {
            feature.setChecked(false);
        }
        // False, because the loop above leaves nothing checked.
        clearStateListener.onClear(false);
        notifyDataSetChanged();
    }

    /** Unchecks every option; the group's listener hears of the option that was checked. */
    public void clearSelection() {
        // Read before the flags are cleared so the listener can be told which option lost its
        // check; when none was checked, no call is made.
        PurchasableFeature checked = getCheckedFeature();
        for (PurchasableFeature feature : features) {
            feature.setChecked(false);
        }
        if (checked != null) {
            featureCheckedListener.onFeatureChecked(checked);
        }
    }

    /** Checks (or unchecks) one option; checking a radio option unchecks the others. */
    public void checkFeature(PurchasableFeature feature, boolean checked) {
        // An option from another group is ignored (equality by equals), so no listener hears of
        // it.
        if (!features.contains(feature)) {
            return;
        }
        for (PurchasableFeature item : features) {
            if (item.equals(feature)) {
                item.setChecked(checked);
            } else if (checked && type == PurchasableFeatureItemHolder.PurchasableFeatureType.RADIO_ROW) {
                item.setChecked(false);
            }
        }
        // True when any option is still checked after the update; for example, unchecking the only
        // checked option sends false.
        clearStateListener.onClear(getCheckedFeature() != null);
        // Reports the list's own instance equal to the argument, so the listener gets the object
        // whose flag was just set rather than the caller's copy.
        featureCheckedListener.onFeatureChecked(features.get(features.indexOf(feature)));
        notifyDataSetChanged();
    }

    /**
     * First checked option in list order, or null when none is checked.
     */
    private PurchasableFeature getCheckedFeature() {
        for (PurchasableFeature feature : features) {
            if (feature.isChecked()) {
                return feature;
            }
        }
        return null;
    }

    @Override
    public void onFeatureSelected(PurchasableFeature feature, boolean selected) {
        checkFeature(feature, selected);
    }

    @Override
    public void onFeatureToggled(PurchasableFeature feature, boolean checked) {
        checkFeature(feature, checked);
    }

    /**
     * Nothing to do here, since checkFeature already notifies both listeners and redraws.
     */
    @Override
    public void onSelectionChanged() {
    }

    @Override
    public PurchasableFeatureItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PurchasableFeatureItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.promote_feature_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PurchasableFeatureItemHolder holder, int position) {
        holder.setFeature(features.get(position));
        holder.setFragmentListener(clearStateListener);
        holder.setListener(this);
        // Each bind hands the adapter in as the listener again, so taps on recycled rows still
        // reach checkFeature.
        holder.bind(type, position == recommendedItem);
    }

    @Override
    public int getItemCount() {
        return features.size();
    }
}
