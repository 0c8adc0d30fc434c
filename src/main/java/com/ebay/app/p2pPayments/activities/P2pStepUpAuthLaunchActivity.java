package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.ebay.app.common.activities.BaseActivity3;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.core.utils.StringUtils;

/**
 * Activity that handles the results of navigation to a step-up authentication page.
 */
public class P2pStepUpAuthLaunchActivity extends BaseActivity3 {

    /**
     * Post-redirect handler.
     * @param intent deep link intent
     */
    @Override
    protected void handleDeepLink(Intent intent) {
        // getData() is null for an intent without a URI, which the host and path check below turns
        // away.
        Uri uri = intent.getData();

        // Create the optional args bundle
        Bundle args = new Bundle();

        // Only handle the step-up auth deep link
        if (uri != null && "p2p-pay".equals(uri.getHost()) && "step-up-auth".equals(uri.getLastPathSegment())) {
            // Retrieve the request result from the query string
            String resultStr = uri.getQueryParameter("result");
            // Every branch assigns this, so it is always set before it goes into the extras.
            String activityName;

            // An empty or missing result opens the generic error screen with no args. The mock
            // flag is left as is on this path, because only the non-empty branch clears it.
            if (StringUtils.isEmpty(resultStr)) {
                // If the result is missing then show a general error
                activityName = P2pErrorActivity.class.getName();

            } else {

                // Retrieve an optional error from the query string
                String error = uri.getQueryParameter("error");

                // Handle the result of the handoff
                switch (resultStr) {
                    case "success":
                        activityName = P2pStepUpAuthSuccessActivity.class.getName();

                        // This check must run before clearMockStepUpAuth below, which removes the
                        // flag. Moving the clear earlier would stop this toast from ever showing.
                        if (hasMockStepUpAuth()) {
                            ToastUtils.showToast("Step Up Authorization Successful", Toast.LENGTH_LONG);
                        }
                        break;

                    case "cancel":
                        activityName = P2pErrorActivity.class.getName();
                        break;

                    case "fail":
                        activityName = P2pErrorActivity.class.getName();
                        // The "error" query parameter may be absent, so the error code can be null
                        // here.
                        args.putParcelable("P2pErrorActivity_P2pRequestError", P2pError.builder().setErrorCode(error).build());
                        break;

                    case "timeout":
                        activityName = P2pErrorActivity.class.getName();
                        args.putBoolean("P2pErrorActivity_RequestTimedOut", true);
                        break;

                    case "navigationFailed":
                        activityName = P2pFundingSourceNavigationAbortedActivity.class.getName();
                        break;

                    // The switch on String is case-sensitive, so a value such as "SUCCESS" also
                    // lands here as a generic error.
                    default:
                        activityName = P2pErrorActivity.class.getName();
                        break;
                }

                // This runs for every non-empty result, so mock mode lasts for only one step-up
                // round trip.
                clearMockStepUpAuth();
            }

            // Attach the extras used to start the associated activity once the deferred deep link is resolved
            intent.putExtras(createActivityExtras(activityName, args));
        }
    }

    /**
     * Creates activity invocation extras that will be used once the deferred deep link is resolved.
     * @param activityName name of the activity class to invoke
     * @param args the Bundle containing the arguments for activity creation
     * @return a Bundle containing the activity invocation extras
     */
    private Bundle createActivityExtras(String activityName, Bundle args) {
        Bundle extras = new Bundle();
        // The deferred deep link resolution reads these keys. Renaming any of them changes which
        // activity gets started and with what args.
        extras.putString("activity", activityName);
        extras.putBundle("args", args);
        extras.putBoolean("com.ebay.app.DeepLink", true);
        return extras;
    }

    // ================================================================ //
    // region Test Mode

    /**
     * Gets whether the device is running in mock step-up auth mode.
     * @return true if running in mock step-up auth mode, false otherwise
     */
    private boolean hasMockStepUpAuth() {
        // Check whether we're running in mock step-up auth test mode
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance());
        // Only the key's presence counts. Any stored value, of any type, turns mock mode on.
        return preferences.contains("mockStepUpAuth");
    }

    /**
     * Turns off mock step-up auth test mode.
     */
    private void clearMockStepUpAuth() {
        // The incoming deep link contains a result so clear the mock step-up auth indicator
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance()).edit();
        editor.remove("mockStepUpAuth");
        // apply() updates the in-memory preferences at once and writes to disk later, so a later
        // contains() check already sees the removal.
        editor.apply();
    }

    // endregion Test Mode
    // ================================================================ //
}
