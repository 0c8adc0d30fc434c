/*
 * Lets the user walk down a tree of items and pick one. The subclass supplies the tree through the
 * abstract lookups (children, parent, hasChildren, isSelectable) and receives the result through
 * notifySelection and onReset. This class keeps only the id of the level being shown and the
 * picked id, restoring both in onCreate from saved state or from the arguments written by init.
 * Every change of level or search text rebuilds the rows through showItems, where a null row
 * stands for the "all" option. The views found in onCreateView must exist before showItems,
 * selectCategory or the extra-list helpers run.
 */
package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog to pick one item of a tree (categories, locations): it lists the children of the
 * current item, opens an item that has children, and reports the picked id. Above the tree it can
 * show an extra list (suggestions) the subclass fills.
 */
public abstract class BaseFilterDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    /**
     * These keys are used both in the arguments and in the saved state.
     */
    private static final String PARENT_ID = "parentId";
    private static final String MUST_BE_LEAF = "mustBeLeaf";
    private static final String SELECTED_ID = "selectedId";
    private static final String HEADING = "heading";

    protected View rootView;
    protected ListView extraListView;
    /**
     * Set by a subclass or restored from saved state; read only in onCreateView, where null hides
     * the heading view.
     */
    protected String heading;

    private ListView listView;
    private EditText searchView;
    private TextView emptyView;
    private final ItemAdapter itemAdapter = new ItemAdapter();
    /**
     * Id of the level whose children are listed; null lists no tree rows.
     */
    private String parentId;
    /**
     * Id whose radio button is checked; it can be the current level itself when the "all" row was
     * picked.
     */
    private String selectedId;

    /**
     * Starts the dialog at parent's children; with mustBeLeaf only items without children can be
     * picked.
     */
    public void init(HierarchicalItem<?> parent, boolean mustBeLeaf, String selectedId) {
        // Existing arguments are reused so keys set earlier, such as the dialog name, survive;
        // init must run before onCreate reads them.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putString(PARENT_ID, parent == null ? null : parent.getId());
        args.putBoolean(MUST_BE_LEAF, mustBeLeaf);
        args.putString(SELECTED_ID, selectedId);
        setArguments(args);
    }

    protected abstract HierarchicalItem<?> findHierarchicalItem(String itemKey);

    protected abstract List<? extends HierarchicalItem<?>> getChildCategories(String parentId);

    protected abstract boolean hasChildren(String itemId);

    protected abstract boolean isSelectable(String itemId);

    /** The parent of the item, null at the top. */
    protected abstract String getParentId(String itemId);

    /** Tells the listeners which item was picked. */
    protected abstract void notifySelection(String itemId);

    protected abstract int getAllLabelResId();

    protected abstract int getSuggestedLabelResId();

    protected abstract int getTitleResId();

    /** The text shown when the search finds nothing. */
    protected abstract String getEmptyMessage(String query);

    protected abstract boolean isSearchEnabled();

    /** Whether the list starts with an "all" row that picks the current parent itself. */
    protected abstract boolean isShowAllOption();

    /** Called when the "all" row clears the pick. */
    protected abstract void onReset();

    /** The text the suggestions were made for. */
    public abstract String getTitle();

    public abstract List<Suggestion> getSuggestions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws when neither init nor setArguments was called.
        Bundle args = requireArguments();
        // Saved state wins over the arguments, so after recreation the user's level and pick come
        // back instead of the starting ones.
        Bundle state = savedInstanceState != null ? savedInstanceState : args;
        parentId = state.getString(PARENT_ID);
        selectedId = state.getString(SELECTED_ID);
        if (savedInstanceState != null) {
            heading = savedInstanceState.getString(HEADING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.filter_dialog, container, false);
        ((TextView) rootView.findViewById(R.id.filter_title)).setText(getTitleResId());
        TextView headingView = rootView.findViewById(R.id.filter_heading);
        // The heading is read only here, so one set after the view is built shows only when the
        // view is built again.
        headingView.setText(heading);
        headingView.setVisibility(heading == null ? View.GONE : View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.extra_list_label)).setText(getSuggestedLabelResId());

        extraListView = rootView.findViewById(R.id.extra_list);
        // Both lists share this listener, but onItemClick returns at once for any list other than
        // the tree list.
        extraListView.setOnItemClickListener(this);
        // hideExtraList uses rootView and extraListView, so it can only run after the lines above.
        hideExtraList();

        listView = rootView.findViewById(R.id.filter_list);
        listView.setAdapter(itemAdapter);
        listView.setOnItemClickListener(this);
        emptyView = rootView.findViewById(R.id.filter_empty);

        searchView = rootView.findViewById(R.id.filter_search);
        searchView.setVisibility(isSearchEnabled() ? View.VISIBLE : View.GONE);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters the current level; the setText(null) in onItemClick also
                // lands here.
                showItems();
            }
        });

        View done = rootView.findViewById(R.id.click_out_category);
        // The button starts hidden and nothing in this class shows it.
        done.setVisibility(View.GONE);
        done.setOnClickListener(v -> dismiss());

        // The first fill comes last because showItems reads searchView and emptyView.
        showItems();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current level is saved, while the starting level stays in the arguments, where the
        // back key reads it as its floor.
        outState.putString(PARENT_ID, parentId);
        outState.putString(SELECTED_ID, selectedId);
        outState.putString(HEADING, heading);
    }

    /**
     * A tree row opens the item when it has children and cannot be picked itself, otherwise picks
     * it and closes; the "all" row picks the current parent.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks from the extra list have no effect here.
        if (parent != listView) {
            return;
        }
        HierarchicalItem<?> item = itemAdapter.getItem(position);
        // A null row is the "all" row: it clears through onReset and then picks the current level
        // itself.
        if (item == null) {
            onReset();
            selectCategory(parentId);
            dismiss();
        } else if (hasChildren(item.getId()) && (requireArguments().getBoolean(MUST_BE_LEAF) || !isSelectable(item.getId()))) {
            parentId = item.getId();
            // Clearing the search already refills the rows through the text watcher; the call
            // below fills them again.
            searchView.setText(null);
            showItems();
        } else {
            selectCategory(item.getId());
            dismiss();
        }
    }

    /**
     * Marks the item as picked and reports it.
     */
    protected void selectCategory(String itemId) {
        selectedId = itemId;
        // Redraws the rows so the radio buttons follow the new pick.
        itemAdapter.notifyDataSetChanged();
        notifySelection(itemId);
    }

    /**
     * Shows the extra list (with its label) filled by the adapter.
     */
    protected void setExtraAdapter(ListAdapter adapter) {
        extraListView.setAdapter(adapter);
        rootView.findViewById(R.id.extra_list_label).setVisibility(View.VISIBLE);
        extraListView.setVisibility(View.VISIBLE);
    }

    protected void hideExtraList() {
        hideLoading();
        rootView.findViewById(R.id.extra_list_label).setVisibility(View.GONE);
        extraListView.setVisibility(View.GONE);
    }

    protected void showLoading() {
        rootView.findViewById(R.id.extra_list_progress).setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        rootView.findViewById(R.id.extra_list_progress).setVisibility(View.GONE);
    }

    /**
     * Back inside the tree goes up one level; at the top it closes the dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // This replaces the key listener the base class set in onCreateDialog, so
            // BaseDialogFragment.onKey no longer sees this dialog's keys.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode != android.view.KeyEvent.KEYCODE_BACK || event.getAction() != android.view.KeyEvent.ACTION_UP) {
                    return false;
                }
                // Back goes up only while the level is below the starting one. Starting at A and
                // having opened its child B, back shows A; the next back finds A equal to the
                // start and returns false, leaving the key to the dialog's default handling.
                String up = parentId == null ? null : getParentId(parentId);
                if (up == null || parentId.equals(requireArguments().getString(PARENT_ID))) {
                    return false;
                }
                parentId = up;
                showItems();
                return true;
            });
        }
    }

    private void showItems() {
        // Matching is a case-insensitive substring test on the trimmed text.
        String query = searchView.getText().toString().trim().toLowerCase();
        List<HierarchicalItem<?>> items = new ArrayList<>();
        // The "all" row shows only without a query, so a search lists matches alone.
        if (isShowAllOption() && query.isEmpty()) {
            items.add(null);
        }
        // A null level yields no children, leaving at most the "all" row.
        List<? extends HierarchicalItem<?>> children = parentId == null ? null : getChildCategories(parentId);
        if (children != null) {
            for (HierarchicalItem<?> child : children) {
                if (query.isEmpty() || (child.getName() != null && child.getName().toLowerCase().contains(query))) {
                    items.add(child);
                }
            }
        }
        itemAdapter.setItems(items);
        // The empty message appears only when a search found nothing; a level without children and
        // without a query shows no message.
        boolean empty = items.isEmpty() && !query.isEmpty();
        emptyView.setText(empty ? getEmptyMessage(query) : null);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private class ItemAdapter extends BaseAdapter {
        private final List<HierarchicalItem<?>> items = new ArrayList<>();

        /**
         * The rows are copied in, so later changes to the caller's list do not reach the adapter.
         */
        void setItems(List<HierarchicalItem<?>> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public HierarchicalItem<?> getItem(int position) {
            // Returns null for the "all" row.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are refilled below without being inflated again.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_list_item, parent, false);
            HierarchicalItem<?> item = getItem(position);
            TextView title = row.findViewById(R.id.title);
            RadioButton radio = row.findViewById(R.id.radioButton);
            TextView childCount = row.findViewById(R.id.child_count);
            if (item == null) {
                title.setText(getAllLabelResId());
                // The "all" row is checked when the pick is the current level itself.
                radio.setChecked(parentId != null && parentId.equals(selectedId));
                childCount.setVisibility(View.GONE);
            } else {
                title.setText(item.getName());
                radio.setChecked(item.getId() != null && item.getId().equals(selectedId));
                // hasChildren decides whether the count shows, while the number comes from the
                // item's own children list.
                boolean opens = hasChildren(item.getId());
                childCount.setVisibility(opens ? View.VISIBLE : View.GONE);
                childCount.setText(opens ? String.valueOf(item.getChildren().size()) : null);
            }
            return row;
        }
    }
}
