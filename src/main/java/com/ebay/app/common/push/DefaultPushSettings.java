package com.ebay.app.common.push;

import androidx.core.app.NotificationManagerCompat;

import com.ebay.app.common.utils.AppContext;

/**
 * Pushes are shown while the system lets the app post notifications.
 */
public class DefaultPushSettings implements PushSettings {
    @Override
    public boolean isPushEnabled() {
        return NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
    }
}
