package com.ebay.app.search.browse.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tree to browse: a category with sub-categories opens them, a leaf (or "all of" the
 * current one) opens its ads in the current location; back goes up one level.
 */
public class BrowseFragment extends BaseFragment {
    private Category current;
    private ListView list;
    private TextView header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.location_search_fragment, container, false);
        list = view.findViewById(R.id.location_search_list);
        header = view.findViewById(R.id.location_search_header);
        header.setOnClickListener(v -> browse(current));
        show(CategoryManager.getInstance().getCategory(CategoryManager.getRootCategoryId()));
        return view;
    }

    private void show(Category category) {
        current = category;
        final List<Category> children = category != null && category.getChildren() != null
                ? category.getChildren() : new ArrayList<Category>();
        header.setText(category != null ? getString(R.string.AllOfLocation, category.getName()) : null);
        List<String> names = new ArrayList<>();
        for (Category child : children) {
            names.add(child.getName());
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, row, position, id) -> {
            Category picked = children.get(position);
            if (picked.getChildren() != null && !picked.getChildren().isEmpty()) {
                show(picked);
            } else {
                browse(picked);
            }
        });
    }

    private void browse(Category category) {
        if (category == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", new SearchParametersFactory.Builder().setCategoryId(category.getId())
                .setLocationIds(LocationManager.getInstance().getLocationIds()).build());
        Intent intent = new Intent(getActivity(), BrowseAdListActivity.class);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    @Override
    public boolean onBackPressed() {
        if (current != null && current.getParent() != null) {
            show(current.getParent());
            return true;
        }
        return super.onBackPressed();
    }
}
