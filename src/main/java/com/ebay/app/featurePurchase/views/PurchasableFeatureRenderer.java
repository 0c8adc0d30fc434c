/*
 * Turns a flat list of PurchasableFeature objects into feature views inside a
 * PurchasableFeatureListView. Each public render method clears the list and calls renderFeatures.
 * That method wires the list to the ad and listeners, sorts and indexes the features, and groups
 * them by name into PurchasableFeatureSet objects. It then adds a pooled, bound view for each set
 * that the render type and FeatureRules allow, places dividers, restores earlier selections and
 * notifies the order listener. renderOrderFeatures runs two passes into the same list, listing
 * fees first and the other features after a label, and info links and tooltips open dialogs
 * through the owning Fragment.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureRules;
import com.ebay.app.featurePurchase.PriceFormatter;
import com.ebay.app.featurePurchase.TooltipStateProvider;
import com.ebay.app.featurePurchase.fragments.FeatureTooltipDialogFragment;
import com.ebay.app.featurePurchase.fragments.dialogs.FeatureInfoDialog;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableFeatureSet;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Renders {@link PurchasableFeature} data against a {@link PurchasableFeatureListView}.
 */
public class PurchasableFeatureRenderer {

    /**
     * Chooses which sets a pass renders: ALL renders every set, STANDARD only sets whose first
     * feature is not a listing fee, and FEES only sets whose first feature is one.
     */
    public enum FeatureRenderType {
        ALL,
        STANDARD,
        FEES
    }

    /**
     * Source of PurchasableFeatureView instances; bindFeatureView clears their checked listener
     * and name supplier before binding.
     */
    private PurchasableFeatureViewPool viewPool;
    private FeatureRules featureRules;
    private PriceFormatter priceFormatter;
    private Context context;
    private Fragment fragment;

    /**
     * Takes its Context and PriceFormatter from the fragment's activity, so the fragment must be
     * attached when this runs.
     */
    public PurchasableFeatureRenderer(Fragment fragment) {
        this(fragment, fragment.getActivity(), new FeatureRules(), new PriceFormatter(fragment.getActivity()));
    }

    /**
     * Lets callers supply the rules and formatter; the view pool is built from the same context.
     */
    protected PurchasableFeatureRenderer(Fragment fragment, Context context, FeatureRules featureRules,
            PriceFormatter priceFormatter) {
        this(fragment, context, new PurchasableFeatureViewPool(context), featureRules, priceFormatter);
    }

    protected PurchasableFeatureRenderer(Fragment fragment, Context context, PurchasableFeatureViewPool viewPool,
            FeatureRules featureRules,
            PriceFormatter priceFormatter) {
        this.fragment = fragment;
        this.context = context;
        this.viewPool = viewPool;
        this.featureRules = featureRules;
        this.priceFormatter = priceFormatter;
    }

    /**
     * Shows the given tooltip layout at the given screen location, hosted by the fragment's
     * activity and fragment manager.
     */
    public static void showTooltipDialog(int toolTipLayout, Fragment fragment, int[] location) {
        FeatureTooltipDialogFragment.newInstance(toolTipLayout, location).show(fragment.getActivity(),
                fragment.getFragmentManager(), "feature_tooltip_dialog");
    }

    /**
     * For each {@link PurchasableFeatureView}, marks the previously selected items as checked
     * according to the features provided.
     */
    protected void syncSelectedFeatures(Ad ad, PurchasableFeatureListView featureListView,
            List<PurchasableFeature> previousFeatures, PurchasableItemOrder listingFeeOrder) {

        // Returns quietly with no list. Otherwise it collects selections over every group, syncs
        // each one with same-named options elsewhere, then notifies the order listener so the
        // restored state reaches it.
        if (featureListView == null) {
            return;
        }

        // Previously chosen features that are still selectable, gathered across all groups; the
        // set drops duplicates before same-named options are synced.
        Set<PurchasableFeature> selectedFeatures = new HashSet<>();
        for (int i = 0; i < featureListView.getFeatureGroupCount(); i++) {
            PurchasableFeatureView featureView = featureListView.getFeatureView(i);
            collectSelectableFeatures(ad, previousFeatures, selectedFeatures, listingFeeOrder, featureView);
        }

        for (PurchasableFeature selectedFeature : selectedFeatures) {
            featureListView.syncSameNamedFeatures(selectedFeature, true);
        }

        featureListView.notifyOrderChanged();
    }

