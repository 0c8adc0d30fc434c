/*
 * Lists the signed-in user's saved searches and keeps them in step with the saved-search registry.
 * While started, it listens for list loads, creations and deletions and asks the repository for
 * the first page; reaching the load-more row asks for the next page. Every callback changes the
 * adapter on the UI thread and then shows the empty view when no items are left. Tapping a row
 * opens the results screen with that search's link. The delete button asks the repository to
 * delete the search, and the row goes only once the deletion is announced.
 */
package com.ebay.app.search.savedSearch.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchOrigin;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.search.savedSearch.adapters.SavedSearchRecyclerViewAdapter;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.search.savedSearch.repositories.SavedSearchListenerRegistry;
import com.ebay.app.search.savedSearch.repositories.SavedSearchListeners;
import com.ebay.app.search.savedSearch.repositories.SavedSearchRepository;

import java.util.ArrayList;

/**
 * The signed-in user's saved searches, loaded page by page while started; an empty text when
 * there are none.
 */
public class SavedSearchFragment extends BaseFragment implements BaseRecyclerViewAdapter.ItemInteractionListener,
        SavedSearchListeners.SavedSearchListListener, SavedSearchListeners.SavedSearchCreatedListener,
        SavedSearchListeners.SavedSearchDeletedListener {

    private SavedSearchRecyclerViewAdapter adapter;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saved_search_fragment, container, false);
        emptyView = view.findViewById(R.id.saved_search_empty);
        // Starts empty; the first load fills it.
        adapter = new SavedSearchRecyclerViewAdapter(getActivity(), this, new ArrayList<>());
        // The repository ignores this request when it holds no list or the server has no more
        // searches.
        adapter.setLoadMoreListener(() -> SavedSearchRepository.getInstance().loadMoreSavedSearches());
        RecyclerView list = view.findViewById(R.id.saved_search_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The casts pick the register overload for each interface, because the fragment implements
        // all three and a plain this would be ambiguous.
        SavedSearchListenerRegistry.register((SavedSearchListeners.SavedSearchListListener) this);
        SavedSearchListenerRegistry.register((SavedSearchListeners.SavedSearchCreatedListener) this);
        SavedSearchListenerRegistry.register((SavedSearchListeners.SavedSearchDeletedListener) this);
        // Loading in onStart means each return to the screen reloads page one and replaces the
        // rows.
        SavedSearchRepository.getInstance().loadSavedSearches();
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means answers that arrive after the screen stops no
        // longer reach the adapter.
        SavedSearchListenerRegistry.unregister((SavedSearchListeners.SavedSearchListListener) this);
        SavedSearchListenerRegistry.unregister((SavedSearchListeners.SavedSearchCreatedListener) this);
        SavedSearchListenerRegistry.unregister((SavedSearchListeners.SavedSearchDeletedListener) this);
        super.onStop();
    }

    @Override
    public void onSavedSearchListLoaded(SavedSearchList list) {
        // Adapter and view changes are posted to the UI thread in case the callback arrives on
        // another thread.
        runOnUiThread(() -> {
            // Clear, then append: the list passed here is the whole held list, with later pages
            // already merged into it, so appending without clearing would duplicate rows.
            adapter.clearItems();
            adapter.appendItems(list.savedSearches);
            // The load-more row stays enabled only while fewer searches are held than the server's
            // total, for example 25 of 40.
            adapter.setMoreItemsAvailable(SavedSearchRepository.hasMore(list));
            updateEmptyView();
        });
    }

    @Override
    public void onSavedSearchError(ApiError error) {
        // An error keeps the current rows and only refreshes the empty view; a load attempted
        // while signed out also arrives here, with a null error.
        runOnUiThread(this::updateEmptyView);
    }

    @Override
    public void onSavedSearchCreated(SavedSearch search, int position) {
        runOnUiThread(() -> {
            // The registry always announces position 0, so a newly saved search appears at the
            // top.
            adapter.addItem(position, search);
            updateEmptyView();
        });
    }

    @Override
    public void onSavedSearchDeleted(SavedSearch search) {
        runOnUiThread(() -> {
            // The item is removed by object; the registry passes back the same instance this
            // fragment handed to deleteSavedSearch.
            adapter.removeItem(search);
            updateEmptyView();
        });
    }

    private void updateEmptyView() {
        // Visible exactly when getActualItemCount reports zero.
        emptyView.setVisibility(adapter.getActualItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /** Runs the saved search: its link as the parameters of the results screen. */
    @Override
    public void onItemClick(View view, int position) {
        SavedSearch search = adapter.getItem(position);
        // A position with no saved search behind it opens nothing.
        if (search == null) {
            return;
        }
        Bundle args = new Bundle();
        // The link becomes search parameters tagged with origin SRP, passed in the args bundle
        // under "search-parameters".
        args.putParcelable("search-parameters",
                SearchParametersFactory.getInstance().createSearchParameters(search.getSearchLink(), SearchOrigin.SRP));
        Intent intent = new Intent(getActivity(), SearchAdListActivity.class);
        intent.putExtra("args", args);
        // Names this screen as the parent of the results screen.
        intent.putExtra("ParentActivity", SavedSearchActivity.class.getName());
        startActivity(intent);
    }

    @Override
    public void onItemLongPressed(int position) {
    }

    /** The row's delete button. */
    @Override
    public void onGenericActionClick(int position, View view) {
        SavedSearch search = adapter.getItem(position);
        // Nothing changes locally here; the row goes only after the server confirms and the
        // registry announces the deletion.
        if (search != null) {
            SavedSearchRepository.getInstance().deleteSavedSearch(search);
        }
    }
}
