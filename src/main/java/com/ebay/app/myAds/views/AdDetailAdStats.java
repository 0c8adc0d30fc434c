/*
 * Ad stats view that shows the ad from the latest seller-page AdDetailsEvent, listening on the
 * default EventBus only while its window is visible.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.views.ad.AdStats;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailAdStats extends AdStats {

    public AdDetailAdStats(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailAdStats(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getAdStatsLayoutResId() {
        return R.layout.ad_stats;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        // The isRegistered check avoids registering twice, which EventBus rejects; since the
        // subscriber is sticky, registering also delivers the last AdDetailsEvent at once.
        if(visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Stops updates while hidden; the next VISIBLE call registers again and receives the
            // sticky event.
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        // The ad's rank and views are the seller's: shown on the seller's VIP only
        if (event.getPageType() == PageType.SELLER_VIP) {
            setAd(event.getAd());
        }
    }
}
