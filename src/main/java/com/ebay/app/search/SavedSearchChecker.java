package com.ebay.app.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.search.models.SearchParameters;

/**
 * Whether to remind the user to save a search: saved searches are on, the search is narrowed by a
 * keyword or a category, and the reminder has not been shown yet.
 */
public class SavedSearchChecker {
    private static final String PREFS = "savedSearchReminder";
    private static final String KEY_SHOWN = "reminderShown";

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean canShowReminder(SearchParameters parameters) {
        if (parameters == null || !AppConfig.getInstance().isSavedSearchEnabled() || prefs().getBoolean(KEY_SHOWN, false)) {
            return false;
        }
        String categoryId = parameters.getCategoryId();
        boolean narrowedByCategory = !TextUtils.isEmpty(categoryId) && !categoryId.equals(CategoryManager.getRootCategoryId());
        return !TextUtils.isEmpty(parameters.getKeyword()) || narrowedByCategory;
    }

    public boolean shouldShowReminder(SearchParameters parameters) {
        return canShowReminder(parameters);
    }

    public void markReminderShown() {
        prefs().edit().putBoolean(KEY_SHOWN, true).apply();
    }
}
