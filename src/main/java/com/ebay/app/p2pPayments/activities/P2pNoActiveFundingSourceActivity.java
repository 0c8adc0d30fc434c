/*
 * Reuses the P2pErrorActivity screen to report that no funding source is available. It swaps the
 * icon, the OK button text and both messages, and it supplies a P2pNoFundingSourcePresenter.
 * Leaving by the back key or through openNavigationAborted starts
 * P2pFundingSourceNavigationAbortedActivity. That activity returns to the declared parent with a
 * navigation-failed flag.
 */
package com.ebay.app.p2pPayments.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.p2pPayments.views.presenters.P2pErrorPresenter;
import com.ebay.app.p2pPayments.views.presenters.P2pNoFundingSourcePresenter;

public class P2pNoActiveFundingSourceActivity extends P2pErrorActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, P2pNoActiveFundingSourceActivity.class);
        Activity parentActivity = DeviceUtils.getActivity(context);
        // Stores the caller's class name, or an empty string when the context does not resolve to
        // an activity.
        intent.putExtra("P2pErrorActivity_SourceActivity", parentActivity != null ? parentActivity.getClass().getName() : "");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // change to No Funding Source Image
        ImageView icon = (ImageView) findViewById(R.id.imgFailure);
        icon.setImageResource(R.drawable.ic_payments);

        //change button text
        TextView okText = (TextView) findViewById(R.id.okText);
        okText.setText(R.string.TakeMeToPayPal);

        // Replaces any OK-button listener set by the parent class, so a tap reaches the
        // no-funding-source presenter.
        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new presenter is built for every tap rather than reused.
                createPresenter().onOkClicked();
            }
        });
    }

    @Override
    protected P2pErrorPresenter createPresenter() {
        return new P2pNoFundingSourcePresenter(this, P2pPaymentConfig.getInstance(), AppConfig.getInstance().getLegal());
    }

    @Override
    public void showNoFundingSourcesPrimary() {
        primaryMessage.setText(R.string.P2pNoFundingSourcesPrimaryMessage);
    }

    @Override
    public void showNoFundingSourcesSecondary(String conversationId) {
        // The conversation id is not used; the message is fixed text.
        secondaryMessage.setText(R.string.P2pNoFundingSourcesSecondaryMessage);
    }

    @Override
    public void onBackPressed() {
        // The aborted screen is started before the default back handling closes this one.
        startActivity(new Intent(this, P2pFundingSourceNavigationAbortedActivity.class));
        super.onBackPressed();
    }

    @Override
    public void openNavigationAborted() {
        startActivity(new Intent(this, P2pFundingSourceNavigationAbortedActivity.class));
    }

    @Override
    public void openLink(String url) {
        // customTabs is inherited from the parent error screen.
        customTabs.open(url);
    }
}
