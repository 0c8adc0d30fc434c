/*
 * Marker events from the map fragment drive the selection. An ad marker loads that ad into the
 * one-card list and slides it in, a cluster marker opens a cluster list screen, and a change of
 * map bounds hides the card and clears the selection. Tapping the card opens single ad details for
 * the selected ad. A selection context passed in the intent is forwarded to the map fragment and
 * reloaded on the first resume only. Every way out goes through returnToParent, which posts a
 * sticky event that carries the map centre and zoom when an ad is selected.
 */
package com.ebay.app.search.map.activities;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.itemAnimators.FeatureItemAnimator;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.AnimationConfig;
import com.ebay.app.search.activities.ClusterAdListActivity;
import com.ebay.app.search.activities.SearchActivity2;
import com.ebay.app.search.adapters.MapAdListAdapter;
import com.ebay.app.search.fragments.MapListFragment;
import com.ebay.app.search.fragments.events.AdMarkerSelectedEvent;
import com.ebay.app.search.fragments.events.ClusterMarkerSelectedEvent;
import com.ebay.app.search.fragments.events.MapBoundsChangeEvent;
import com.ebay.app.search.map.events.MapSearchEvent;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.core.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Map form of search. A map fragment replaces the result list, and one selected ad is shown in a
 * card list. Leaving builds a MapSearchEvent with the current parameters and selection.
 */
public class MapSearchActivity extends SearchActivity2 implements BaseRecyclerViewAdapter.ItemInteractionListener {

    private static final String TAG = Logger.makeTag(MapSearchActivity.class);

    private MapSelectedAdContext selectedAdContext;
    private RecyclerView recyclerView;
    private MapAdListAdapter adapter;
    private Ad selectedAd;
    private AdDetailsLoader.AdDetailsCallback adDetailsListener;

    @Override
    protected void onCreate(Bundle args) {
        // Read before super.onCreate so that getInitialFragment, which forwards it, finds it set
        // if it is called during that call.
        selectedAdContext = (MapSelectedAdContext) getIntent().getParcelableExtra("map_selected_ad_id_context");
        super.onCreate(args);
        // This list only ever holds the one ad loaded for the selected marker.
        recyclerView = (RecyclerView) findViewById(R.id.map_ad_holder);
        setupAdapter();
        mSearchChipsToolbar.setChipsEnabled(true);
    }

    private void setupAdapter() {
        adapter = new MapAdListAdapter(this, this, AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD,
                BaseRecyclerViewAdapter.ActivationMode.NONE, 20);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new FeatureItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps the superclass result but adds the list view item to the menu.
        boolean superResult = super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.list_view, menu);
        return superResult;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if (menuId == R.id.list_view) {
            onListViewSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void goToParentActivity() {
        // Up navigation goes through returnToParent, so the sticky event is posted here too.
        returnToParent();
    }

    private void onListViewSelected() {
        trackListViewSelect();
        returnToParent();
    }

    private void trackListViewSelect() {
        sendGaEvent("ListingsViewSelect");
    }

    @Override
    protected BaseFragment getInitialFragment() {
        Bundle argumentsBundle = getSearchFragmentArguments();
        if (selectedAdContext != null) {
            argumentsBundle.putParcelable("map_selected_ad_id_context", selectedAdContext);
        }
        BaseFragment fragment = new MapListFragment();
        fragment.setArguments(argumentsBundle);
        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Search);
    }

