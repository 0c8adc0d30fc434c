/*
 * Lists the funding options passed in the intent so the user can pick one to pay with, using a
 * RecyclerView backed by FundingOptionsAdapter. The activity closes when the list is empty or
 * missing, when a new intent brings no options, or when a FundingOptionSelectedEvent arrives. It
 * subscribes to EventBus only between onResume and onPause, and clears any stale sticky selection
 * before registering.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.p2pPayments.events.FundingOptionSelectedEvent;
import com.ebay.app.p2pPayments.models.P2pFundingOption;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pChooseFundingOptionActivity extends BaseActivity2 {
    private static final String  FUNDING_OPTONS = "FundingOptions";

    private RecyclerView optionsList;
    private com.ebay.app.p2pPayments.adapters.FundingOptionsAdapter optionsAdapter;

    /**
     * Pass in a list of funding options which the user can select.
     */
    public static void start(Context context, ArrayList<P2pFundingOption> fundingOptions) {
        Intent intent = new Intent(context, P2pChooseFundingOptionActivity.class);
        intent.putParcelableArrayListExtra(FUNDING_OPTONS, fundingOptions);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that the base class sees this value during its own
        // onCreate.
        mFirstPass = false;
        super.onCreate(savedInstanceState);
        trackSendMethodView();
        // Inflates into the base activity's main content container rather than replacing the whole
        // content view.
        LayoutInflater.from(this).inflate(R.layout.p2p_choose_funding_option_activity,(ViewGroup) getMainContentView(), true);
        ImageView p2pImageView = (ImageView)findViewById(R.id.p2p_payment_logo);
        p2pImageView.setVisibility(AppConfig.getInstance().getPaymentConfig().shouldShowPaymentLogo() ?  View.VISIBLE : View.GONE);

        Intent intent = getIntent();
        // A missing extra throws; an extra that is present but holds a null or empty list is
        // handled below by finishing.
        if (intent == null || !intent.hasExtra(FUNDING_OPTONS)) {
            throw new IllegalArgumentException("ArrayList<P2pFundingOption> needs to be passed in intent");
        }

        optionsList = (RecyclerView) findViewById(R.id.choose_funding_options_list);
        optionsAdapter = new com.ebay.app.p2pPayments.adapters.FundingOptionsAdapter();

        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change. The divider drawn between rows uses 5 dp, converted to pixels.
        optionsList.setHasFixedSize(true);
        optionsList.setLayoutManager(new LinearLayoutManager(this));
        optionsList.addItemDecoration(new com.ebay.app.common.adapters.itemDecorations.DividerDecoration(ContextCompat.getDrawable(this, R.drawable.divider_mild_gray_background), ToastUtils.dpToPx(this, 5)));

        if (hasNoFundingOptions(intent)) {
            // If no funding options are available, no reason to continue.
            finish();
        } else {
            ArrayList<P2pFundingOption> options = intent.getParcelableArrayListExtra(FUNDING_OPTONS);
            optionsAdapter.setFundingOptions(options);
            optionsList.setAdapter(optionsAdapter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus eventBus = EventBus.getDefault();
        // Without this removal, a sticky selection left from an earlier visit would be replayed on
        // register and finish the screen immediately.
        eventBus.removeStickyEvent(FundingOptionSelectedEvent.class);

        eventBus.register(this);
    }

    @Override
    public void onNewIntent (Intent intent){
        super.onNewIntent(intent);

        // A re-delivered launch that carries options refreshes the existing adapter through
        // updateFundingOptions; a null intent or an empty list closes the screen.
        if (intent!= null && !hasNoFundingOptions(intent)) {
            ArrayList<P2pFundingOption> options = intent.getParcelableArrayListExtra(FUNDING_OPTONS);
            optionsAdapter.updateFundingOptions(options);
        } else {
            finish();
        }
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.PayingWith);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FundingOptionSelectedEvent event) {
        finish();
    }

    @Override
    protected BaseFragment getInitialFragment() {
        return null;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    private boolean hasNoFundingOptions(Intent intent) {
        List<P2pFundingOption> options = intent.getParcelableArrayListExtra(FUNDING_OPTONS);
        return options == null || options.size() == 0;
    }

    private void trackSendMethodView() {
        new AnalyticsTracker()
                .sendPageView("P2PPaymentSendMethod");
    }
}
