/*
 * A toolbar that shows the current search filters as a horizontal row of chips beside a refine
 * button. While its window is visible, it listens to the shared parameters manager and the
 * metadata repository. Each new parameter set is handed to the chip adapter together with metadata
 * for its category, taken from cache or fetched. A bus event is posted once that metadata is
 * present. Removing chips rebuilds the parameters through a builder and pushes them back to the
 * manager only if they changed. Refine taps are passed on to the toolbar listener.
 */
package com.ebay.app.search.chips.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.itemAnimators.FeatureItemAnimator;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.widgets.RightDrawerInterface;
import com.ebay.app.search.chips.adapters.SearchChipsAdapter;
import com.ebay.app.search.chips.adapters.itemDecorations.ChipsItemDecoration;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.events.SearchMetaDataLoadedEvent;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.parameters.SearchParametersListener;
import com.ebay.app.search.parameters.SearchParametersManager;
import com.ebay.app.search.repositories.SearchMetaDataRepository;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchChipsToolbar extends Toolbar implements SearchChipsAdapter.ChipActionListener, SearchParametersListener {

    private RecyclerView chipsRecyclerView;
    private View refineContainer;
    private View refineButton;
    private View inflatedView;

    private SearchChipsAdapter chipsAdapter = new SearchChipsAdapter();

    private SearchChipsToolbarListener toolbarListener;


    /**
     * The toolbar's working copy of the parameters. It is null until the first setParameters call,
     * and clearChipFilter replaces it with rebuilt instances.
     */
    private SearchParameters searchParameters;
    private SearchMetaData searchMetaData;
    /**
     * Mirrors searchMetaData != null and decides whether postMetaDataLoaded sends its event.
     */
    private boolean hasMetaData = false;

    /**
     * Accepts only metadata for the current category, so a late result for a category the user has
     * left is dropped. The category is checked when the callback fires, and the fields are then
     * updated on the UI thread through post.
     */
    private SearchMetaDataRepository.MetaDataListener metaDataListener = new SearchMetaDataRepository.MetaDataListener() {
        @Override
        public void onMetaDataLoaded(final String categoryId, final SearchMetaData metaData) {
            if (searchParameters != null && categoryId != null && categoryId.equals(searchParameters.getCategoryId())) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        searchMetaData = metaData;
                        hasMetaData = searchMetaData != null;
                        chipsAdapter.setSearchMetaData(searchMetaData);
                        postMetaDataLoaded();
                    }
                });
            }
        }
    };

    public SearchChipsToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setSearchChipsToolbarListener(SearchChipsToolbarListener chipsToolbarListener) {
        this.toolbarListener = chipsToolbarListener;
    }

    public SearchChipsToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into the toolbar and wires the refine button and the chip list. The
     * adapter field is created when the object is built, so it already exists when this runs.
     */
    private void initViews() {
        inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.search_chips_toolbar_layout, this, true);
        chipsRecyclerView = (RecyclerView) inflatedView.findViewById(R.id.chips_recycler_view);
        // getDimension returns pixels as a float, and the cast truncates them to whole pixels.
        int horizontalSpacing = (int) getResources().getDimension(R.dimen.chips_toolbar_horizontal_decoration);
        int verticalSpacing = (int) getResources().getDimension(R.dimen.chips_toolbar_vertical_decoration);
        chipsRecyclerView.addItemDecoration(new ChipsItemDecoration(horizontalSpacing, verticalSpacing));
        refineContainer = inflatedView.findViewById(R.id.chips_refine_container);
        refineButton = inflatedView.findViewById(R.id.chips_refine_button);
        refineButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyRefineButtonClicked();
            }
        });
        setupRecyclerView(chipsRecyclerView);
    }

    private void setupRecyclerView(RecyclerView rv) {
        rv.setItemAnimator(new FeatureItemAnimator());
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter reports chip taps and removals back to this toolbar through the
        // ChipActionListener methods below.
        chipsAdapter.setChipActionListener(this);
        rv.setAdapter(chipsAdapter);
    }

    private void notifyRefineButtonClicked() {
        if (toolbarListener != null) {
            toolbarListener.onRefineButtonClicked(RightDrawerInterface.RightDrawerOpenMethod.TOOLBAR_REFINE_BUTTON);
        }
    }

    private void notifyRefineSource(RefineSourceId refineSourceId) {
        if (toolbarListener != null) {
            toolbarListener.onRefineChipClicked(refineSourceId);
        }
    }

    private void registerParametersListener() {
        // Hands the edited parameters to the shared manager, with this toolbar as the first
        // argument.
        SearchParametersManager.getInstance().updateSearchParameters(this, searchParameters);
    }

    /**
     * The new reference is always stored, but metadata and chips are only reworked when the
     * parameters differ from the old ones, when there were none before, or when force is set. For
     * example, becoming visible again with equal parameters does nothing more, while
     * onSearchParametersChanged always forces.
     */
    private void setParameters(SearchParameters searchParameters, boolean force) {
        SearchParameters oldSearchParameters = this.searchParameters;
        this.searchParameters = searchParameters;
        if (oldSearchParameters == null || !oldSearchParameters.equals(searchParameters) || force) {
            String categoryId = this.searchParameters.getCategoryId();
            // On a cache miss a fetch starts and the adapter gets null for now. The metadata
            // arrives later through metaDataListener, which also posts the event.
            searchMetaData = SearchMetaDataRepository.getInstance().getCachedMetaData(categoryId);
            hasMetaData = searchMetaData != null;
            if (!hasMetaData) {
                SearchMetaDataRepository.getInstance().fetchMetaData(categoryId);
            }
            chipsAdapter.setSearchMetaData(searchMetaData);
            // Posts only on a cache hit, because a fetched result is announced from
            // metaDataListener instead.
            postMetaDataLoaded();
            refreshChips();
        }
    }

    private void postMetaDataLoaded() {
        if (hasMetaData) {
            EventBus.getDefault().post(new SearchMetaDataLoadedEvent());
        }
    }

    private void refreshChips() {
        chipsAdapter.setSearchParameters(searchParameters);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            SearchMetaDataRepository.getInstance().addListener(metaDataListener);
            SearchParametersManager.getInstance().addListener(this);
            if (SearchParametersManager.getInstance().getSearchParameters() != null) {
                // Not forced, so parameters equal to those already held cause no new metadata
                // lookup.
                setParameters(SearchParametersManager.getInstance().getSearchParameters(), false);
            }
        } else {
            SearchMetaDataRepository.getInstance().removeListener(metaDataListener);
            SearchParametersManager.getInstance().removeListener(this);
        }
    }

    @Override
    public void onChipRefineSelected(RefineSourceId source) {
        new AnalyticsTracker().label(buildGaLabel(source)).sendEvent("SRPChipRefine");
        notifyRefineSource(source);
    }

    @Override
    public void onChipRemoved(RefineSourceId chipToRemove) {
        // A copy of the parameters taken before any edits, used afterwards to tell whether the
        // removal changed anything.
        SearchParameters initialSearchParamenters = new SearchParametersFactory.Builder(searchParameters).build();
        // Runs before clearChipFilter, so the lat/lng check inside it reads the parameters as they
        // were before the chip is cleared.
        resetLocationFilter(chipToRemove);
        clearChipFilter(chipToRemove);
        refreshChips();
        // Pushes only real changes. Removing a chip whose filter already holds its default value
        // leaves the parameters equal, and nothing is sent.
        if (!initialSearchParamenters.equals(searchParameters)) {
            registerParametersListener();
        }
    }

    private void resetLocationFilter(RefineSourceId chipToRemove) {
        RefineSourceId.Type type = chipToRemove.type;
        // A LOCATION chip resets the location to the root and then falls into the distance reset.
        // A MAX_DISTANCE chip resets only the distance. Every other type changes nothing here. The
        // stored distance becomes "0" only when the parameters carry no lat/lng.
        switch (type) {
            case LOCATION:
                LocationManager.getInstance().setLocationIds(Collections.singletonList(LocationManager.getInstance().getRootLocationId()));
                // falls through: the search distance is reset as well
            case MAX_DISTANCE:
                if (!searchParameters.hasLatLng()) {
                    new StateUtils().setSearchDistance("0");
                }
                break;
        }
    }

    /**
     * Unlike onChipRemoved, this clears each filter without resetting the location or the stored
     * distance, then refreshes and pushes once for the whole list.
     */
    @Override
    public void onChipsRemoved(List<RefineSourceId> chipsToRemove) {
        SearchParameters initialSearchParamenters = new SearchParametersFactory.Builder(searchParameters).build();
        for (RefineSourceId chipSourceId : chipsToRemove) {
            clearChipFilter(chipSourceId);
        }
        refreshChips();
        if (!initialSearchParamenters.equals(searchParameters)) {
            registerParametersListener();
        }
    }

    private void clearChipFilter(RefineSourceId source) {
        new AnalyticsTracker().label(buildGaLabel(source)).sendEvent("SRPChipClear");
        // The builder starts from the current parameters, and each case below resets only the
        // field that belongs to the chip type.
        SearchParametersFactory.Builder paramenterBuilder = new SearchParametersFactory.Builder(searchParameters);
        RefineSourceId.Type type = source.type;
        String name = source.name;
        switch (type) {
            case LOCATION:
                paramenterBuilder.setLocationIds(DeviceUtils.toLocationIds(LocationManager.getInstance().getRootLocationId()));
                // LocationManager receives the new root location ids together with the distance
                // currently stored in StateUtils.
                LocationManager.getInstance().setLocationIdsAndDistance(paramenterBuilder.build().getLocationIds(), new StateUtils().getSearchDistance());
                break;
            case MAX_DISTANCE:
                paramenterBuilder.setMaxDistance("0");
                break;
            case AD_TYPE:
                paramenterBuilder.setAdType("ALL");
                break;
            case CATEGORY:
                paramenterBuilder.setCategoryId(CategoryManager.getRootCategoryId());
                // Moving back to the root category also drops every attribute filter.
                paramenterBuilder.clearAttributes();
                break;
            case ATTRIBUTE:
                // The named attribute is removed, along with any attributes that the metadata
                // lists as its children, and the map is then given to the builder.
                HashMap<String, String> attributeMap = searchParameters.getAttributes();
                attributeMap.remove(name);
                removeChildAttributes(name, attributeMap);
                paramenterBuilder.setAttributes(attributeMap);
                break;
            case PRICE:
                paramenterBuilder.setPriceType("ALL");
                break;
            case REQUIRE_IMAGES:
                paramenterBuilder.setRequireImages(false);
                break;
        }
        // The rebuilt parameters replace the working copy. The analytics event above is sent for
        // each chip, even when the field was already at its default.
        searchParameters = paramenterBuilder.build();
    }

    /**
     * A child is any metadata attribute whose parentName equals attributeName. TextUtils.equals
     * treats two nulls as equal. For example, removing "make" also removes each attribute whose
     * parentName is "make". Without metadata, only the named attribute is removed.
     */
    private void removeChildAttributes(String attributeName, Map<String,String> attributeMap){
        if (searchMetaData != null){
            for (RawCapiAttribute attribute:searchMetaData.attributesList) {
                if (TextUtils.equals(attribute.parentName, attributeName)){
                    attributeMap.remove(attribute.name);
                }
            }
        }
    }

    @Override
    public void onChipsChanged() {
        // Posted so the scroll runs after the current UI work. max(count - 1, 0) scrolls to the
        // last chip and stays at 0 when the adapter is empty.
        post(new Runnable() {
            @Override
            public void run() {
                chipsRecyclerView.smoothScrollToPosition(Math.max(chipsAdapter.getItemCount() - 1, 0));
            }
        });
    }

    /**
     * Builds "label:name" from the type's gaLabel and the chip name, or just the label when the
     * name is null or empty. For example, label "X" with name "y" gives "X:y", and with an empty
     * name gives "X".
     */
    private String buildGaLabel(RefineSourceId source) {
        StringBuilder builder = new StringBuilder();
        builder.append(source.type.gaLabel);
        if (source.name != null && !source.name.isEmpty()) {
            builder.append(":");
            builder.append(source.name);
        }
        return builder.toString();
    }

    @Override
    public void onSearchParametersChanged(SearchParameters searchParameters) {
        // Forced, so every change reported by the manager reloads metadata and chips even if the
        // parameters are equal.
        setParameters(searchParameters, true);
    }

    public void setChipsEnabled(boolean areChipsEnabled) {
        chipsAdapter.setChipsEnabled(areChipsEnabled);
    }

    public interface SearchChipsToolbarListener {
        void onRefineChipClicked(RefineSourceId refineSourceId);

        void onRefineButtonClicked(RightDrawerInterface.RightDrawerOpenMethod openMethod);
    }
}
