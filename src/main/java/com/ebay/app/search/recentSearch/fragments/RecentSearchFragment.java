/*
 * Lists the user's recent searches, read once from RecentSearchRepository when the view is
 * created, as one-line descriptions. Rows and searches are built in the same order, so a row's
 * position picks its search on tap. The host activity receives the tap and the keyboard request
 * only if it implements RecentSearchListener; otherwise both are dropped. The show flags must be
 * set before the view is created, because onCreateView is the only place that reads them.
 */
package com.ebay.app.search.recentSearch.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ebay.app.R;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.recentSearch.repositories.RecentSearchRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's recent searches, newest first (keyword, category, and the places when asked); a tap
 * hands the search to the host activity, scrolling hides the keyboard.
 */
public class RecentSearchFragment extends BaseFragment {

    /**
     * Implemented by the host activity, which is checked with instanceof on every event rather
     * than once.
     */
    public interface RecentSearchListener {
        void onRecentSearchSelected(SearchParameters parameters);

        void hideKeyboard();
    }

    private boolean showTitle = true;
    /**
     * Off by default, so descriptions leave out places unless the host asks.
     */
    private boolean showLocation;

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowLocation(boolean showLocation) {
        this.showLocation = showLocation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recent_search_fragment, container, false);
        view.findViewById(R.id.recent_search_title).setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // The list is captured by the click handler; the view does not refresh if searches are
        // saved later.
        final List<SearchParameters> searches = RecentSearchRepository.getInstance().getRecentSearches();
        List<String> rows = new ArrayList<>();
        for (SearchParameters search : searches) {
            rows.add(describe(search, showLocation));
        }
        ListView list = view.findViewById(R.id.recent_search_list);
        // The empty view appears when there are no saved searches.
        list.setEmptyView(view.findViewById(R.id.recent_search_empty));
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, row, position, id) -> {
            if (getActivity() instanceof RecentSearchListener) {
                ((RecentSearchListener) getActivity()).onRecentSearchSelected(searches.get(position));
            }
        });
        // Returns false so the touch still scrolls and selects; hiding the keyboard happens on any
        // touch of the list.
        list.setOnTouchListener((v, event) -> {
            if (getActivity() instanceof RecentSearchListener) {
                ((RecentSearchListener) getActivity()).hideKeyboard();
            }
            return false;
        });
        return view;
    }

    /** The search in words: keyword, category and, when asked, its places. */
    public static String describe(SearchParameters search, boolean showLocation) {
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(search.getKeyword())) {
            parts.add(search.getKeyword());
        }
        // The category name comes from CategoryManager at call time, not from the search itself.
        Category category = CategoryManager.getInstance().getCategory(search.getCategoryId());
        if (category != null) {
            parts.add(category.getName());
        }
        if (showLocation && !TextUtils.isEmpty(search.getFormattedLocationNames())) {
            parts.add(search.getFormattedLocationNames());
        }
        return TextUtils.join(" · ", parts);
    }
}
