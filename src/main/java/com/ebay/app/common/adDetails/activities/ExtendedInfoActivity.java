/*
 * Hosts an ExtendedInfoFragment for an ad's extended information. newIntent packs the ExtendedInfo
 * and the Ad under "extended_info" and "ad" in a bundle stored as the "args" extra, and
 * getInitialFragment passes getArguments() on to the fragment unchanged.
 */
package com.ebay.app.common.adDetails.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.ExtendedInfoFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.utils.AppContext;

public class ExtendedInfoActivity extends BaseActivity2 {

    public static Intent newIntent(ExtendedInfo extendedInfo, Ad ad) {
        Bundle args = new Bundle();
        args.putParcelable("extended_info", extendedInfo);
        args.putParcelable("ad", ad);
        Intent intent = new Intent(AppContext.getContext(), ExtendedInfoActivity.class);
        intent.putExtra("args", args);
        return intent;
    }

    @Override
    protected BaseFragment getInitialFragment() {
        BaseFragment fragment = new ExtendedInfoFragment();

        // Pass the activity arguments on to the fragment
        Bundle b = getArguments();
        // When there are no arguments, the fragment is created without any.
        if (b != null) {
            fragment.setArguments(b);
        }

        return fragment;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.extended_info_activity;
    }

    @Override
    protected String getActivityTitle() {
        // The title is null here; onResume refreshes the action bar title each time the activity
        // comes back.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateActionBarTitle();
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }
}
