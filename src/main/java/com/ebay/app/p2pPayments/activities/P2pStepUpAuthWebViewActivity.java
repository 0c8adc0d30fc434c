/*
 * Shows a step-up authentication page in the shared web view screen. The URL arrives in the
 * "step_up_url" intent extra and goes to a P2pStepUpAuthFragment, and pressing back opens the
 * aborted-navigation screen before this one closes.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.p2pPayments.fragments.P2pStepUpAuthFragment;

public class P2pStepUpAuthWebViewActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        url = getIntent().getStringExtra( "step_up_url" );
        super.onCreate( savedInstanceState );
    }

    @Override
    public BaseFragment getInitialFragment() {
        fragment = P2pStepUpAuthFragment.newInstance( url );
        return fragment;
    }

    @Override
    public void onBackPressed() {
        startActivity( new Intent( this, P2pFundingSourceNavigationAbortedActivity.class ) );
        super.onBackPressed();
    }
}
