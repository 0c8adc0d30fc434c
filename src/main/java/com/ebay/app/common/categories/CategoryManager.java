package com.ebay.app.common.categories;

import android.text.TextUtils;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.categories.models.RawCapiCategoryList;
import com.ebay.app.common.categories.models.RawCategoryFlag;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.utils.CachedTree;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tree, loaded from CAPI `GET categories` and kept on the device with the ETag the
 * server sent, so a later load only downloads the tree again when it changed.
 */
public class CategoryManager implements com.ebay.app.common.data.CategoryDataSource {
    static final String ROOT_CATEGORY_ID = "0";
    private static final String TAG = Logger.makeTag(CategoryManager.class);

    private static CategoryManager instance;

    private final CachedTree<Category> tree = new CachedTree<>("categories", Category.class);

    public static synchronized CategoryManager getInstance() {
        if (instance == null) {
            instance = new CategoryManager();
        }
        return instance;
    }


    /** The CAPI client for the configured server (rebuilt when the server setting changes). */
    private static CapiService capi() {
        return ApiService.getInstance().getCapiService();
    }

    /**
     * Loads the tree from the server, sending the ETag of the stored tree. Blocking: call it off
     * the main thread. Returns whether a tree is available afterwards.
     */
    public boolean load() {
        return tree.load(capi().getCategories(tree.getETag()), CategoryManager::map);
    }

    /** One top category is the root; several get a common root with the root id. */
    static Category map(RawCapiCategoryList raw) {
        List<RawCapiCategory> top = raw.topCategories != null ? raw.topCategories : new ArrayList<RawCapiCategory>();
        if (top.size() == 1) {
            return map(null, top.get(0));
        }
        Category root = new Category(null, ROOT_CATEGORY_ID, null, null, Category.DEFAULT_LOCATION_LEVEL);
        for (RawCapiCategory category : top) {
            root.getChildren().add(map(root, category));
        }
        return root;
    }

    private static Category map(Category parent, RawCapiCategory raw) {
        int maxLocationLevel = Category.DEFAULT_LOCATION_LEVEL;
        if (!TextUtils.isEmpty(raw.maxLocationLevel)) {
            try {
                maxLocationLevel = Integer.parseInt(raw.maxLocationLevel.trim());
            } catch (NumberFormatException e) {
                Logger.warn(TAG, "Bad max-location-level " + raw.maxLocationLevel);
            }
        }
        Category category = new Category(parent, raw.mId, raw.mName, raw.mIdName, maxLocationLevel);
        if (raw.mFlags != null && raw.mFlags.mList != null) {
            for (RawCategoryFlag flag : raw.mFlags.mList) {
                category.addFlag(flag.flag);
            }
        }
        if (raw.mChildCategories != null) {
            for (RawCapiCategory child : raw.mChildCategories) {
                category.getChildren().add(map(category, child));
            }
        }
        return category;
    }

    /** The category with this id, or null when it is not in the tree. */
    public Category getCategory(String id) {
        return tree.get(id);
    }

    public Category getCategoryById(String id) {
        return getCategory(id);
    }

    public Category findCategoryById(String id) {
        return getCategory(id);
    }

    public Category getItemById(String id) {
        return getCategory(id);
    }

    public static String getRootCategoryId() {
        Category loadedRoot = getInstance().tree.getRoot();
        return loadedRoot != null && loadedRoot.getId() != null ? loadedRoot.getId() : ROOT_CATEGORY_ID;
    }

    /** Searches start in the whole tree. */
    public static String getDefaultCategoryId() {
        return getRootCategoryId();
    }

    /** The category of the current search, or the root when none is chosen. */
    public static String getCurrentCategoryId() {
        String id = new StateUtils().getSearchCategoryId();
        return TextUtils.isEmpty(id) ? getRootCategoryId() : id;
    }
}
