package com.ebay.app.search.savedSearch.push.notifications;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.utils.AppContext;

/**
 * The saved-search notification sums up the new-ad alerts received since the user last saw it;
 * the alerts are kept in the "SavedSearchNotifications" preferences.
 */
public class SavedSearchNotifier {

    public static final int NOTIFICATION_ID = 0x53530000;

    private static final String PREFS_NAME = "SavedSearchNotifications";

    /** The notification is gone: the next alert starts a new summary. */
    public void dismissNotifications() {
        Context context = AppContext.getContext();
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
    }
}