    @Override
    protected int getToolbarHeight() {
        // measure(0, 0) means UNSPECIFIED with size 0, so the bar reports its natural height even
        // before a layout pass.
        mAppBarLayout.measure(0, 0);
        return mAppBarLayout.getMeasuredHeight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdMarkerSelectedEvent adMarkerSelectEvent) {
        loadAdDetails(adMarkerSelectEvent.getAdId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClusterMarkerSelectedEvent clusterMarkerSelectedEvent) {
        openClusterList(clusterMarkerSelectedEvent.getMapMarker());
    }

    private void openClusterList(MapMarker mapMarker) {
        // The arguments carry the current search parameters, and the marker is added to them for
        // the cluster list screen.
        Bundle args = getArgumentsBundle();
        args.putParcelable("map_marker", mapMarker);

        Intent intent = new Intent(this, ClusterAdListActivity.class);
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", getClass().getName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.activity_no_anim);
    }

    public Bundle getArgumentsBundle() {
        // When the activity already has arguments, that same bundle is written to and returned.
        Bundle bundle = getArguments() != null ? getArguments() : new Bundle();
        bundle.putParcelable("search-parameters", mSearchParameters);
        return bundle;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPostResume clears the field straight after this method returns, so the delayed
        // runnable captures a final local copy instead. The reload runs 200 ms later.
        if (selectedAdContext != null) {
            final MapSelectedAdContext context = selectedAdContext;
            getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAdDetails(context.getSelectedAdId());
                }
            }, 200);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Cleared so that later resumes do not reload the ad passed in the intent.
        if (selectedAdContext != null) {
            selectedAdContext = null;
        }
    }

    private void loadAdDetails(String adId) {
        // Shows progress and slides the current card out before loading. The callback is held in
        // adDetailsListener until it finishes, on success or on error.
        showProgressBar();
        animateHideRecyclerView();
        AdDetailsLoader adDetailsLoader = new AdDetailsLoader();
        adDetailsLoader.load(adId, adDetailsListener = new AdDetailsLoader.AdDetailsCallback() {
            @Override
            public void onAdLoaded(Ad ad) {
                hideProgressBar();
                selectedAd = ad;
                // The adapter is emptied before the new ad is added, so at most one ad is shown.
                adapter.removeAllAds();
                adapter.add(selectedAd);
                adapter.notifyDataSetChanged();
                animateShowRecyclerView();
                adDetailsListener = null;
            }

            @Override
            public void onError(ApiError error) {
                hideProgressBar();
                Logger.d(TAG, "onError when retrieving ad details: " + error.getMessage());
                adDetailsListener = null;
            }
        });
    }

    private void animateHideRecyclerView() {
        // Only animates when the list is not already GONE. It is set to GONE once the slide-out
        // ends.
        if (recyclerView != null && recyclerView.getVisibility() != View.GONE) {
            AnimationConfig.slideOut(recyclerView, recyclerView.getHeight(), new AnimationConfig.SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    hideRecyclerView();
                }
            });
        }
    }

    protected void hideRecyclerView() {
        recyclerView.setVisibility(View.GONE);
    }

    private void animateShowRecyclerView() {
        if (recyclerView != null && recyclerView.getVisibility() != View.VISIBLE) {
            // Measured with UNSPECIFIED so the height is known while the list is still GONE. It
            // starts shifted down by that height and slides back to 0.
            recyclerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            ViewCompat.setTranslationY(recyclerView, recyclerView.getMeasuredHeight());
            AnimationConfig.slideIn(recyclerView, recyclerView.getMeasuredHeight(), 0L, new AnimationConfig.SimpleAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Made visible only when the animation starts, because it was GONE up to then.
                    recyclerView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Resets the offset so the list rests in its normal place once the slide ends.
                    ViewCompat.setTranslationY(recyclerView, 0.0F);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MapBoundsChangeEvent mapBoundsChangeEvent) {
        // Any change of map bounds hides the card, animated or at once. It also clears the
        // selection, so leaving afterwards sends no selected-ad context.
        if (mapBoundsChangeEvent.isAnimated()) {
            animateHideRecyclerView();
        } else {
            hideRecyclerView();
        }
        selectedAd = null;
    }

    private void openSingleAdDetails(Bundle args) {
        Intent intent = new Intent(this, MapSingleAdDetailsActivity.class);
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", getClass().getName());
        startActivity(intent);
    }

    private Bundle buildAdDetailsBundle() {
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", mSearchParameters);
        return args;
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {
        // The position is ignored. The list only holds the selected ad, so that ad is opened.
        Bundle args = buildAdDetailsBundle();
        args.putParcelable("ad", selectedAd);
        openSingleAdDetails(args);
    }

    @Override
    public void onItemLongPressed(int adapterPosition) {
    }

    @Override
    protected boolean isMapMode() {
        return true;
    }

    @Override
    protected boolean showMapButton() {
        return false;
    }

    @Override
    protected boolean showSaveSearchButton() {
        return false;
    }

    @Override
    protected void onParametersLoaded(boolean firstTimeCreated, boolean paramsChanged) {
        super.onParametersLoaded(firstTimeCreated, paramsChanged);
        mSearchBar.setExpanded(true);
    }

    @Override
    protected void startSearch(SearchParameters searchParameters, boolean paramsChanged, boolean sortOrderChanged) {
        // The sort order change flag is always passed on as false in map mode.
        super.startSearch(searchParameters, paramsChanged, false);
    }

    @Override
    protected void onSearchParametersUpdated(SearchParameters searchParameters, boolean paramsChanged, boolean sortOrderChanged) {
        super.onSearchParametersUpdated(searchParameters, paramsChanged, sortOrderChanged);
        // When the new category is not supported, the activity returns to its parent.
        if (!isCategorySupported(searchParameters.getCategoryId())){
            returnToParent();
        }
    }

    private void returnToParent() {
        MapSelectedAdContext selectedAdContext = buildSelectedAdContext();
        // Sticky, so a subscriber that registers after this activity finishes still gets the
        // event. The context is null when no ad is selected.
        EventBus.getDefault().postSticky(new MapSearchEvent(mSearchParameters, selectedAdContext));
        finish();
    }

    private MapSelectedAdContext buildSelectedAdContext() {
        MapSelectedAdContext context = null;
        // A context is built only when an ad is selected and the fragment container holds a
        // MapListFragment. Otherwise null is returned.
        if (selectedAd != null) {
            int containerId = getFragmentContainer();
            Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
            if (fragment != null && fragment instanceof MapListFragment) {
                MapListFragment mapListFragment = (MapListFragment) fragment;
                context = new MapSelectedAdContext(selectedAd.getId(), mapListFragment.getMapCenter(), mapListFragment.getMapZoom());
            }
        }
        return context;
    }
}
