package com.ebay.app.search.browse.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.fragments.HierarchyListFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchParametersFactory;

/**
 * The category tree to browse: a category with sub-categories opens them, a leaf (or "all of" the
 * current one) opens its ads in the current location; back goes up one level.
 */
public class BrowseFragment extends HierarchyListFragment<Category> {

    @Override
    protected Category firstShown() {
        return CategoryManager.getInstance().getCategory(CategoryManager.getRootCategoryId());
    }

    @Override
    protected void onPicked(Category category) {
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", new SearchParametersFactory.Builder().setCategoryId(category.getId())
                .setLocationIds(LocationManager.getInstance().getLocationIds()).build());
        Intent intent = new Intent(getActivity(), BrowseAdListActivity.class);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    @Override
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return super.onBackPressed();
    }
}
