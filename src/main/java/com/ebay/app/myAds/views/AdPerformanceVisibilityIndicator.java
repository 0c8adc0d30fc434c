/*
 * Shows a header and a bar graph that rate the ad's visibility as low, medium or high. It is
 * inflated from ad_performance_visibility_indicator and stays GONE until one of the show methods
 * runs. It registers on EventBus only while its window is visible, and the sticky AdDetailsEvent
 * passes the ad to the presenter created in the constructor. Each show method sets the header
 * text, colours a number of bars and then makes the view visible.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.myAds.views.presenters.AdPerformanceVisibilityIndicatorPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdPerformanceVisibilityIndicator extends LinearLayout {
    private TextView headerText;
    private LinearLayout visibilityGraph;

    protected AdPerformanceVisibilityIndicatorPresenter presenter;

    public AdPerformanceVisibilityIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceVisibilityIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);

        presenter = new AdPerformanceVisibilityIndicatorPresenter(this);
        LayoutInflater.from(context).inflate(R.layout.ad_performance_visibility_indicator, this, true);

        headerText = (TextView) findViewById(R.id.headerText);
        visibilityGraph = (LinearLayout) findViewById(R.id.visibilityGraph);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();

        // Registering replays the latest sticky AdDetailsEvent; the isRegistered check avoids
        // registering twice when the window becomes visible again.
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * Sticky EventBus hook that passes the ad from the ad details event to the presenter.
     *
     * @param event contains the Ad metadata.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        presenter.setAd(event.getAd());
    }

    public void showLowVisibility() {
        headerText.setText(R.string.LowVisibility);
        setVisibilityBars(2, R.drawable.ad_performance_visibility_bar_low);
        setVisibility(VISIBLE);
    }

    public void showMediumVisibility() {
        headerText.setText(R.string.MediumVisibility);
        setVisibilityBars(4, R.drawable.ad_performance_visibility_bar_medium);
        setVisibility(VISIBLE);
    }

    public void showHighVisibility() {
        headerText.setText(R.string.HighVisibility);
        setVisibilityBars(6, R.drawable.ad_performance_visibility_bar_high);
        setVisibility(VISIBLE);
    }

    /**
     * Walks every child of visibilityGraph, giving the first numberOfBars children the level
     * drawable and the rest the disabled drawable. With six children, showMediumVisibility colours
     * indices 0 to 3 and disables 4 and 5; if there are fewer children than numberOfBars, all of
     * them are coloured.
     */
    private void setVisibilityBars(int numberOfBars, int resourceId) {
        for (int i = 0; i < visibilityGraph.getChildCount(); i++) {
            View visibilityBar = visibilityGraph.getChildAt(i);

            if (i < numberOfBars) {
                visibilityBar.setBackgroundResource(resourceId);
            } else {
                visibilityBar.setBackgroundResource(R.drawable.ad_performance_visibility_bar_disabled);
            }
        }
    }
}
