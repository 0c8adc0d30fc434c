/*
 * Resolves an app-shortcut URI into the same "activity", "args" and deep-link extras that
 * AdDeepLinkActivity writes. The URI host names the shortcut. ShortcutResolver is told of the
 * launch, fills the argument bundle and names the target activity. Search shortcuts also get their
 * query parsed into SearchParameters.
 */
package com.ebay.app.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.common.shortcuts.ShortcutResolver;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.indexing.SearchParametersParser;

/**
 * An Activity designed to access shortcuts and launch the appropriate
 * activity.
 */
public class ShortcutLauncherActivity extends ForwardingActivity {

    @Override
    protected void processIntent(Intent intent) {
        handleShortcut(intent);
    }

    private void handleShortcut(Intent receivingIntent) {
        Uri data = receivingIntent.getData();

        // Without data, the intent is left with no forwarding extras.
        if (data == null) {
            return;
        }

        String host = data.getHost();
        Bundle activityArguments = new Bundle();
        ShortcutResolver resolver = ShortcutResolver.getInstance(AppContext.getContext());
        // The resolver is notified first and adds its arguments next. The parsed search parameters
        // are written after that, so they replace any "search-parameters" entry that addArguments
        // placed in the bundle.
        resolver.onShortcutLaunched(host);
        resolver.addArguments(activityArguments, host);

        if (resolver.isSearchShortcut(host)) {
            SearchParametersParser searchParametersParser = new SearchParametersParser();
            activityArguments.putParcelable("search-parameters", searchParametersParser.parse(data));
        }

        Bundle forwardingBundle = new Bundle();
        // The class name is resolved from the whole URI, not just the host passed to the earlier
        // resolver calls.
        String className = resolver.getActivityClassName(data);
        forwardingBundle.putString("activity", className);
        forwardingBundle.putBundle("args", activityArguments);
        forwardingBundle.putBoolean("com.ebay.app.DeepLink", true);
        receivingIntent.putExtras(forwardingBundle);
    }

}
