package com.ebay.app.common.data;

import com.ebay.app.common.categories.models.Category;

/** Where the category tree is read from. */
public interface CategoryDataSource {
    Category getCategory(String id);
}