    /**
     * Walks one group in order and stops at the first feature that settles it. A feature active on
     * the ad or no longer available stops the walk and is removed from previousFeatures, which
     * this mutates; a previously chosen one is collected as selected; a disabled one just stops
     * the walk. Among features passed before the stop, any contextual one missing from
     * listingFeeOrder hides the whole view, and with a null order nothing is hidden. Example:
     * group [A active, B previous] stops at A, so B is never collected.
     */
    protected void collectSelectableFeatures(Ad ad, List<PurchasableFeature> previousFeatures,
            Set<PurchasableFeature> selectedFeatures, PurchasableItemOrder listingFeeOrder,
            PurchasableFeatureView featureView) {

        PurchasableFeatureSet featureGroup = featureView.getFeatureGroup();
        for (PurchasableFeature feature : featureGroup.list()) {
            SupportedFeature definedFeature = featureRules.getSupportedFeature(feature);
            if (featureRules.isActiveOnAd(feature, ad)) {
                if (previousFeatures != null && previousFeatures.contains(feature)) {
                    previousFeatures.remove(feature);
                }
                break;
            }

            if (!feature.isAvailable()) {
                if (previousFeatures != null && previousFeatures.contains(feature)) {
                    previousFeatures.remove(feature);
                }
                break;
            }

            if (previousFeatures != null && previousFeatures.contains(feature)) {
                selectedFeatures.add(feature);
                break;
            }

            if (featureRules.isDisabled(feature)) {
                break;
            }
            if (definedFeature.featureType.equals(SupportedFeature.FeatureType.CONTEXTUAL)) {
                if (listingFeeOrder != null) {
                    if (!listingFeeOrder.containsContextualFeature(feature)) {
                        featureView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Reads the paid feature order from AppConfig as a JSON object mapping name fragments to
     * positions; Gson turns it into a raw HashMap whose numbers are Doubles, hence the Number
     * cast. For each key, features whose name contains it take the configured index, and features
     * still at index 0 get fresh indexes starting at the map size. Example: config {"A":1,"B":2}
     * and features [A_X, C] give A_X 1 and C 2 on the first key, and the second key changes
     * nothing. Any failure is logged and swallowed, so rendering continues with whatever indexes
     * are set.
     */
    public void applyPaidFeatureIndexes(List<PurchasableFeature> features) {
        String orderOfFeatureString = AppConfig.getInstance().getPaidFeatureOrder();
        try{
            JSONObject jObject = new JSONObject(orderOfFeatureString);

            Gson gson = new Gson();
            HashMap featureOrderList = gson.fromJson(jObject.toString(), HashMap.class);
            Set set = featureOrderList.keySet();
            for (Object key : set) {

                // let's use the largest number available as initial value;
                int idx = featureOrderList.size();
                // idx restarts at the map size for every key, but only features still at 0 take
                // one, so each feature is numbered this way at most once.
                for (int i = 0; i < features.size(); i++) {
                    PurchasableFeature feature = features.get(i);
                    if (feature.getName().contains((String)key)) {
                        feature.setIndex(((Number)featureOrderList.get(key)).intValue());
                    }
                    //assign an index if not done yet
                    else if (feature.getIndex()==0) {
                        feature.setIndex(idx);
                        idx ++;
                    }
                }
            }
        }
        catch(Throwable ex){
            Log.e("error","addPaidFeatureIndexesForSorting::: ",ex);
        }
    }

    /**
     * Only appends to the list, so callers clear it first, and calling this twice stacks both
     * passes. It overwrites the list's ad, tooltip provider and order listener each time, and it
     * mutates mFeaturedItems and previousFeatures. The sort uses the indexes present on entry,
     * before applyPaidFeatureIndexes assigns the configured ones; those new indexes are already in
     * place when buildFeatureSets runs.
     */
    protected void renderFeatures(PurchasableFeatureListView featureListView,
            Ad ad, List<PurchasableFeature> mFeaturedItems, List<PurchasableFeature> previousFeatures,
            List<PurchasableFeature> contextualFeatures, boolean isNewAd, boolean allowChanges,
            FeatureRenderType feeFlowState, OnAdOrderChangedListener orderChangedListener,
            TooltipStateProvider tooltipStateProvider, PurchasableItemOrder listingFeeOrder) {
        featureListView.setAd(ad);
        featureListView.setFeatureTooltipStateProvider(tooltipStateProvider);
        featureListView.setOnAdOrderChangedListener(orderChangedListener);

        // sort the paid features by their index
        Collections.sort(mFeaturedItems, (o1, o2) -> compareByIndex(o1, o2));

        // assign indexes from the configured feature order
        applyPaidFeatureIndexes(mFeaturedItems);

        // List of features organized into groups for display on the UI
        List<PurchasableFeatureSet> featureSets = buildFeatureSets(mFeaturedItems, contextualFeatures);

        // Next we iterate through groups and add to view if, after having applied business rules,
        // we should.
        for (int i = 0; i < featureSets.size(); i++) {
            // Every set is created with a feature, so get(0) always exists; its listing-fee flag
            // and submission state stand for the whole set.
            PurchasableFeatureSet featureSet = featureSets.get(i);

            // Sample one feature to determine if should add.
            PurchasableFeature sampleFeature = featureSet.get(0);
            boolean isSubmittedPreviously = featureRules.wasSubmittedPreviously(sampleFeature, mFeaturedItems);
            // STANDARD puts a divider after a set only if a later non-fee set exists, ALL puts one
            // after any set that has a later set, and FEES adds none. Each check looks at whether
            // later sets exist, not at whether shouldDisplay will admit them.
            if (feeFlowState == FeatureRenderType.STANDARD && !sampleFeature.isListingFee()) {
                // for the order feature flow, we do not care for fees
                if (addFeatureSetView(featureListView, ad, featureSet, isSubmittedPreviously, isNewAd, allowChanges)) {
                    if (hasNonListingFeeAfter(featureSets, i)) {
                        featureListView.addDivider(this.context);
                    }
                }
            }
            else if (feeFlowState == FeatureRenderType.ALL) {
                boolean isViewAdded = addFeatureSetView(
                        featureListView, ad, featureSet, isSubmittedPreviously, isNewAd, allowChanges);
                if (isViewAdded && (hasListingFeeAfter(featureSets, i) || hasNonListingFeeAfter(featureSets, i))) {
                    featureListView.addDivider(this.context);
                }
            }
            else if (feeFlowState == FeatureRenderType.FEES && sampleFeature.isListingFee()) {
                addFeatureSetView(featureListView, ad, featureSet, isSubmittedPreviously, isNewAd, allowChanges);
            }

        }

        // The tooltip listener is set only when a provider is given, matching onFeatureChecked in
        // the list view, which calls it only when a provider is present.
        if (tooltipStateProvider != null) {
            featureListView.setOnFeatureWithTooltipClickedListener(new OnFeatureWithTooltipClickedListener() {
                @Override
                public void onFeatureWithTooltipClicked(SupportedFeature supportedFeature) {
                    int[] location = featureListView.getTooltipLocation(supportedFeature);
                    PurchasableFeatureRenderer.showTooltipDialog(supportedFeature.toolTipLayout, fragment, location);
                }
            });
        }
        // Selections are restored only after every view exists, so same-named options across
        // groups can be found; the order listener is then told of the final state.
        syncSelectedFeatures(ad, featureListView, previousFeatures, listingFeeOrder);
        featureListView.notifyOrderChanged();
    }

    /**
     * Orders features ascending by index.
     */
    private static int compareByIndex(PurchasableFeature feature1, PurchasableFeature feature2) {
        return feature1.getIndex() - feature2.getIndex();
    }

    /**
     * Scans the sets after pos, judging each by its first feature; hasNonListingFeeAfter below
     * does the same for the opposite flag.
     */
    private boolean hasListingFeeAfter(List<PurchasableFeatureSet> featureSets, int pos) {
        for (int j = pos + 1; j < featureSets.size(); j++) {
            if (featureSets.get(j).get(0).isListingFee()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasNonListingFeeAfter(List<PurchasableFeatureSet> featureSets, int pos) {
        for (int j = pos + 1; j < featureSets.size(); j++) {
            if (!featureSets.get(j).get(0).isListingFee()) {
                return true;
            }
        }
        return false;
    }

    /**
     * With paid feature sorting enabled, each name group stays one set and is sorted, except
     * AD_BUMP_UP and AD_BUMP_UP_MULTI, whose options each become a single-feature set. With
     * sorting disabled, every feature gets its own set. Set order follows the map, so contextual
     * names lead. Example: TOP:[b] and BUMP:[a, c] with sorting off give [b], [a], [c].
     */
    private List<PurchasableFeatureSet> buildFeatureSets(List<PurchasableFeature> mFeaturedItems,
            List<PurchasableFeature> contextualFeatures) {
        Map<String, PurchasableFeatureSet> groupedFeatures = groupFeaturesByName(mFeaturedItems, contextualFeatures);
        List<PurchasableFeatureSet> featureSets = new LinkedList<>();
        boolean paidFeaturesSortingEnabled = AppConfig.getInstance().isPaidFeatureSortingEnabled();
        for (String key : groupedFeatures.keySet()) {
            // sorting the similar fee option together, if the feature available for sorting
            if (paidFeaturesSortingEnabled &&
                    (!"AD_BUMP_UP".equals(key)
                            && !"AD_BUMP_UP_MULTI".equals(key))) {
                PurchasableFeatureSet  featureSet = groupedFeatures.get(key);
                featureSet.sort();
                featureSets.add(featureSet);
            }
            else {
                for (PurchasableFeature feature : groupedFeatures.get(key).list()) {
                    PurchasableFeatureSet singleFeatureSet = new PurchasableFeatureSet(feature);
                    featureSets.add(singleFeatureSet);
                }
            }
        }
        return featureSets;
    }

    /**
     * The LinkedHashMap's insertion order decides display order. A first pass adds only features
     * whose name matches a contextual feature, so those groups come first, and the second pass
     * adds everything, with addToGroup skipping items a group already holds. Example: items [BUMP
     * a, TOP b, BUMP c] with contextual [TOP] give TOP:[b], then BUMP:[a, c].
     */
    private LinkedHashMap<String, PurchasableFeatureSet> groupFeaturesByName(
            List<PurchasableFeature> mFeaturedItems,
            List<PurchasableFeature> contextualFeatures) {
        LinkedHashMap<String, PurchasableFeatureSet> featureGroups = new LinkedHashMap<>();

        Set<String> contextualKeys = new LinkedHashSet<>();
        for (PurchasableFeature f : contextualFeatures) {
            contextualKeys.add(f.getName());
        }

        for (PurchasableFeature item : mFeaturedItems) {
            String key = item.getName();
            if (contextualKeys.contains(key)) {
                addToGroup(featureGroups, item, key);
            }
        }
        for (PurchasableFeature item : mFeaturedItems) {
            String key = item.getName();
            addToGroup(featureGroups, item, key);

        }

        return featureGroups;
    }

    /**
     * The set's contains check keeps the second pass in groupFeaturesByName from adding contextual
     * items twice.
     */
    private void addToGroup(LinkedHashMap<String, PurchasableFeatureSet> featureGroups, PurchasableFeature item, String key) {
        if (featureGroups.containsKey(key)) {
            PurchasableFeatureSet group = featureGroups.get(key);
            if (!group.contains(item)) {
                group.add(item);
            }
        }
        else {
            featureGroups.put(key, new PurchasableFeatureSet(item));
        }
    }

    /**
     * Returns whether a view was added, which renderFeatures uses to place dividers in the
     * STANDARD and ALL passes. Every feature in the set gets the ad before the options list
     * receives them.
     */
    private boolean addFeatureSetView(PurchasableFeatureListView featureListView, Ad ad,
            PurchasableFeatureSet featureSet,
            boolean isSubmittedPreviously, boolean isNewAd, boolean isSelectable) {

        boolean isAdded = false;
        // Apply business rules. Should we add the feature?
        if (featureRules.shouldDisplay(featureSet, isNewAd)) {
            PurchasableFeatureView featureView = obtainFeatureView(ad, featureSet, isSubmittedPreviously, isSelectable);
            featureListView.addFeatureView(featureView);
            List<PurchasableFeature> features = featureSet.list();
            assignAd(ad, features);
            featureView.setFeatureOptionsRecyclerView(features);
            // Read-only renders never get the list view as checked listener, so changes there
            // neither notify the order listener nor trigger tooltips.
            if (isSelectable) {
                attachCheckListener(featureView, featureSet, ad, featureListView);
            }
            isAdded = true;
        }

        return isAdded;
    }

    private void assignAd(Ad ad, List<PurchasableFeature> features) {
        // Each feature gets the ad it belongs to.
        for (PurchasableFeature feature : features) {
            feature.setAd(ad);
        }
    }

    private PurchasableFeatureView obtainFeatureView(Ad ad, PurchasableFeatureSet featureSet,
            boolean isSubmittedPreviously, boolean allowChanges) {
        PurchasableFeatureView featureView = viewPool.obtainView();
        bindFeatureView(ad, featureSet, isSubmittedPreviously, featureView, allowChanges);

        return featureView;
    }

    private void bindFeatureView(Ad ad, PurchasableFeatureSet featureSet, boolean isSubmittedPreviously,
            PurchasableFeatureView featureView, boolean allowChanges) {
        // Clear listeners left over from a previous binding.
        featureView.clearFeatureCheckedListener();
        featureView.clearFeatureNameSupplier();

        // The first feature provides the title, description and info link for the whole set.
        PurchasableFeature feature = featureSet.get(0);
        SupportedFeature definedFeature = featureRules.getSupportedFeature(feature);

        // -1 means the definition has no short name, and then setName is not called at all.
        if (definedFeature.shortFeatureNameId != -1) {
            boolean showFeatureName = shouldShowSingleFeature(featureSet, isSubmittedPreviously, feature);
            boolean hasSelectedFeature = hasCheckedOption(featureSet);
            String featureTitle = priceFormatter.formatFeatureName(showFeatureName, hasSelectedFeature, feature,
                    definedFeature);
            // Features named in the ad's purchased list get the purchased marker added to their
            // title.
            if (ad.getPurchasedFeatures().contains(feature.getName())) {
                featureTitle = priceFormatter.markAsPurchased(featureTitle);
            }
            featureView.setName(featureTitle);
        }
        featureView.setDescription(priceFormatter.formatDescription(feature, definedFeature));

        if (getLongDescription(feature) != null) {
            // True only for a one-option set rendered with changes allowed; it is passed to the
            // info dialog as its allowChanges argument.
            boolean disableOptions = featureSet.size() == 1 && allowChanges;
            featureView.setOnInfoClickListener((view) -> onSeeExampleClicked(
                            feature, definedFeature, ad, disableOptions, view));
            featureView.showLink();
        } else {
            featureView.hideLink();
        }
        featureView.setFeatureGroup(featureSet);
        featureView.setAd(ad);
    }

    private void onSeeExampleClicked(PurchasableFeature feature, SupportedFeature definedFeature, Ad ad,
            boolean disableOptions, View view) {
        trackSeeExample(feature);
        showFeatureInfoDialog(definedFeature, ad, feature, disableOptions);
    }

    private void trackSeeExample(PurchasableFeature feature) {
        new AnalyticsTracker().ad(feature.getAd())
        .pageName("OrderOptions")
        .label(feature.getName())
        .sendEvent("SeeExample");
    }

    /**
     * Whether the set has a checked option with an option description.
     */
    private boolean hasCheckedOption(PurchasableFeatureSet featureSet) {
        PurchasableFeature checkedFeature = featureSet.getCheckedFeature();
        return checkedFeature != null && !TextUtils.isEmpty(checkedFeature.getOptionDescription());
    }

    /**
     * True only for one-feature sets, and then only when the single-name config flag is on and the
     * set was not submitted before, or when the feature is grouped.
     */
    private boolean shouldShowSingleFeature(PurchasableFeatureSet featureSet,
            boolean isSubmittedPreviously, PurchasableFeature feature) {
        boolean showFeatureName = featureSet.size() == 1;
        showFeatureName = (showFeatureName && AppConfig.getInstance().isSingleFeatureNameEnabled()
                && !isSubmittedPreviously)
                || (showFeatureName && feature.isFeatureGrouped());
        return showFeatureName;
    }

    /**
     * A resource id other than -1 takes precedence over the plain string. The result is null if
     * the definition is missing or has neither, which bindFeatureView reads as no info link.
     */
    public String getLongDescription(PurchasableFeature feature) {
        SupportedFeature definedFeature = featureRules.getSupportedFeature(feature);
        String longDescription = null;
        if (definedFeature != null && (definedFeature.featureLongDescriptionId != -1
                || definedFeature.getLongDescription() != null)) {

            longDescription = definedFeature.featureLongDescriptionId != -1 ?
                    priceFormatter.getLongDescription(definedFeature) : definedFeature.getLongDescription();
        }
        return longDescription;
    }

    /**
     * The fragment must still be attached, since its activity and fragment manager host the
     * dialog.
     */
    public void showFeatureInfoDialog(SupportedFeature feature, Ad ad, PurchasableFeature purchasableFeature,
            boolean allowChanges) {
        FeatureInfoDialog featureInfoDialog = FeatureInfoDialog.newInstance(
                getFeatureTitle(feature), feature.featureGraphicHelpInfo, ad.getId(), purchasableFeature, allowChanges);
        featureInfoDialog.show(fragment.getActivity(), fragment.getFragmentManager(), "feature_info_dialog");

    }

    private String getFeatureTitle(SupportedFeature definedFeature) {
        return priceFormatter.getTitle(definedFeature);
    }

    /**
     * The listener is attached only when no option in the set is active on the ad or disabled, and
     * one such option leaves the whole view without it. The list view passed here then receives
     * changes through onFeatureChecked.
     */
    private void attachCheckListener(
            PurchasableFeatureView featureView, PurchasableFeatureSet featureSet, Ad ad,
            OnFeatureCheckedChangedListener checkedChangedListener) {
        boolean shouldAttachListener = true;
        for (PurchasableFeature feature : featureSet.list()) {
            if (!featureRules.isActiveOnAd(feature, ad) && !featureRules.isDisabled(feature)) {
                continue;
            }
            shouldAttachListener = false;
            break;
        }

        if (shouldAttachListener) {
            featureView.setOnFeatureCheckedChangedListener(checkedChangedListener);
        }
    }

    /**
     * Render all available features.
     */
    public void renderAllFeatures(PurchasableFeatureListView featureListView, Ad ad,
            List<PurchasableFeature> mFeaturedItems, List<PurchasableFeature> previousFeatures,
            boolean isNewAd, boolean allowChanges, OnAdOrderChangedListener orderChangedListener,
            TooltipStateProvider tooltipStateProvider) {
        // Passes no listing fee order, so no contextual feature is hidden, and an empty contextual
        // list, so name groups keep plain feature order.
        if (featureListView == null) {
            return;
        }
        featureListView.clearFeatureViews();
        renderFeatures(featureListView, ad, mFeaturedItems, previousFeatures, new ArrayList<>(), isNewAd, allowChanges,
                FeatureRenderType.ALL, orderChangedListener, tooltipStateProvider, null);

    }

    /**
     * Render ad features as ordered.
     */
    public void renderOrderFeatures(PurchasableFeatureListView featureListView, Ad ad,
            List<PurchasableFeature> mFeaturedItems, List<PurchasableFeature> previousFeatures,
            List<PurchasableFeature> contextualFeatures,
            boolean isNewAd, boolean allowChanges, OnAdOrderChangedListener orderChangedListener,
            TooltipStateProvider tooltipStateProvider, PurchasableItemOrder listingFeeOrder) {
        // One clear, then two appends into the same list: listing fees, the label, then the other
        // features. Only the second pass gets the contextual list, which puts contextual groups
        // first among non-fee sets. Each pass restores selections and notifies the order listener.
        featureListView.clearFeatureViews();
        renderFeatures(featureListView, ad, mFeaturedItems, previousFeatures, new ArrayList<>(), isNewAd, allowChanges,
                FeatureRenderType.FEES, orderChangedListener, tooltipStateProvider, listingFeeOrder);
        addSellFasterLabel(featureListView, listingFeeOrder);
        renderFeatures(featureListView, ad, mFeaturedItems, previousFeatures, contextualFeatures, isNewAd, allowChanges,
                FeatureRenderType.STANDARD, orderChangedListener, tooltipStateProvider, listingFeeOrder);

    }

    /**
     * listingFeeOrder must be non-null: it supplies the contextual features, the previous
     * selections for this ad and the new-ad flag. Only features named in its contextual list are
     * rendered.
     */
    public void renderContextualFeatures(PurchasableFeatureListView featureListView, Ad ad,
            List<PurchasableFeature> features, boolean allowChanges,
            OnAdOrderChangedListener orderChangedListener, TooltipStateProvider tooltipStateProvider,
            PurchasableItemOrder listingFeeOrder) {
        featureListView.clearFeatureViews();
        renderFeatures(
                featureListView,
                ad,
                filterContextualFeatures(features, listingFeeOrder.getContextualFeatures()),
                listingFeeOrder.getOrderedFeaturesForAd(ad.getId()),
                listingFeeOrder.getContextualFeatures(),
                listingFeeOrder.isNewAd(),
                allowChanges,
                FeatureRenderType.ALL,
                orderChangedListener,
                tooltipStateProvider,
                listingFeeOrder);
    }

    /**
     * Pull the features that match the contextual features from the master list.
     */
    private List<PurchasableFeature> filterContextualFeatures(List<PurchasableFeature> features,
            List<PurchasableFeature> contextualFeatures) {
        // Keeps the master list's order and every feature whose name matches, including several
        // with the same name.
        List<PurchasableFeature> mergedList = new LinkedList<>();
        Set<String> contextualFeatureSet = new HashSet<>();
        for (PurchasableFeature f : contextualFeatures) {
            contextualFeatureSet.add(f.getName());
        }
        for (PurchasableFeature feature : features) {
            if (contextualFeatureSet.contains(feature.getName())) {
                mergedList.add(feature);
            }
        }
        return mergedList;
    }

    /**
     * With attachToRoot true, inflate returns featureListView itself, so findViewById searches the
     * whole list and returns the first sellFasterLabel it finds. The text is set only for orders
     * that are neither new nor edited, and the label is then shown only if there are contextual
     * features; otherwise it keeps its layout defaults. listingFeeOrder must be non-null.
     */
    private void addSellFasterLabel(PurchasableFeatureListView featureListView, PurchasableItemOrder listingFeeOrder) {
        View label = LayoutInflater.from(this.context)
                .inflate(R.layout.sell_faster_label, featureListView, true);
        if (label != null && !hasOrderAdState(listingFeeOrder)) {
            TextView sellFasterLabel = (TextView)label.findViewById(R.id.sellFasterLabel);
            if (sellFasterLabel != null) {
                sellFasterLabel.setText(R.string.ConsiderTheseFeatures);
                sellFasterLabel.setVisibility(
                        listingFeeOrder.getContextualFeatures().size() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private boolean hasOrderAdState(PurchasableItemOrder listingFeeOrder) {
        return listingFeeOrder.isNewAd() || listingFeeOrder.isEditedAd();
    }
}
