/*
 * Stacks one PurchasableFeatureView per feature group vertically and keeps them in featureViews in
 * the order added. Dividers and labels inflated in between are child views only, so child
 * positions and featureViews indices differ. While attached to a window it listens on the default
 * EventBus for FeatureCheckedEvent posts about its own ad and checks the matching option in
 * whichever view holds it. As the checked-change listener of its views, it reports the current
 * purchasable features to the order listener and shows a feature tooltip at most once per feature
 * per ad through the TooltipStateProvider. Totals and feature lists are recomputed from the views
 * on every call, and setAd must run before anything that reads the ad's id.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.featurePurchase.FeatureRules;
import com.ebay.app.featurePurchase.PriceFormatter;
import com.ebay.app.featurePurchase.TooltipStateProvider;
import com.ebay.app.featurePurchase.events.FeatureCheckedEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;
import com.ebay.app.featurePurchase.models.SupportedFeature;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Composite view for displaying the available options for related
 * {@see PurchasableFeatures} represented by {@link PurchasableFeatureSet}s.
 */
public class PurchasableFeatureListView extends LinearLayout implements OnFeatureCheckedChangedListener {

    /**
     * Ad whose features are shown; its id keys events, tooltip state and order callbacks, and
     * FeatureRules checks every feature against it.
     */
    private Ad ad;
    private TooltipStateProvider tooltipStateProvider;
    private OnAdOrderChangedListener adOrderChangedListener;

    private OnFeatureWithTooltipClickedListener tooltipClickedListener;
    /**
     * Feature views in the order they were added. The indices used by getFeatureView, the totals
     * and getFeatureGroups refer to this list, not to child positions.
     */
    private List<PurchasableFeatureView> featureViews = new ArrayList<>();

