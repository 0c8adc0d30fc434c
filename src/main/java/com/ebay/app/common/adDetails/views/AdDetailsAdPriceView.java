/*
 * Displays the ad's price in the ad-details header, filled from a sticky AdDetailsHeaderEvent
 * received while its window is visible. It supplies an AdDetailsAdPricePresenter through
 * getPresenter and stays hidden until the ad is bound.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.adDetails.events.AdDetailsHeaderEvent;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsAdPricePresenter;
import com.ebay.app.common.views.ad.AdPriceView;
import com.ebay.app.common.views.ad.AdPricePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsAdPriceView extends AdPriceView {
    // region Initialisation
    public AdDetailsAdPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsAdPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);

        // Hide by default and let the ad determine if it should be showing
        setVisibility(GONE);
    }
    // endregion

    // region Presenter
    @Override
    public AdPricePresenter getPresenter() {
        // Returns a fresh presenter on every call rather than caching one.
        return new AdDetailsAdPricePresenter(this);
    }
    // endregion

    // region Events and Views
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Because the subscription is sticky, the last header event is delivered right after
        // registering.
        if(visibility == VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsHeaderEvent event) {
        // Listens for the header event rather than AdDetailsEvent, and hands the ad to bindAd as
        // received.
        bindAd(event.getAd());
    }
    // endregion
}
