/*
 * A category picker dialog that walks the CategoryManager tree and can also show a short list of
 * suggested categories for an ad title. The Builder sets the parent category, leaf-only mode,
 * selected id, title and optional ready-made suggestions. In onResume, suggestions are reused if
 * present or fetched from SuggestionRepository on an io thread and delivered on the main thread,
 * and onPause drops any pending request. They are then deduplicated, capped and shown through
 * ExtraAdapter. A choice in either list is posted as a CategorySelectedEvent that records whether
 * a suggestion was picked, and title and suggestions survive recreation through saved state.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.categories.models.CategorySuggestionList;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.events.CategorySelectedEvent;
import com.ebay.app.postAd.repositories.SuggestionRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Fills the base filter dialog's hooks with lookups in CategoryManager's category tree.
 */
public class CategoryFilterDialog extends BaseFilterDialog {

    /**
     * Ad title used to request suggestions; when null, onResume loads nothing.
     */
    private String title;
    /**
     * Null means not yet loaded, which triggers a fetch. An empty list means the fetch returned
     * nothing, so no refetch happens.
     */
    private List<Suggestion> suggestions;
    /**
     * Created in showAdapter; click handling refreshes it after changing selection flags on the
     * suggestions.
     */
    private ExtraAdapter adapter;

    /**
     * Holds the in-flight suggestion request so onPause can drop it; onResume requests again while
     * suggestions is still null.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected HierarchicalItem findHierarchicalItem(String itemKey) {
        return getCategory(itemKey);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the superclass call so that rootView is available to return.
        rootView.findViewById(R.id.click_out_category).setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because putParcelableArrayList takes that type.
        if (suggestions != null) {
            outState.putParcelableArrayList("SUGGESTIONS", new ArrayList<>(suggestions));
        }
        if (title != null) {
            outState.putString("TITLE", title);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields set by the Builder are not arguments, so they come back only from what
        // onSaveInstanceState stored.
        if (savedInstanceState != null) {
            suggestions = savedInstanceState.getParcelableArrayList("SUGGESTIONS");
            title = savedInstanceState.getString("TITLE");
        }
    }

    /**
     * Dismisses any CategoryFilterDialog already shown under the same tag before showing this one,
     * so two never stack. A null manager means nothing is shown.
     */
    public void showDialog(Activity activity, FragmentManager manager, final String tag) {
        if (manager != null) {
            final Fragment prev = manager.findFragmentByTag(tag);

            if (prev != null && prev instanceof CategoryFilterDialog) {
                CategoryFilterDialog dialog = (CategoryFilterDialog) prev;
                dialog.dismiss();
            }
            show(activity, manager, tag);
        }
    }

    @Override
    protected List<Category> getChildCategories(final String parentId) {

        CategoryManager manager = CategoryManager.getInstance();
        // With the mustBeLeaf argument set, it uses the child list without the freebie category.
        // The chosen list is then edited in place by removeExcluded.
        List<Category> categories = getArguments().getBoolean("mustBeLeaf") ? ((Category) manager.getItemById(parentId)).getChildCategoriesWithoutFreebie() : ((Category) manager.getItemById(parentId)).getChildren();

        return removeExcluded(categories);
    }

    /**
     * Removes each configured excluded category from the given list in place and returns that same
     * list. Matching is by the Category object that CategoryManager returns for each id.
     */
    private List<Category> removeExcluded(final List<Category> categories) {

        CategoryManager categoryManager = CategoryManager.getInstance();

        for (String categoryId : PostAdConfig.getInstance().getExcludedCategoryIds()) {
            categories.remove(categoryManager.getItemById(categoryId));
        }

        return categories;
    }

    protected Category getCategory(final String categoryId) {
        return (Category) CategoryManager.getInstance().getItemById(categoryId);
    }

    @Override
    protected void notifySelection(final String categoryId) {
        // Ends true if any suggestion is selected; the loop stops at the first one.
        boolean extraSelected = false;

        if (extraListView != null) {
            for (int i = 0; i < extraListView.getCount(); i++) {
                extraSelected = ((Suggestion) extraListView.getItemAtPosition(i)).isSelected();
                if (extraSelected) {
                    break;
                }
            }
        }

        // Subscribers on the default EventBus receive the chosen id and whether it came from the
        // suggestion list.
        org.greenrobot.eventbus.EventBus.getDefault().post(new CategorySelectedEvent(categoryId, extraSelected));
    }

    @Override
    protected boolean hasChildren(final String categoryId) {
        // True when the category has at least one child. Unlike getChildCategories, it applies
        // neither the leaf-only filter nor the exclusions.
        return ((Category) CategoryManager.getInstance().getItemById(categoryId)).getChildren().size() > 0;
    }

