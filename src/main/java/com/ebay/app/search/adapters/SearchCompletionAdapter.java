/*
 * Fills each row of a keyword-suggestion list: a recycled row is reused or the constructor's
 * layout is inflated, the suggestion's name goes into the keyword text, and the name of its
 * category, looked up through CategoryManager by the suggestion's category id, goes into the
 * category text.
 */
package com.ebay.app.search.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.models.Suggestion;

import java.util.List;

/** Rows of keyword suggestions: the keyword, and the category it was found in when there is one. */
public class SearchCompletionAdapter extends ArrayAdapter<Suggestion> {
    private final int layoutRes;

    public SearchCompletionAdapter(Context context, int layoutRes, List<Suggestion> suggestions) {
        super(context, layoutRes, suggestions);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The new row is inflated with no parent, and it is kept for later reuse when the list
        // recycles it.
        View row = convertView != null ? convertView : View.inflate(getContext(), layoutRes, null);
        Suggestion suggestion = getItem(position);
        ((TextView) row.findViewById(R.id.search_completion_keyword)).setText(suggestion.getName());
        // An unknown category id yields null, and setting null clears the category text, so a
        // recycled row never keeps the category name of an earlier suggestion.
        Category category = CategoryManager.getInstance().getCategory(suggestion.getCategoryId());
        ((TextView) row.findViewById(R.id.search_completion_category)).setText(category != null ? category.getName() : null);
        return row;
    }
}
