/*
 * Binds one purchasable feature to a list row, shown either as a checkbox or as a radio button.
 * Before bind is called, the caller must supply the feature, the selection listener and the
 * clear-state listener, because bind dereferences all three. bind formats the duration and the
 * price, picks the row style, and shows the best-value label and the price. Clicks are reported
 * back as selections or toggles, each with an analytics event. Radio clicks ask the fragment
 * listener to clear both radio and check state before it is told that the selection changed.
 */
package com.ebay.app.featurePurchase.adapters.viewHolders;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.featurePurchase.PriceFormatter;
import com.ebay.app.featurePurchase.interfaces.ClearStateListener;
import com.ebay.app.featurePurchase.interfaces.FeatureSelectionListener;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.core.utils.StringUtils;

/**
 * Purpose of this class is to bind a checkbox or radio to a purchasable item and handle any events
 * that are triggered.
 */
public class PurchasableFeatureItemHolder extends RecyclerView.ViewHolder {

    /**
     * Chooses whether bind shows a multi-select checkbox row or a single-choice radio row.
     */
    public enum PurchasableFeatureType {
        RADIO_ROW,
        CHECK_ROW,
    }

    private ClearStateListener fragmentListener;
    private FeatureSelectionListener listener;

    private final Context context;
    private final CheckBox checkBox;
    private final RadioButton radioButton;
    private final TextView titleView;
    private final TextView bestValueView;
    private final TextView valueView;
    private PurchasableFeature feature;


