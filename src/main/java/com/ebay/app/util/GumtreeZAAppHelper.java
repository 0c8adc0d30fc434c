package com.ebay.app.util;

import com.ebay.app.config.AppSettings;
import com.ebay.app.config.ModuleRegistry;
import com.ebay.common.modules.AnalyticsModule;
import com.ebay.common.modules.TrackingModule;

/**
 * Extend app context with things that are specific to this vertical
 */
public class GumtreeZAAppHelper extends AppContext {

    @Override
    public void onCreate() {
        // These are set before super.onCreate() so they already exist when AppContext.onCreate
        // runs.
        instance = this;
        AppSettings.setInstance(new AnalyticsModule());
        ModuleRegistry.register(new TrackingModule());
        super.onCreate();
    }

}
