package com.ebay.app.search.browse.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.browse.events.SearchButtonClickedEvent;

import org.greenrobot.eventbus.EventBus;

/** The landing content of a category: its search button opens the category's results. */
public class CategoryLandingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_landing_fragment, container, false);
        view.findViewById(R.id.category_landing_search_button)
                .setOnClickListener(v -> EventBus.getDefault().post(new SearchButtonClickedEvent()));
        return view;
    }
}
