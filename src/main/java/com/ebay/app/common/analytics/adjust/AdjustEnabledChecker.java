package com.ebay.app.common.analytics.adjust;

import com.ebay.app.common.config.AppConfig;

/**
 * Whether the Adjust attribution SDK may be handed the app's data: only when the site tracks.
 */
public class AdjustEnabledChecker {
    public boolean isAdjustEnabled() {
        return AppConfig.getInstance().isTrackingEnabled();
    }
}
