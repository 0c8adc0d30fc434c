/*
 * Starts the unlink flow for P2P payments and acts as the passive view for
 * P2pUnlinkStartPresenter. onCreate inflates the layout, builds the presenter with its config
 * sources and a custom-tabs manager, and forwards button clicks to it. The presenter reports back
 * through trackUnlinkBegin and setSecondaryMessage. onResume and onDestroy are forwarded so the
 * presenter follows the same lifecycle order as the activity.
 */
package com.ebay.app.p2pPayments.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.chromeCustomTabs.ChromeCustomTabsManager;
import com.ebay.app.p2pPayments.config.P2pConfigProvider;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.p2pPayments.views.presenters.P2pUnlinkStartPresenter;

public class P2pUnlinkStartActivity extends BaseActivity
        implements P2pUnlinkStartPresenter.P2pUnlinkStartView {

    protected View contentView;
    private P2pUnlinkStartPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.unlink_start_activity);

        contentView = findViewById(R.id.content);

        // Created after setContentView, so any view callback made from initialize finds the layout
        // already inflated.
        presenter = new P2pUnlinkStartPresenter(this,  new P2pConfigProvider(), P2pPaymentConfig.getInstance(),
                new ChromeCustomTabsManager(this));
        presenter.initialize();

        // Set the click listener of the primary button
        findViewById(R.id.okButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onOkButtonClicked();
                    }
                }
        );

        // Set the click listener of the secondary button
        findViewById(com.ebay.gumtree.za.R.id.cancelButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onCancelButtonClicked();
                    }
                }
        );

        // Set the click listener of the close button
        findViewById(R.id.closeButton).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.onCancelButtonClicked();
                    }
                }
        );
    }

    @Override
    public View getRootView() {
        return contentView;
    }

    /**
     * Tracks the start of the unlink flow.
     */
    @Override
    public void trackUnlinkBegin() {
        new AnalyticsTracker().trackEvent("P2PPaymentUnlinkBegin");
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * Called by the presenter. It looks the view up on each call, so it depends on the
     * unlink_start_activity layout that onCreate sets.
     */
    @Override
    public void setSecondaryMessage(String text) {
        ((TextView) findViewById(R.id.secondary_unlink_message)).setText( text );
    }
}