    public PurchasableFeatureListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(VERTICAL);
    }

    public PurchasableFeatureListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unchecking resets each view's checked feature, tells its listeners and clear listener, then
     * refreshes its adapter. Checking instead posts a FeatureCheckedEvent per view for its
     * best-value feature, and onEventMainThread of this same list receives it while attached and
     * checks that option. The option itself is therefore checked only through that event round
     * trip, and ad must be set for that path.
     */
    public void setAllFeaturesChecked(boolean isChecked) {
        for (PurchasableFeatureView featureView : featureViews) {
            if (!isChecked) {
                featureView.getCheckedFeature().setChecked(false);
                featureView.notifyFeatureChecked(featureView.getCheckedFeature());
                featureView.getOnClearListener().onClear(false);
                featureView.getPurchasableFeatureAdapter().notifyDataSetChanged();
            }
            else {
                featureView.getOnClearListener().onClear(true);
                EventBus.getDefault().post(new FeatureCheckedEvent(
                        ad.getId(), featureView.getBestValueFeature()));
            }
        }
    }

    /**
     * Sums the best-value option of every group, skipping a group whose best option is already
     * active on the ad. The sum is formatted with the currency of the last option added, and with
     * nothing counted the currency code stays empty. Example: best options 2.00 and 3.00, with the
     * 3.00 one active, give 2.00 formatted.
     */
    public String getTotalCost() {
        BigDecimal totalCost = DeviceUtils.getZeroAmount();
        String currencyCode = "";
        PriceFormatter priceFormatter = new PriceFormatter(getContext());
        for (int i = 0; i < getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = getFeatureView(i);
            PurchasableFeature feature = featureView.getBestValueFeature();
            FeatureRules featureRules = new FeatureRules();
            if (feature != null && !featureRules.isActiveOnAd(feature, ad)) {
                currencyCode = feature.getCurrencyCode();
                totalCost = totalCost.add(feature.getAmount());
            }
        }
        return priceFormatter.formatPrice(totalCost, currencyCode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window lifecycle, so a detached list stops receiving
        // FeatureCheckedEvent posts; the isRegistered checks make repeated attach or detach calls
        // harmless.
        registerEventBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEventBus();
    }

    /**
     * Adds the view both as a child and to featureViews; both must happen together, or index
     * lookups and totals go out of step with what is displayed.
     */
    public void addFeatureView(PurchasableFeatureView featureView) {
        addView(featureView);
        featureViews.add(featureView);
    }

    /**
     * Drops the info and checked listeners before forgetting the views, since views come from a
     * view pool and can be bound again. removeAllViews also removes dividers and labels.
     */
    public void clearFeatureViews() {
        for (PurchasableFeatureView featureView : featureViews) {
            featureView.setOnInfoClickListener(null);
            featureView.setOnFeatureCheckedChangedListener(null);
        }
        featureViews.clear();
        this.removeAllViews();
    }

    public int getFeatureGroupCount() {
        return featureViews.size();
    }

    /**
     * Add divider line to the item view.
     */
    public void addDivider(Context context) {
        // Inflates the divider straight into this layout at the end, after whatever was added
        // last.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.basic_divider, this, true);
    }

    public PurchasableFeatureView getFeatureView(int position) {
        return featureViews.get(position);
    }

    /**
     * Finds other {@link PurchasableFeatureSet} in this view with the same name.
     * 
     * @param feature
     *            - The checked feature.
     * @param isChecked
     *            - whether the feature was checked or unchecked
     */
    public void syncSameNamedFeatures(PurchasableFeature feature, boolean isChecked) {
        List<PurchasableFeatureSet> featureGroups = getFeatureGroups();

        for (int i = 0; i < featureGroups.size(); i++) {
            PurchasableFeatureSet featureGroup = getFeatureView(i).getFeatureGroup();
            if (!featureGroup.contains(feature)) {
                for (PurchasableFeature currentFeature : featureGroup.list()) {
                    if (currentFeature != null && currentFeature.getName().equals(feature.getName())
                            && currentFeature!=feature) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns a list of all checked features, ordered.
     */
    public List<PurchasableFeature> getOrderedFeatures() {
        // Only groups whose view reports a selection and has a non-null checked feature
        // contribute, in group order. Options already active on the ad are kept here, unlike in
        // getPurchasedFeatures.
        List<PurchasableFeature> features = new ArrayList<>();
        for (int i = 0; i < getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = getFeatureView(i);
            if (featureView.isFeatureSelected())
            {
                PurchasableFeature checkedFeature = featureView.getCheckedFeature();
                if (checkedFeature != null)
                {
                    features.add(checkedFeature);
                }
            }
        }
        return features;
    }

    public void setFeatureTooltipStateProvider(TooltipStateProvider tooltipStateProvider) {
        this.tooltipStateProvider = tooltipStateProvider;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus handler for when a {@link PurchasableFeature} has its checked state changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeatureCheckedEvent clearEvent) {
        // Events for other ads are ignored, so several lists on screen can share the bus; with no
        // ad set, every event is ignored.
        if (ad != null && ad.getId().equals(clearEvent.getAdId())) {
            PurchasableFeature clearedFeature = clearEvent.getFeature();
            updateFeatureView(clearedFeature);
        }
    }

    /**
     * Finds the {@link PurchasableFeatureView} that contains the given feature and checks it there.
     */
    private void updateFeatureView(PurchasableFeature targetFeature) {
        // Stops at the first group containing the feature, so a feature present in two groups is
        // checked only in the earlier one.
        for (int i = 0; i < getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = getFeatureView(i);
            if (featureView.getFeatureGroup().contains(targetFeature)) {
                featureView.checkFeatureInAdapter(targetFeature);
                break;
            }
        }
    }

    public void setOnFeatureWithTooltipClickedListener(OnFeatureWithTooltipClickedListener onFeatureClickedListener) {
        this.tooltipClickedListener = onFeatureClickedListener;
    }

    @Override
    public void onFeatureChecked(PurchasableFeature feature, boolean isChecked) {
        // Runs on every change, checked or not, so the order listener always sees the current
        // purchase list.
        notifyOrderChanged();
        if (isChecked) {
            SupportedFeature definedFeature = new FeatureRules().getSupportedFeature(feature);
            // remember the features whose tooltip was already shown for this ad
            if (tooltipStateProvider != null) {
                List<PurchasableFeature> selectedfeatures = tooltipStateProvider.getTooltipFeatures(ad.getId());
                if (selectedfeatures == null) {
                    selectedfeatures = new ArrayList<>();
                }
                // The tooltip fires only once per feature per ad: the feature is added to the
                // stored list right after the listener is called, and the list is written back
                // under the ad id. tooltipClickedListener must be set whenever a provider is, as
                // renderFeatures does.
                if (new FeatureRules().shouldShowTooltip(feature, ad) &&
                        !selectedfeatures.contains(feature)) {
                    tooltipClickedListener.onFeatureWithTooltipClicked(definedFeature);
                    selectedfeatures.add(feature);
                    tooltipStateProvider.setTooltipFeatures(ad.getId(), selectedfeatures);
                }
            }
        }
    }

    /**
     * Finds a group option whose name equals supportedFeature.apiName and whose definition has a
     * tooltip layout, then returns that view's screen position shifted up by half the screen
     * height plus a quarter of the view's height. The break leaves only the inner loop, so a later
     * matching view overwrites the location, and with no match {0, 0} is returned. Example: on a
     * 1920 px screen, a 200 px view at y 1500 gives 1500 - (960 + 50) = 490.
     */
    public int[] getTooltipLocation(SupportedFeature supportedFeature) {
        int[] location = new int[2];
        for (int i = 0; i < getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = getFeatureView(i);
            List<PurchasableFeature> featureSetList = featureView.getFeatureGroup().list();
            for (PurchasableFeature feature : featureSetList) {
                if (feature != null && supportedFeature.apiName.equals(feature.getName())) {
                    SupportedFeature actualfeature = new FeatureRules().getSupportedFeature(feature);
                    if (actualfeature.toolTipLayout != -1) {
                        DisplayMetrics metrics = AppContext.getInstance().getResources().getDisplayMetrics();
                        float delta = metrics.heightPixels / 2;
                        int offset = featureView.getHeight() / 4;
                        featureView.getLocationOnScreen(location);

                        location[1] -= (int)delta + offset;
                        break;
                    }
                }
            }
        }
        return location;
    }

    /**
     * Sums only selected groups whose checked option is not yet active on the ad, the same filter
     * as getPurchasedFeatures, and returns the raw amount without currency.
     */
    public BigDecimal getTotal() {
        BigDecimal totalPrice = DeviceUtils.getZeroAmount();
        for (int i = 0; i < getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = getFeatureView(i);
            PurchasableFeature feature = featureView.getCheckedFeature();
            FeatureRules featureRules = new FeatureRules();
            if (feature != null && featureView.isFeatureSelected() && !featureRules.isActiveOnAd(feature, ad)) {
                totalPrice = totalPrice.add(feature.getAmount());
            }
        }
        return totalPrice;
    }

    /**
     * Checked, selected options still to be bought, in group order; this is the list
     * notifyOrderChanged hands to the order listener.
     */
    public List<PurchasableFeature> getPurchasedFeatures() {
        List<PurchasableFeature> featureNames = new ArrayList<>();
        FeatureRules featureRules = new FeatureRules();
        for (int i = 0; i < getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = getFeatureView(i);
            PurchasableFeature feature = featureView.getCheckedFeature();
            if (feature != null && featureView.isFeatureSelected()
                    && !featureRules.isActiveOnAd(feature, ad)) {
                featureNames.add(feature);
            }
        }
        return featureNames;
    }

    public void setOnAdOrderChangedListener(OnAdOrderChangedListener adOrderChangedListener) {
        this.adOrderChangedListener = adOrderChangedListener;
    }

    /**
     * Does nothing without a listener; with one, ad must be set because its id is read.
     */
    public void notifyOrderChanged() {
        if (adOrderChangedListener != null) {
            adOrderChangedListener.onAdOrderChanged(ad.getId(), getPurchasedFeatures());
        }
    }

    /**
     * One set per view in view order, so index i here matches getFeatureView(i).
     */
    public List<PurchasableFeatureSet> getFeatureGroups() {
        List<PurchasableFeatureSet> featureGroups = new ArrayList<>();
        for (PurchasableFeatureView itemView : featureViews) {
            PurchasableFeatureSet featureGroup = itemView.getFeatureGroup();
            featureGroups.add(featureGroup);
        }
        return featureGroups;
    }


}
