/*
 * A vertical layout that starts hidden and, while its window is visible, listens on the default
 * EventBus for the sticky AdDetailsEvent. It hands that event's ad to a presenter it builds around
 * itself. When showExtendedInfo is called, it fills this layout with a list of the ad's extended
 * info entries. Selecting an entry starts ExtendedInfoActivity for that entry and the same ad.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.common.adDetails.activities.ExtendedInfoActivity;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.views.extendedInfo.ExtendedInfoList;
import com.ebay.app.common.adDetails.views.extendedInfo.ExtendedInfoListener;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsExtendedInfoPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsExtendedInfo extends LinearLayout {

    /**
     * Field initializers run before the constructor body, so the presenter receives this view
     * before orientation and visibility are set.
     */
    private AdDetailsExtendedInfoPresenter presenter = new AdDetailsExtendedInfoPresenter(this);

    public AdDetailsExtendedInfo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsExtendedInfo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        // Starts hidden; no code in this class sets it visible again.
        this.setVisibility(View.GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            // EventBus throws if one subscriber registers twice, and a window can report VISIBLE
            // more than once, so the check keeps registration single.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Any non-visible state unregisters. Because the subscription is sticky, registering
            // again redelivers the last AdDetailsEvent and rebinds the ad.
            eventBus.unregister(this);
        }
    }

    /**
     * Handle AdDetailsEvent
     *
     * @param event the posted event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        presenter.bindAd(event.getAd());
    }

    /**
     * Show all of the ad's extended info
     *
     * @param ad ad whose extended info is shown
     */
    public void showExtendedInfo(final Ad ad) {
        ExtendedInfoList extendedInfoList = new ExtendedInfoList(getContext());

        ExtendedInfoListener listener = new ExtendedInfoListener() {
            @Override
            public void onInfoSelected(ExtendedInfo extendedInfo) {
                // The listener captures the final ad parameter, so every entry opens with the ad
                // passed to this call.
                getContext().startActivity(ExtendedInfoActivity.newIntent(extendedInfo, ad));
            }
        };

        // This layout is passed as the container, so the rows built by ExtendedInfoList land
        // inside this view.
        extendedInfoList.populate(this, ad.getExtendedInfos(), listener);
    }

}
