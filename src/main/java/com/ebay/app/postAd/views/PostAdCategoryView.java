/*
 * A spoke row for the ad's category that shows the selected category's hierarchy, opens a category
 * picker on click or on a CategoryDialogRequestEvent, and applies each CategorySelectedEvent to
 * the posting ad. When editing, it remembers the ad's top-level category and, if config forbids
 * category changes, rejects a selection under a different top-level category with a dialog.
 * Completion and the picker's error heading share canSelectCategory, which may demand a leaf while
 * editing. The picker reference is dropped when the window hides so a later click can open a new
 * one.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.data.CategoryDataSource;
import com.ebay.app.common.data.DataSources;
import com.ebay.app.common.fragments.dialogs.CategoryFilterDialog;
import com.ebay.app.common.fragments.dialogs.DialogBuilder;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.events.CategoryChangedEvent;
import com.ebay.app.postAd.events.CategoryDialogRequestEvent;
import com.ebay.app.postAd.events.CategorySelectedEvent;
import com.ebay.app.postAd.transmission.PostAdTracker;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.core.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostAdCategoryView extends SpokeLabelView {

    /**
     * Only filled in by updateParentCategory while editing; while null, no selection is blocked as
     * a top-level change.
     */
    private String l1CategoryId = null;

    private CategoryFilterDialog filterDialog;
    private CategoryDataSource categoryDataSource = DataSources.getCategoryDataSource();
    private UserAccountManager userAccount = UserAccountManager.getInstance();

    public PostAdCategoryView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PostAdCategoryView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    @Override
    protected int getHint() {
        return R.string.Category;
    }

    @Override
    protected String getSpokeSummaryText() {
        String categoryId = getPostingAd().getCategoryId();
        return StringUtils.isNullOrEmpty(categoryId) ? null : ((Category) CategoryManager.getInstance().getCategory(categoryId)).getHierarchyString();
    }

    @Override
    protected OnClickListener getOnClickListener() {
        // Returning null leaves the row without a click handler when the category may not be
        // changed.
        if (!isCategoryEditable()) {
            return null;
        } else {
            return v -> onCategoryClicked(v);
        }
    }

    private void onCategoryClicked(View view) {
        openCategoryDialog(dialogParentId());
    }

    /** The picker lists the chosen category's siblings (its parent's children), else the top of the tree. */
    private String dialogParentId() {
        String categoryId = getPostingAd().getCategoryId();
        Category category = isEmptyCategory(categoryId) ? null : (Category) CategoryManager.getInstance().getCategory(categoryId);
        return category != null && category.getParent() != null ? category.getParent().getId() : CategoryManager.getRootCategoryId();
    }

    @Override
    public boolean isComplete() {
        return isCategorySelectable();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CategoryDialogRequestEvent event) {
        openCategoryDialog(dialogParentId());
    }

    /**
     * Priority 1 makes this run ahead of default-priority subscribers, so cancelling delivery
     * below hides a rejected selection from them.
     */
    @Override
    @Subscribe(priority = 1)
    public void onEvent(CategorySelectedEvent event) {
        String categoryId = event.getCategoryId();
        boolean analyticsFlag = event.shouldTrack();
        String newCatId = categoryId;
        String newL1CategoryId = ((Category) CategoryManager.getInstance().getCategory(categoryId)).getL1().getId();
        // Compared with the ad's category before it is overwritten; picking the current category
        // again counts as no change.
        boolean categoryChanged = categoryId != null && !categoryId.equals(getPostingAd().getCategoryId());
        // Blocked only when a top-level category is remembered, the new one differs, and config
        // disallows changes; the event is then cancelled and no change event is posted.
        if (l1CategoryId != null && !l1CategoryId.equals(newL1CategoryId) && !PostAdConfig.getInstance().isCategoryChangeAllowed()) {
            showCategoryChangeDialog();
            EventBus.getDefault().cancelEventDelivery(event);
            categoryChanged = false;
        } else if (categoryId != null) {
            getPostingAd().setCategoryId(categoryId);
            updateParentCategory();

            // Track the category change when the event asks for it
            if (categoryChanged && analyticsFlag) {
                String postCategoryInfo;
                String oldCatId = getPostFlowCategoryId();
                String locId = getPostFlowLocationId();
                // For example new 12, old 5 and location 3 give
                // "newCatId=[12];oldCatId=[5];locID=[3];".
                postCategoryInfo = "newCatId=[" + newCatId + "];" +
                        "oldCatId=[" + oldCatId + "];" +
                        "locID=[" + locId + "];";
                new PostAdTracker().trackEvent(getPostingAd(), "CategorySuggestedSelected", postCategoryInfo);
            }
            onAdUpdated();
            // The chosen category is kept in StateUtils only for new ads, not for edits.
            if (!isEditing()) {
                new StateUtils().setPostAdCategoryId(categoryId);
            }
        }

        if (categoryChanged) {
            postCategoryChangedEvent();
        }
        // Runs even when the selection was blocked, so the row always revalidates and redraws.
        setValidated(true);
        refresh();
    }

    /**
     * Editable when not editing or changes are allowed, and also when features are no obstacle:
     * config allows editing with features, the ad has none, or its only active feature is
     * FeatureConstants.configValue.
     */
    private boolean isCategoryEditable() {
        return ((!isEditing() || PostAdConfig.getInstance().isCategoryChangeAllowed()) && (PostAdConfig.getInstance().isCategoryEditableWithFeatures() == true ||
                getPostingAd().getActiveFeatures().size() == 0 ||
                (getPostingAd().getActiveFeatures().size() == 1 && getPostingAd().getActiveFeatures().contains(FeatureConstants.configValue))));
    }

    private void openCategoryDialog(String parentId) {
        // Skips opening while the previous dialog is still added, so a double click or repeated
        // request event cannot stack pickers.
        if (filterDialog == null || !filterDialog.isAdded()) {
            if (isEditing()) {
                new PostAdTracker().trackPageView(getPostingAd(), "EditAdCategory");
            } else {
                // posting a new ad
                new PostAdTracker().trackPageView(getPostingAd(), "PostAdCategory");
            }
            // When the parent itself fails the edit leaf rule, the picker shows an error heading.
            boolean canSelectCategory = canSelectCategory((Category) CategoryManager.getInstance().getCategory(parentId));
            CategoryFilterDialog.Builder filterDialogBuilder = CategoryFilterDialog.builder()
                    .setParentCategoryId(parentId)
                    .setSelectedCategoryId(getPostingAd().getCategoryId())
                    .setMustBeLeaf(true)
                    .setHeading(canSelectCategory ? null : getContext().getString(R.string.CategorySelectionError));

            // If the ad title is too short, do not show it in the category dialog.
            String adTitle = getPostingAd().getTitle();
            // The comparison is strict: with a minimum of 5, a 5-character title is left out and a
            // 6-character one is shown.
            if (adTitle.length() > PostAdConfig.getInstance().getMinTitleLength()) {
                filterDialogBuilder.setTitle(adTitle);
            }

            filterDialog = filterDialogBuilder.build();
            filterDialog.showDialog(getActivity(), getActivity().getSupportFragmentManager(), CategoryFilterDialog.class.getName());
        }
    }

    private void postCategoryChangedEvent() {
        EventBus.getDefault().post(new CategoryChangedEvent());
    }

    /**
     * Records the top-level ancestor of the ad's current category, but only when editing, so for
     * new ads l1CategoryId stays unset here.
     */
    private void updateParentCategory() {
        if (isEditing()) {
            String categoryId = getPostingAd().getCategoryId();
            l1CategoryId = ((Category) CategoryManager.getInstance().getCategory(categoryId)).getL1().getId();
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public int getFirstInvalidViewPosition() {
        return 0;
    }

    private void showCategoryChangeDialog() {
        String title = getResources().getString(R.string.NoCategoryChangeTitle);
        String message = getResources().getString(R.string.NoCategoryChangeMessage);

        new DialogBuilder.Builder("noCategoryChange")
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getResources().getString(R.string.OK))
                .build()
                .show(getActivity(), getActivity().getSupportFragmentManager());
    }

    private boolean isCategorySelectable() {
        String categoryId = getPostingAd().getCategoryId();

        // Null, empty or the literal string "null" all count as no category.
        if (isEmptyCategory(categoryId)) {
            return false;
        } else {
            Category category = (Category) CategoryManager.getInstance().getCategory(categoryId);
            // The root category never counts as complete; any other category must also pass the
            // edit leaf rule.
            return !categoryId.equals(CategoryManager.getRootCategoryId()) && canSelectCategory(category);
        }
    }

    private boolean isEmptyCategory(String categoryId) {
        return StringUtils.isNullOrEmpty(categoryId) ||"null".equals(categoryId);
    }

    /**
     * Passes whenever not editing or config needs no leaf on edit; otherwise the category must
     * have no children.
     */
    private boolean canSelectCategory(Category category) {
        return !isEditing()
                || !PostAdConfig.getInstance().requiresLeafCategoryOnEdit()
                || category.getChildren().size() == 0;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any value other than zero, View.VISIBLE, drops the dialog reference so the next click
        // builds a fresh dialog.
        if (visibility != 0) {
            filterDialog = null;
        }
    }
}
