package com.ebay.app.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.HierarchicalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A walk down a tree (categories, locations): a tap on an item with children opens them, a tap on
 * one without (or on the "all of" header of the current one) picks it; {@link #goBack()} goes up
 * one level.
 */
public abstract class HierarchyListFragment<T extends HierarchicalItem<T>> extends BaseFragment {
    private T current;
    private ListView list;
    private TextView header;

    /** The item whose children show first. */
    protected abstract T firstShown();

    /** The item the user picked. */
    protected abstract void onPicked(T item);

    /** The screen's layout: it holds the list and the "all of" header. */
    protected int getLayoutResId() {
        return R.layout.location_search_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        list = view.findViewById(R.id.location_search_list);
        header = view.findViewById(R.id.location_search_header);
        header.setOnClickListener(v -> pick(current));
        show(firstShown());
        return view;
    }

    private void show(T item) {
        current = item;
        final List<T> children = item != null && item.getChildren() != null ? item.getChildren() : new ArrayList<T>();
        header.setText(item != null ? getString(R.string.AllOfLocation, item.getName()) : null);
        List<String> names = new ArrayList<>();
        for (T child : children) {
            names.add(child.getName());
        }
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, row, position, id) -> {
            T picked = children.get(position);
            if (picked.getChildren() != null && !picked.getChildren().isEmpty()) {
                show(picked);
            } else {
                pick(picked);
            }
        });
    }

    private void pick(T item) {
        if (item != null) {
            onPicked(item);
        }
    }

    public boolean canGoBack() {
        return current != null && current.getParent() != null;
    }

    public void goBack() {
        if (canGoBack()) {
            show(current.getParent());
        }
    }
}
