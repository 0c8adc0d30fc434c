/*
 * Drawer entry for saved searches that shows an icon badge and is enabled only while the app
 * config turns saved search on.
 */
package com.ebay.app.common.models;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.search.savedSearch.activities.SavedSearchActivity;
import com.ebay.app.search.savedSearch.models.SavedSearchList;
import com.ebay.app.search.savedSearch.repositories.SavedSearchListenerRegistry;

public class SavedSearchDrawerMenuItem extends DrawerMenuItem {
    public SavedSearchDrawerMenuItem() {
        super(SavedSearchActivity.class, R.string.SavedSearch, R.drawable.ic_save_search_drawer_item, BadgeType.ICON, 0);
        this.mAnalyticsLabelWhenNotLoggedIn = "Burger";
        this.mAnalyticsCategory = "SavedSearch";
        // The count is read once, here: 1 when the saved search list has updates, else 0. If no
        // list is loaded yet, the parent's value stays.
        SavedSearchList list = SavedSearchListenerRegistry.getInstance().getSavedSearchList();
        if (list != null) {
            this.mCount = list.hasUpdates() ? 1 : 0;
        }
    }

    @Override
    public boolean isEnabled() {
        return AppConfig.getInstance().isSavedSearchEnabled();
    }
}