    public PurchasableFeatureItemHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        checkBox = (CheckBox) itemView.findViewById(R.id.feature_option_item_checkbox);
        radioButton = (RadioButton) itemView.findViewById(R.id.feature_option_item_radio);
        titleView = (TextView) itemView.findViewById(R.id.feature_option_item_title);
        bestValueView = (TextView) itemView.findViewById(R.id.feature_option_item_best_value);
        valueView = (TextView) itemView.findViewById(R.id.feature_option_item_value);
    }

    public void bind(PurchasableFeatureType type, boolean bestValue) {

        String formattedDuration = formatDuration();
        String formattedValue = formatPrice();

        // If either formatted string is null, the row is left as it was, with no click listener
        // and no price shown.
        if (formattedDuration == null || formattedValue == null) { return; }

        switch(type) {
            case CHECK_ROW:
                bindCheckRow(formattedDuration);
                bindCheckClick();
                break;
            case RADIO_ROW:
                bindRadioRow(formattedDuration);
                bindRadioClick();

                // A best-value radio row calls onClearCheck(true) as soon as it is bound.
                if(bestValue) {
                    getFragmentListener().onClearCheck(true);
                }

                break;
        }

        if(bestValue) {
            showBestValue();
        }

        showValue(formattedValue);
    }

    public void bindCheckRow(String formattedDuration) {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setChecked(getFeature().isChecked());
        checkBox.setText(formattedDuration);
        radioButton.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);

        // Each checkbox row that gets bound calls onClearCheck(false).
        getFragmentListener().onClearCheck(false);
    }

    public void bindRadioRow(String formattedDuration) {
        checkBox.setVisibility(View.GONE);
        radioButton.setChecked(getFeature().isChecked());
        radioButton.setText(formattedDuration);
        titleView.setVisibility(View.GONE);
    }

    public void showBestValue() {
        bestValueView.setVisibility(View.VISIBLE);
        bestValueView.setText(context.getString(R.string.best_value_exclamation));
    }

    public void showValue(String formattedValue) {
        valueView.setVisibility(View.VISIBLE);
        valueView.setText(formattedValue);
    }

    public void bindRadioClick() {
        // The listeners are captured now, so a later clearListener or clearFragmentListener does
        // not affect the radio click handler.
        ClearStateListener fragmentListener = getFragmentListener();
        FeatureSelectionListener featureSelectionListener = getListener();

        radioButton.setVisibility(View.VISIBLE);
        radioButton.setOnClickListener(view -> onRadioClicked(featureSelectionListener, fragmentListener, view));
    }

    private void onRadioClicked(FeatureSelectionListener featureSelectionListener,
            ClearStateListener fragmentListener, View view) {
        trackSelect(getFeature());
        featureSelectionListener.onFeatureSelected(getFeature(), true);
        fragmentListener.onClearRadio(true);
        fragmentListener.onClearCheck(true);
        featureSelectionListener.onSelectionChanged();
    }

    public void bindCheckClick() {
        // The feature is captured now, while the selection listener is fetched at click time, so
        // clearing the listener after bind leaves the click with no listener.
        PurchasableFeature purchasableFeature = getFeature();
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setOnClickListener(view -> onCheckClicked(purchasableFeature, view));
    }

    private void onCheckClicked(PurchasableFeature purchasableFeature, View view) {
        // The feature still holds its state from before this click
        if (!purchasableFeature.isChecked()) {
            trackSelect(purchasableFeature);
        } else {
            trackDeselect(purchasableFeature);
        }
        // The reported state is the opposite of the feature's current state. For example, an
        // unchecked feature is reported as checked (true). This method does not change the feature
        // itself.
        getListener().onFeatureToggled(purchasableFeature, !purchasableFeature.isChecked());
    }

    /**
     * The label is the feature name, followed by the duration and unit when a duration is present.
     * For example, name "X", duration "7" and unit "day" give "X_7_day".
     */
    private void trackSelect(PurchasableFeature feature) {
        final String label = feature.getName();
        String selectedValue = label;

        if (feature.getDuration() != null) {
            selectedValue = selectedValue.concat("_")
                    .concat(feature.getDuration())
                    .concat("_")
                    .concat(feature.getDurationUnit());
        }

        new AnalyticsTracker().setAd(feature.getAd())
                .setCategory("OrderOptions")
                .setLabel(selectedValue)
                .trackEvent("SelectOption");
    }

    /**
     * Builds its label the same way trackSelect does, but records a DeselectOption event.
     */
    private void trackDeselect(PurchasableFeature feature) {
        final String label = feature.getName();
        String deselectedValue = label;

        if (feature.getDuration() != null) {
            deselectedValue = deselectedValue.concat("_")
                    .concat(feature.getDuration())
                    .concat("_")
                    .concat(feature.getDurationUnit());
        }

        new AnalyticsTracker().setAd(feature.getAd())
                .setCategory("OrderOptions")
                .setLabel(deselectedValue)
                .trackEvent("DeselectOption");
    }

    public ClearStateListener getFragmentListener() {
        return fragmentListener;
    }

    public void setFragmentListener(ClearStateListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void clearFragmentListener() {
        fragmentListener = null;
    }

    public FeatureSelectionListener getListener() {
        return listener;
    }

    public void setListener(FeatureSelectionListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    public PurchasableFeature getFeature() {
        return feature;
    }

    public void setFeature(PurchasableFeature feature) {
        this.feature = feature;
    }

    private String formatPrice() {
        PurchasableFeature feature = getFeature();

        PriceFormatter priceFormatter = new PriceFormatter(context);
        return priceFormatter.formatPrice(feature.getAmount(), feature.getCurrencyCode());
    }

    /**
     * The text is the magnitude, a space and the unit, with "s" added when the parsed duration is
     * above 1. For example, "3" and "day" give "3 days", while "1" and "day" give "1 day". A null
     * duration or unit adds nothing, and a duration that is not an integer makes Integer.parseInt
     * throw NumberFormatException. The AD_BUMP_UP feature always shows the once-off string
     * whatever its duration.
     */
    private String formatDuration() {
        PurchasableFeature feature = getFeature();

        String durationMagnitude = "";
        int duration = 0;

        if(feature.getDuration() != null) {
            durationMagnitude = feature.getDuration();
            duration = Integer.parseInt(durationMagnitude);
        }

        String unit;
        if(feature.getDurationUnit() != null) {
            unit = feature.getDurationUnit();

        } else {
            unit = "";
        }

        String durationString = durationMagnitude + " " + unit;
        if(duration > 1) {
            durationString = durationString + "s";
        }

        if (feature.getName().equals("AD_BUMP_UP")) {
            durationString = context.getString(R.string.once_off);
        }

        return StringUtils.capitalize(durationString);
    }
}
