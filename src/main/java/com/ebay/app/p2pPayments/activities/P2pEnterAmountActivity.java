/*
 * Hosts P2pEnterAmountFragment so a seller can enter the amount to request for an ad. start packs
 * the ad id, title and view model into a P2pInvoice extra and stores senderId under
 * "conversation_id". The fragment is created with REQUEST_ENTER_AMOUNT, and a RESULT_OK under that
 * code closes this activity.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2pPayments.fragments.P2pEnterAmountFragment;
import com.ebay.app.p2pPayments.models.P2pInvoice;

public class P2pEnterAmountActivity extends BaseActivity2 {
    /**
     * Request code handed to the fragment; onActivityResult matches on it.
     */
    private static final int REQUEST_ENTER_AMOUNT = 1000;

    /**
     * Starts a P2p flow by asking the user for an amount so the user can request a payment.
     */
    public static void start(Context context, String senderId,
                             String selectedAdId, String selectedAdTitle, AdSimpleViewModel selectedAd) {
        P2pInvoice invoiceContext = new P2pInvoice(selectedAdId, selectedAdTitle, selectedAd);
        Intent intent = new Intent(context, P2pEnterAmountActivity.class);
        intent.putExtra("invoice", invoiceContext);
        intent.putExtra("conversation_id", senderId);
        context.startActivity(intent);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        return P2pEnterAmountFragment.newInstance(REQUEST_ENTER_AMOUNT);
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.EnterAmount);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 1000 together with RESULT_OK counts as a started payment and finishes the
        // activity; any other pair, such as 1000 with RESULT_CANCELED, goes to the base class.
        boolean paymentInitiated = (requestCode == REQUEST_ENTER_AMOUNT && resultCode == RESULT_OK);

        if (paymentInitiated) {
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed(){
        // The cancel event is logged after the default back handling.
        super.onBackPressed();
        trackAmountCancel();
    }

    private void trackAmountCancel() {
        new AnalyticsTracker()
                .setScreenName("P2PPaymentRequestAmount")
                .sendEvent("P2PPaymentRequestCancel");
    }
}
