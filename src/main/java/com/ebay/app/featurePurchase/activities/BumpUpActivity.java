/*
 * A promote screen with its own title, where back leaves for the parent activity once no fragments
 * remain stacked.
 */
package com.ebay.app.featurePurchase.activities;

import com.ebay.app.R;

public class BumpUpActivity extends FeaturePurchaseActivity {
    @Override
    protected String getActivityTitle() {
        return getString(R.string.Promote);
    }

    @Override
    public void handleBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popStack();
        } else {
            goToParentActivity();
        }
    }
}
