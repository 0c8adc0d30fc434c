/*
 * Shows one group of purchasable promotion options: a header with title, description, image, info
 * link and clear text, plus a RecyclerView of options backed by PurchasableFeatureAdapter. Callers
 * set the ad and the checked-change listener, then call setFeatureOptionsRecyclerView. That method
 * picks the row type, builds a clear-state listener and the adapter, and wires the clear button.
 * Checks coming back from the adapter are stored in checkedFeature and forwarded to the
 * OnFeatureCheckedChangedListener. The clear button resets the adapter's selection and toggles the
 * clear text through the same ClearStateListener the adapter was given.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.itemAnimators.FeatureItemAnimator;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.adapters.PurchasableFeatureAdapter;
import com.ebay.app.featurePurchase.adapters.viewHolders.PurchasableFeatureItemHolder;
import com.ebay.app.featurePurchase.interfaces.ClearStateListener;
import com.ebay.app.featurePurchase.interfaces.FeatureCheckedListener;
import com.ebay.app.featurePurchase.interfaces.FeatureNameSupplier;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;

import java.util.List;

public class PurchasableFeatureView extends FrameLayout {

    private TextView titleText;
    private TextView longDescriptionText;
    private ImageView imageView;
    private TextView linkText;
    private RecyclerView optionsRecyclerView;
    private ConstraintLayout infoContainer;
    private PurchasableFeatureSet featureGroup;
    /**
     * Last option reported checked by the adapter. It stays null until the first check, so
     * hasCheckedFeature and trackDeselectOption need a check to have happened.
     */
    private PurchasableFeature checkedFeature;
    /**
     * Last entry of the list given to setFeatureOptionsRecyclerView; the adapter gets that same
     * index as its recommended item.
     */
    private PurchasableFeature bestValueFeature;

    private Ad ad;
    private PurchasableFeatureAdapter purchasableFeatureAdapter;
    /**
     * Built by createClearListener and shared by the adapter and the clear button handler, so both
     * act on the same clear text.
     */
    private ClearStateListener onClearListener;
    private OnFeatureCheckedChangedListener featureCheckedListener;

    private final View root;
    /**
     * Returns the name captured by bindFeatureName and is passed to the adapter when the adapter
     * is created.
     */
    private FeatureNameSupplier featureNameSupplier;
    private TextView clearText;

    public PurchasableFeatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableFeatureView(Context context, AttributeSet attrs, int defStyleAtt) {
        super(context, attrs, defStyleAtt);
        // With attachToRoot true, inflate returns this view itself, now holding the layout;
        // initViews finds the children through it.
        root = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.promote_feature_item_view, this, true);
        initViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled state is shown by dimming the whole view to 40% opacity before the base enabled
        // state is applied.
        setAlpha(enabled ? 1f : .4f);
        super.setEnabled(enabled);
    }

    public void initViews() {
        titleText = root.findViewById(R.id.feature_item_title);
        longDescriptionText = root.findViewById(R.id.feature_item_long_desc);
        imageView = root.findViewById(R.id.feature_item_image);
        linkText = root.findViewById(R.id.feature_item_link);
        infoContainer = root.findViewById(R.id.feature_item_constraint_layout);
        clearText = root.findViewById(R.id.feature_option_clear);
        optionsRecyclerView = root.findViewById(R.id.promote_feature_options);
    }

    public void setFeatureGroup(PurchasableFeatureSet featureGroup) {
        this.featureGroup = featureGroup;
    }

    public void setFeatureOptionsRecyclerView(List<PurchasableFeature> featureList) {
        // Each feature overwrites the image and the name supplier, so the last feature's name
        // decides both; a null name leaves the image as it was.
        for (PurchasableFeature feature : featureList) {
            String featureTitle = feature.getName();
            setFeatureImage(imageView, featureTitle);
            bindFeatureName(featureTitle);
        }
        // The list must hold at least one feature, since size - 1 is used as an index below.
        int size = featureList.size();
        // One option gives CHECK_ROW and several give RADIO_ROW. For example, three features give
        // RADIO_ROW, with index 2 as both best value and recommended item.
        PurchasableFeatureItemHolder.PurchasableFeatureType adapterType = (size == 1) ? PurchasableFeatureItemHolder.PurchasableFeatureType.CHECK_ROW : null;
        adapterType = (size > 1) ? PurchasableFeatureItemHolder.PurchasableFeatureType.RADIO_ROW : adapterType;
        bestValueFeature = featureList.get(size - 1);
        // The clear listener must exist before the button is wired and the adapter is built,
        // because both read getOnClearListener().
        createClearListener();
        setClearButtonListener(getOnClearListener());
        // The adapter reports checks through onFeatureChecked; size - 1 marks the last option as
        // recommended.
        createAdapter(featureList, adapterType, feature -> onFeatureChecked(feature), size - 1);
        getPurchasableFeatureAdapter().refresh();
        optionsRecyclerView.setAdapter(getPurchasableFeatureAdapter());
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip
        // relaying itself out on item changes.
        optionsRecyclerView.setHasFixedSize(true);
        optionsRecyclerView.setItemAnimator(new FeatureItemAnimator());
    }

    /**
     * Records the option and forwards it with checked set to true; this path never reports an
     * uncheck.
     */
    private void onFeatureChecked(PurchasableFeature feature) {
        checkedFeature = feature;
        notifyFeatureChecked(feature);
    }

    public PurchasableFeatureAdapter getPurchasableFeatureAdapter() {
        return purchasableFeatureAdapter;
    }

    /**
     * Replaces any earlier adapter and captures the current clear listener and name supplier. Call
     * it after createClearListener and bindFeatureName, as setFeatureOptionsRecyclerView does.
     */
    public void createAdapter(List<PurchasableFeature> featureList, PurchasableFeatureItemHolder.PurchasableFeatureType
            adapterType, FeatureCheckedListener featureCheckedListener, int recommendedItem) {
        purchasableFeatureAdapter = new PurchasableFeatureAdapter(getOnClearListener(), getCurrentFeatureListener(),
                featureCheckedListener, adapterType, featureList, recommendedItem);
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }

    /**
     * Does nothing when no listener was set or clearFeatureCheckedListener removed it.
     */
    public void notifyFeatureChecked(PurchasableFeature checkedFeature) {
        if (featureCheckedListener != null) {
            featureCheckedListener.onCheckedChanged(checkedFeature, true);
        }
    }

    public PurchasableFeatureSet getFeatureGroup() {
        return featureGroup;
    }

    public PurchasableFeature getCheckedFeature() {
        return checkedFeature;
    }

    public PurchasableFeature getBestValueFeature() {
        return bestValueFeature;
    }

    public void setName(String name) {
        // Appends a colon, so a name such as "Highlight" shows as "Highlight:".
        titleText.setText(name + ":");
    }

    public void setDescription(String nameText) {
        longDescriptionText.setText(nameText);
    }

    public boolean hasCheckedFeature() {
        // Reads checkedFeature directly, so an option must have been checked first;
        // isFeatureSelected is the form that tolerates null.
        return checkedFeature.isChecked();
    }

    /** Whether an option of this group is checked now; false before any was. */
    public boolean isFeatureSelected() {
        return checkedFeature != null && checkedFeature.isChecked();
    }

    public void setOnInfoClickListener(OnClickListener listener) {
        infoContainer.setOnClickListener(listener);
    }

    public void showLink() {
        linkText.setVisibility(VISIBLE);
    }

    public void hideLink() {
        linkText.setVisibility(GONE);
    }

    /**
     * Does nothing until setFeatureOptionsRecyclerView has created the adapter.
     */
    public void checkFeatureInAdapter(PurchasableFeature feature) {
        if (purchasableFeatureAdapter != null) {
            purchasableFeatureAdapter.checkFeature(feature, true);
        }
    }

    public TextView getClear() {
        return clearText;
    }

    public FeatureNameSupplier getCurrentFeatureListener() {
        return featureNameSupplier;
    }

    public void clearFeatureCheckedListener() {
        featureCheckedListener = null;
    }

    public void clearFeatureNameSupplier() {
        featureNameSupplier = null;
    }

    public void setOnFeatureCheckedChangedListener(OnFeatureCheckedChangedListener listener) {
        featureCheckedListener = listener;
    }

    /**
     * Each call replaces the clear text's click handler with one bound to the given listener.
     */
    public void setClearButtonListener(ClearStateListener clearStateListener) {
        clearText.setOnClickListener(view -> onClearClicked(clearStateListener, view));
    }

    /**
     * Tracks the deselection using the current checkedFeature before the adapter clears it. It
     * then shows the clear text but disables it and redraws every row; checkedFeature itself is
     * not reset here.
     */
    private void onClearClicked(ClearStateListener clearStateListener, View view) {
        trackDeselectOption();
        getPurchasableFeatureAdapter().clearSelection();
        clearStateListener.setClearVisible(true);
        clearStateListener.setClearEnabled(false);
        getPurchasableFeatureAdapter().notifyDataSetChanged();
    }

    /**
     * Builds a tracker entry for the ad with category OrderOptions, action DeselectOption and the
     * checked option's name as label, so checkedFeature must be non-null.
     */
    private void trackDeselectOption() {
        new AnalyticsTracker().withAd(ad).setCategory("OrderOptions")
                .setLabel(checkedFeature.getName()).setAction("DeselectOption");
    }

    public ClearStateListener getOnClearListener() {
        return onClearListener;
    }

    /**
     * Makes a new listener on each call. Enabled maps to the clear text's enabled state, and
     * visible maps to VISIBLE or GONE so a hidden clear takes no space.
     */
    public void createClearListener() {
        onClearListener = new ClearStateListener() {
            @Override public void setClearEnabled(boolean state) {
                getClear().setEnabled(state);
            }

            @Override
            public void setClearVisible(boolean state) {
                getClear().setVisibility(state ? VISIBLE : GONE);
            }
        };
    }

    /**
     * Maps the four known feature names to their icons. Any other non-null name gets the gallery
     * icon, and null leaves the current drawable untouched.
     */
    private void setFeatureImage(ImageView imageView, String featureTitleString) {
        if (featureTitleString != null) {
            switch (featureTitleString) {
                case "AD_HIGHLIGHT":
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_feature_highlight));
                    break;
                case "AD_GP_TOP_AD":
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_feature_top_ad));
                    break;
                case "AD_BUMP_UP":
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_feature_bump_up));
                    break;
                case "AD_URGENT":
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_feature_urgent));
                    break;
                default:
                    imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_feature_gallery));
            }
        }
    }

    /**
     * Captures the name in a lambda that getCurrentFeatureListener later hands to the adapter.
     */
    private void bindFeatureName(String featureName) {
        featureNameSupplier = () -> featureName;
    }
}
