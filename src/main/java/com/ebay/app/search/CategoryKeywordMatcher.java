package com.ebay.app.search;

import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;

/**
 * Tells whether a typed keyword names the configured landing category, so the search can open that
 * category's landing screen instead.
 */
public class CategoryKeywordMatcher {

    public boolean matches(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        String landingId = AppConfig.getInstance().getLandingCategoryId();
        if (landingId == null || landingId.equals(CategoryManager.getRootCategoryId())) {
            return false;
        }
        Category category = CategoryManager.getInstance().getCategory(landingId);
        return category != null && category.getName() != null && category.getName().trim().equalsIgnoreCase(keyword.trim());
    }

    public boolean matchesCategory(String keyword) {
        return matches(keyword);
    }
}
