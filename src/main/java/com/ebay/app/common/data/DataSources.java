/*
 * Hands out the category data source, which the CategoryManager singleton serves; the class has no
 * instances.
 */
package com.ebay.app.common.data;

import com.ebay.app.common.categories.CategoryManager;

/** The app's data sources. */
public final class DataSources {
    private DataSources() {
    }

    public static CategoryDataSource getCategoryDataSource() {
        return CategoryManager.getInstance();
    }
}
