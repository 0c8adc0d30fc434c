/*
 * A vertical layout that inflates one tappable title, starts hidden, and hands both the title tap
 * and the current ad to a SellOneLikeThisPresenter, which calls back through launchActivity. It
 * registers on the default event bus while its window is visible and unregisters otherwise.
 * Because the subscription is sticky, registering delivers the most recent AdDetailsEvent at once,
 * so the presenter gets the ad even when the event was posted before this view appeared.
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
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.views.presenters.SellOneLikeThisPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A layout that contains a 'sell one like this' link.
 */
public class AdDetailsSellOneLikeThis extends LinearLayout implements SellOneLikeThisPresenter.SellOneLikeThisView {

    private TextView titleView;

    /**
     * Protected and assigned in createPresenter, so a subclass can supply its own presenter.
     */
    protected SellOneLikeThisPresenter presenter;

    public AdDetailsSellOneLikeThis(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsSellOneLikeThis(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Runs before the click listener is attached, so presenter is already assigned by the time
        // a tap can reach it.
        createPresenter();
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext())
                .inflate(R.layout.ad_details_sell_one_like_this, this, true);

        titleView = (TextView) findViewById(R.id.sell_one_like_this_title);
        titleView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.onTitleClicked();
            }
        });

        // Starts hidden; this class never makes itself visible again.
        setVisibility(GONE);
    }

    protected void createPresenter() {
        presenter = new SellOneLikeThisPresenter(this);
    }

    @Override
    public void launchActivity(Intent intent, Bundle bundle) {
        // The context is cast to BaseActivity, so the view must be inflated in such an activity;
        // any other context throws ClassCastException before the null check is reached.
        BaseActivity activity = (BaseActivity) getContext();
        if (activity != null) {
            // The presenter's bundle travels nested under the "args" extra, not merged into the
            // intent's own extras.
            intent.putExtra("args", bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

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
     * Sticky delivery on the main thread: the last posted AdDetailsEvent arrives as soon as the
     * view registers, then each new one as it is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        presenter.setAd(event.getAd());
    }
}
