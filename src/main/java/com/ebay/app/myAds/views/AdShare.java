/*
 * Vertical social-sharing block inflated from post_ad_social_sharing; it starts hidden and listens
 * on EventBus while its window is visible. A sticky PerformanceTipEvent either hides the block on
 * error or, unless shouldHideShare vetoes the ad, passes the ad to AdSharePresenter. Subclasses
 * change the veto by overriding shouldHideShare.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.myAds.events.PerformanceTipEvent;
import com.ebay.app.myAds.views.presenters.AdSharePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdShare extends LinearLayout {

    protected AdSharePresenter presenter;
    /**
     * The divider views are protected so that subclasses can hide them once this constructor has
     * looked them up.
     */
    protected View topDivider, bottomDivider;

    public AdShare(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdShare(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);

        inflate(context, R.layout.post_ad_social_sharing, this);
        presenter = new AdSharePresenter(getContext(), this);
        topDivider = findViewById(R.id.performance_tips_top_divider);
        bottomDivider = findViewById(R.id.performance_tips_bottom_divider);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();

        if(visibility == View.VISIBLE){
            if(!eventBus.isRegistered(this)){
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }

    }

    /**
     * Default veto: a missing ad or an inactive ad gets no sharing.
     */
    protected boolean shouldHideShare(Ad ad) {
        return ad == null || !ad.isActive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 0)
    public void onEventMainThread(PerformanceTipEvent event) {
        if (event.getError() != null) {
            setVisibility(View.GONE);
        } else {
            Ad ad = event.getAd();
            // Let the subclasses decide when to hide the view
            if (!shouldHideShare(ad)) {
                presenter.setAd(ad);
            }
            // Removing the sticky event after a successful delivery stops it being replayed when
            // the view registers again; on error the event is left in place.
            EventBus.getDefault().removeStickyEvent(PerformanceTipEvent.class);
        }
    }
}
