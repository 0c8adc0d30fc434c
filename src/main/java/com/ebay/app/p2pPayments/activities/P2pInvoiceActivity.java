/*
 * Hosts the invoice review for a payment request. start puts the invoice and the conversation id
 * into the intent and launches for a result, and the base class then shows a P2pInvoiceFragment
 * under the review-and-request title.
 */
package com.ebay.app.p2pPayments.activities;

import android.app.Activity;
import android.content.Intent;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.p2pPayments.fragments.P2pInvoiceFragment;
import com.ebay.app.p2pPayments.models.P2pInvoice;

public class P2pInvoiceActivity extends BaseActivity2 {

    public static void start(Activity parentActivity, int requestCode, P2pInvoice invoice, String conversationId) {
        Intent intent = new Intent(parentActivity, P2pInvoiceActivity.class);
        intent.putExtra("invoice", invoice);
        intent.putExtra("conversation_id", conversationId);
        // The outcome returns to parentActivity under requestCode, so the caller has to handle
        // that code in onActivityResult.
        parentActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BaseFragment getInitialFragment() {
        return new P2pInvoiceFragment();
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.ReviewAndRequest);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }
}