    @Override
    protected boolean isSelectable(final String categoryId) {
        // Every category can be chosen, parents included.
        return true;
    }

    @Override
    protected String getParentId(final String categoryId) {
        Category current = (Category) CategoryManager.getInstance().getItemById(categoryId);
        // A top-level category has no parent, so null is returned.
        return current.getParent() != null ? current.getParent().getId() : null;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int pos, final long id) {

        // The base class handles the click first; the code below only keeps suggestion selection
        // consistent.
        super.onItemClick(parent, view, pos, id);

        int id1 = parent.getId();
        // A tap in the suggestion list acts like a radio group. Tapping the selected row clears it
        // and selects "0". Tapping another row clears all rows, marks that one and selects its
        // category.
        if (id1 == R.id.extra_list) {
            Suggestion selected = (Suggestion) extraListView.getItemAtPosition(pos);
            if (selected.isSelected()) {
                selected.setSelected(false);
                adapter.notifyDataSetChanged();
                selectCategory("0");
            } else {
                for (int i = 0; i < extraListView.getCount(); i++) {
                    ((Suggestion) extraListView.getItemAtPosition(i)).setSelected(false);
                }
                selected.setSelected(true);
                adapter.notifyDataSetChanged();
                selectCategory(selected.getCategoryId());
            }
        } else {
            // A tap in the main list clears every suggestion's selection so only one list shows a
            // choice. The adapter is refreshed only if something was actually cleared.
            if (extraListView != null) {
                boolean clear = false;
                for (int i = 0; i < extraListView.getCount(); i++) {
                    Suggestion ss = (Suggestion) extraListView.getItemAtPosition(i);
                    // Accumulates with OR, so a single selected row is enough to force the
                    // refresh.
                    clear |= ss.isSelected();
                    ss.setSelected(false);
                }
                if (clear) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected int getAllLabelResId() {
        return R.string.AllCategories;
    }

    @Override
    protected int getSuggestedLabelResId() {
        return R.string.SuggestedCategories;
    }

    @Override
    protected int getTitleResId() {
        return R.string.SelectYourCategory;
    }

    @Override
    protected String getEmptyMessage(final String query) {
        return "";
    }

    @Override
    protected boolean isSearchEnabled() {
        return false;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<Suggestion> getSuggestions() {
        return suggestions;
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected boolean isShowAllOption() {
        return false;
    }

    /**
     * Three cases: reuse an existing list, fetch, or hide the suggestion list. A fetch needs a
     * positive maximum and a title strictly longer than the minimum. For example, with a minimum
     * of 3, "bike" (4 chars) fetches but "car" (3) does not. title must be non-null, which
     * onResume ensures.
     */
    private void loadSuggestions(String title, List<Suggestion> suggestions) {
        if (suggestions != null) {
            showAdapter(suggestions);
        } else if (PostAdConfig.getInstance().getMaxCategorySuggestions() > 0 && title.length() > PostAdConfig.getInstance().getMinTitleLengthForSuggestions()) {
            // The request runs on the io scheduler and results arrive on the main thread; the
            // loading indicator is shown at subscription time.
            disposables.add(SuggestionRepository.getInstance().getCategorySuggestions(title).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onLoadingStarted)
                    .subscribe(this::onSuggestionsLoaded, this::onSuggestionsError));
        } else {
            hideExtraList();
        }
    }

    private void onLoadingStarted(io.reactivex.disposables.Disposable d) {
        showLoading();
    }

    private void onSuggestionsError(Throwable e) {
        // Touches views only while the fragment is still attached.
        if (isAdded()) {
            hideLoading();
            showEmpty();
        }
    }

    private void onSuggestionsLoaded(CategorySuggestionList response) {
        if (isAdded()) {
            hideLoading();
            applySuggestions(response);
        }
    }

    private void applySuggestions(CategorySuggestionList response) {
        // An empty result is stored as the empty list, so a later onResume shows it as empty
        // instead of fetching again.
        if (response.getSuggestions().size() == 0) {
            this.suggestions = response.getSuggestions();
            showEmpty();
            return;
        }

        // Remove duplicates while keeping the original order
        LinkedHashSet<Suggestion> mySet = new LinkedHashSet<>(response.getSuggestions());

        // The cap is the configured maximum, lowered to the number of unique suggestions. For
        // example, 7 results with 2 duplicates leave 5. A maximum of 3 keeps the first 3, and a
        // maximum of 8 keeps all 5.
        int count = PostAdConfig.getInstance().getMaxCategorySuggestions();
        if (mySet.size() < count) {
            count = mySet.size();
        }

        LinkedHashSet<Suggestion> set = new LinkedHashSet<>(new ArrayList<>(mySet).subList(0, count));

        this.suggestions = new ArrayList<>(set);

        showAdapter(suggestions);
        // Tracking happens only after a fresh fetch, not when a saved or Builder-supplied list is
        // reused.
        trackSuggestions(suggestions);
    }

    private void trackSuggestions(final List<Suggestion> suggestions) {

        // Builds a label such as "categoryId1=12;categoryId2=40;" for suggestions with ids 12 and
        // 40, numbered from 1 in display order.
        StringBuilder sb = new StringBuilder();

        int count = 1;
        for (Suggestion s : suggestions) {
            sb.append("categoryId").append(count).append("=").append(s.getCategoryId()).append(";");
            ++count;
        }

        new AnalyticsTracker().setLabel(sb.toString()).sendEvent("CategorySuggestionLoaded");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a title no suggestion list is loaded or shown here.
        if (this.title != null) {
            loadSuggestions(title, suggestions);
        }
    }

    @Override
    public void onPause() {
        // clear() disposes the pending request but leaves the container usable, so onResume can
        // add a new one.
        disposables.clear();
        super.onPause();
    }

    private void showAdapter(final List<Suggestion> data) {
        // An empty list hides the suggestion list instead of installing an adapter.
        if (data.size() == 0) {
            showEmpty();
        } else {
            adapter = new ExtraAdapter(getActivity(), data);
            this.setExtraAdapter(adapter);
            // Also hides loading when a stored list is shown without any fetch.
            hideLoading();
        }
    }

    private void showEmpty() {
        hideExtraList();
    }

    /**
     * Collects the dialog's settings and applies them in build(). Setters may be called in any
     * order.
     */
    public static class Builder {
        private String parentCategoryId;
        private String parentCategoryName;
        private String selectedCategoryId;
        private boolean mustBeLeaf;
        private List<Suggestion> suggestions;
        private String title;

        public Builder() {
        }

        public Builder setHeading(String parentCategoryName) {
            this.parentCategoryName = parentCategoryName;
            return this;
        }

        public Builder setParentCategoryId(String parentCategoryId) {
            this.parentCategoryId = parentCategoryId;
            return this;
        }

        public Builder setSelectedCategoryId(String selectedCategoryId) {
            this.selectedCategoryId = selectedCategoryId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMustBeLeaf(boolean mustBeLeaf) {
            this.mustBeLeaf = mustBeLeaf;
            return this;
        }

        /**
         * Package-private, so only code in this package can supply ready-made suggestions and skip
         * the fetch.
         */
        Builder setSuggestions(List<Suggestion> suggestions) {
            this.suggestions = suggestions;
            return this;
        }

        public CategoryFilterDialog build() {
            CategoryFilterDialog dialog = new CategoryFilterDialog();
            // The parent id is resolved to a Category here, at build time. heading, suggestions
            // and title are written straight to the new dialog's fields.
            dialog.init(CategoryManager.getInstance().getCategoryById(parentCategoryId), mustBeLeaf, selectedCategoryId);
            dialog.heading = parentCategoryName;
            dialog.suggestions = suggestions;
            dialog.title = title;
            return dialog;
        }
    }

    /**
     * Wraps the given list without copying it. Selection flags live on the shared Suggestion
     * objects, so changes made by the dialog show up after notifyDataSetChanged.
     */
    private static class ExtraAdapter extends BaseAdapter implements Serializable {
        private List<Suggestion> arrayList;
        private Context context;

        ExtraAdapter(Context context, List<Suggestion> results) {
            this.context = context;
            arrayList = results;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int pos) {
            return arrayList.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The row position doubles as the item id.
            return pos;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Inflates and caches the row views once per recycled row; later calls reuse the
            // holder stored in the view's tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.filter_list_item, parent, false);
                holder = new ViewHolder();

                holder.radioButton = (RadioButton) convertView.findViewById(R.id.radioButton);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                // The child count is hidden because suggestion rows show no children.
                holder.childCount = (TextView) convertView.findViewById(com.ebay.gumtree.za.R.id.child_count);
                holder.childCount.setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(arrayList.get(position).getName());

            // The radio state is read from the item reported by the ListView at this position and
            // is checked only for a non-null, selected suggestion.
            Suggestion suggestion = (Suggestion) ((ListView) parent).getItemAtPosition(position);
            holder.radioButton.setChecked(suggestion != null && suggestion.isSelected());

            return convertView;
        }

        static class ViewHolder {
            TextView title;
            RadioButton radioButton;
            TextView childCount;
        }
    }
}
