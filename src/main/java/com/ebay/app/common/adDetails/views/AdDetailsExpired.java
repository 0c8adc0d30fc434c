/*
 * Builds a vertical panel with 16 dp padding that starts hidden and hands each sticky
 * AdDetailsEvent's ad to an ExpiredAdPresenter. The panel implements the presenter's callback
 * interface. Its bindAd makes the find-similar button open SearchAdListActivity, with search
 * parameters built from that ad and the ad-details activity's class name as extras.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.activities.AdDetailsActivity;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.views.presenters.ExpiredAdPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.models.SearchParametersFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsExpired extends LinearLayout implements ExpiredAdPresenter.ExpiredAdCallbacks {

    private ExpiredAdPresenter presenter;
    private TextView findSimilarButton;

    public AdDetailsExpired(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsExpired(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_expired, this, true);

        findSimilarButton = (TextView) findViewById(R.id.findSimilarBtn);

        presenter = new ExpiredAdPresenter(this);

        setOrientation(VERTICAL);
        // Converts 16 dp to pixels for the current screen density and uses it for all four sides.
        int padding = ToastUtils.dpToPx(getContext(), 16);
        setPadding(padding, padding, padding, padding);
        setVisibility(View.GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Subscribes only while the window is visible. The isRegistered check is needed because
        // greenrobot EventBus throws on a second registration of the same subscriber.
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * Sticky, so an ad posted before the window became visible is still delivered when the view
     * registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        presenter.onAdUpdated(event.getAd());
    }

    @Override
    public void bindAd(final Ad ad) {
        // Each call replaces the listener, so the button always searches with the most recent ad
        // passed in.
        findSimilarButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle srpBundle = new Bundle();
                // The search parameters are built from the ad when the button is tapped, not when
                // bindAd runs, and are stored under "search-parameters" inside the bundle sent as
                // the "args" extra.
                srpBundle.putParcelable("search-parameters",
                        SearchParametersFactory.getInstance().createSearchParameters(ad));
                Intent mIntent = new Intent();
                mIntent.setClass(getContext(), SearchAdListActivity.class);
                mIntent.putExtra("args", srpBundle);
                // Passes the ad-details activity's class name to the search screen under the
                // "ParentActivity" extra.
                mIntent.putExtra("ParentActivity", AdDetailsActivity.class.getName());
                getContext().startActivity(mIntent);
            }
        });
    }
}
