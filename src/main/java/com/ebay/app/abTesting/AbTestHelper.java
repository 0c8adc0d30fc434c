package com.ebay.app.abTesting;

import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;

/**
 * Whether the save-search A/B test runs (remote config): while it does, the results screen shows no
 * save-search reminder. Off unless the config turns it on.
 */
public class AbTestHelper {
    private static final String SAVE_SEARCH_TEST_KEY = "bSaveSearchTestActive";

    private final FirebaseConfigWrapper firebaseConfig = FirebaseRemoteConfigManager.getConfig();

    public boolean isTestActive() {
        return firebaseConfig.getBoolean(SAVE_SEARCH_TEST_KEY, false);
    }
}
