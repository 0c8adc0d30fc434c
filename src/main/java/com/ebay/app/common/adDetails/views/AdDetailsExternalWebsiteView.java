/*
 * An initially hidden row, inflated from ad_details_external_website, that relays two sticky
 * events to a lazily created presenter while its window is visible: the ad and an external-website
 * update. The presenter drives the view back through the contract methods. bindClickListener makes
 * the whole row clickable and routes clicks to presenter.onViewClicked. show reveals the row.
 * openUrl does not open anything here; it posts the URI as an ExternalWebsiteClickEvent on the
 * default bus for another subscriber to handle.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.events.ExternalWebsiteClickEvent;
import com.ebay.app.common.adDetails.events.ExternalWebsiteUpdateEvent;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsExternalWebsitePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsExternalWebsiteView extends LinearLayout implements AdDetailsExternalWebsitePresenter.ExternalWebsiteViewContract {

    /**
     * Null until getPresenter first runs, which happens on the first event delivery.
     */
    protected AdDetailsExternalWebsitePresenter presenter;

    public AdDetailsExternalWebsiteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsExternalWebsiteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_external_website, this, true);

        this.setVisibility(View.GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            // Guards against the exception EventBus throws when a subscriber registers twice,
            // since VISIBLE can be reported repeatedly.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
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
        getPresenter().bindAd(event.getAd());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ExternalWebsiteUpdateEvent event) {
        // Sticky delivery means an update posted before this view became visible is still applied
        // when it registers.
        getPresenter().updateExternalWebsite(event.getExternalWebsite());
    }

    /**
     * Creates the presenter on first use and reuses it for both event types.
     */
    public AdDetailsExternalWebsitePresenter getPresenter() {
        if (presenter == null) {
            presenter = new AdDetailsExternalWebsitePresenter(this);
        }
        return presenter;
    }

    private void handleClick(View v) {
        presenter.onViewClicked();
    }

    @Override
    public void bindClickListener() {
        // The listener is set on the whole layout, so a tap anywhere in the row counts.
        setOnClickListener(v -> handleClick(v));
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void openUrl(Uri uri, String eventAction) {
        // A null URI posts nothing; otherwise only the URI's string form is carried in the event.
        if (uri != null) {
            EventBus.getDefault().post(new ExternalWebsiteClickEvent(uri.toString()));
        }
    }
}
