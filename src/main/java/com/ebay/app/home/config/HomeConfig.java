package com.ebay.app.home.config;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.adapters.BaseAdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.home.models.CategoryButtonSpec;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.browse.activities.BrowseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the home screen shows for this market: header colours, the call to action and the
 * category buttons of the feed header.
 */
public class HomeConfig {
    /** Category id of the last category button, which opens the whole category tree. */
    public static final String BROWSE_ALL_ID = "browseAll";
    /** Category buttons before the browse-all one. */
    private static final int TOP_CATEGORY_BUTTONS = 3;

    private static HomeConfig instance;

    private Context mContext;

    public HomeConfig() {
    }

    /** A config for a list of home-screen ad cards: the recycler-view settings below. */
    public HomeConfig(Context context) {
        mContext = context;
    }

    public static synchronized HomeConfig getInstance() {
        if (instance == null) {
            instance = new HomeConfig();
        }
        return instance;
    }

    public int getSearchBackgroundColor(Context context) {
        return ContextCompat.getColor(context, R.color.homeSearchBackground);
    }

    public int getCategoryIconColor(Context context) {
        return ContextCompat.getColor(context, R.color.homeCategoryIcon);
    }

    public int getCategoryTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.homeCategoryText);
    }

    /** The header call to action posts an ad (rather than browsing). */
    public boolean showPostCta() {
        return true;
    }

    public String getCtaText() {
        Context context = com.ebay.app.common.utils.AppContext.getContext();
        return context.getString(showPostCta() ? R.string.home_post_cta : R.string.home_browse_cta);
    }

    public View.OnClickListener getCtaClickListener() {
        return view -> {
            BaseActivity2 activity = DeviceUtils.getActivity(view.getContext());
            if (activity != null) {
                activity.gotoActivity(showPostCta() ? PostActivity.class : BrowseActivity.class);
            }
        };
    }

    /**
     * The first top-level categories of the loaded tree, then a button for all categories. Before
     * the tree is loaded only the browse-all button is offered.
     */
    public List<CategoryButtonSpec> getCategoryButtons(Context context) {
        List<CategoryButtonSpec> buttons = new ArrayList<>();
        Category root = CategoryManager.getInstance().getCategory(CategoryManager.getRootCategoryId());
        if (root != null && root.getChildren() != null) {
            DefaultCategoryIconProvider icons = DefaultCategoryIconProvider.get();
            for (Category category : root.getChildren()) {
                if (buttons.size() == TOP_CATEGORY_BUTTONS) {
                    break;
                }
                Integer icon = icons != null ? icons.get(category.getId()) : null;
                buttons.add(new CategoryButtonSpec(category.getName(),
                        icon != null ? icon : R.drawable.home_category_placeholder, category.getId()));
            }
        }
        buttons.add(new CategoryButtonSpec(context.getString(R.string.home_all_categories),
                R.drawable.home_category_placeholder, BROWSE_ALL_ID));
        return buttons;
    }

    // ---- recycler view of home-screen ad cards (subclasses name the ads and the grid)

    public Context getContext() {
        return mContext;
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return new DefaultItemAnimator();
    }

    /** The base config names no ads, so it has no adapter. */
    public BaseAdListRecyclerViewAdapter getAdapter(BaseRecyclerViewAdapter.ItemInteractionListener itemInteractionListener) {
        return null;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookUp() {
        return new GridLayoutManager.DefaultSpanSizeLookup();
    }

    /** Left, top, right and bottom padding of the list, in pixels. */
    public int[] getPadding() {
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.home_card_list_padding);
        return new int[]{padding, padding, padding, padding};
    }
}
