/*
 * Header block of an ad details page: title, a wanted label, a partner tag and a disclaimer,
 * inflated from ad_details_header. It starts hidden and no code in this class shows it. While its
 * window is visible, it subscribes to the sticky AdDetailsHeaderEvent and passes the event's ad
 * and page type to its presenter. The public setters fill or hide each part. Every setter except
 * setDisclaimerText does nothing when its target view is missing from the inflated layout.
 */
package com.ebay.app.common.adDetails.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsHeaderEvent;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsHeaderPresenter;
import com.ebay.app.common.views.ad.AdPartnerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ad View that contains only Ad Details text information
 */

public class AdDetailsHeader extends LinearLayout {

    private TextView titleView;
    private AdPartnerView partnerTag;

    /**
     * This initializer calls getPresenter before the constructor body runs. The field is still
     * null then, so the presenter is created at this point.
     */
    protected AdDetailsHeaderPresenter presenter = getPresenter();
    private TextView wantedLabel;

    private LinearLayout disclaimerContainer;
    private TextView disclaimerTextView;

    public AdDetailsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_header, this, true);

        wantedLabel = (TextView) findViewById(R.id.wanted_label);
        titleView = (TextView) findViewById(R.id.adTitle);
        partnerTag = (AdPartnerView) findViewById(R.id.partner_tag);
        disclaimerTextView = (TextView) findViewById(R.id.disclaimer_text_view);
        disclaimerContainer = (LinearLayout) findViewById(R.id.disclaimer_container);

        this.setVisibility(View.GONE);
    }

    /**
     * Lazily creates the presenter; the field initializer above makes this the first call.
     */
    protected AdDetailsHeaderPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AdDetailsHeaderPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * Handle AdDetailsHeaderEvent
     *
     * @param event the posted event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsHeaderEvent event) {
        // Reads the field directly; it is already set by the initializer during construction.
        presenter.bindAd(event.getAd(), event.getPageType());
    }

    /**
     * Unwraps nested ContextWrapper layers through getBaseContext until an Activity is found. For
     * example, a theme wrapper around an Activity fails the first check, is unwrapped, and the
     * next pass returns the Activity. If the chain ends in a context that is not a wrapper, it
     * returns null.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    /**
     * The boxed Boolean is unboxed by the ternary, so it must be non-null.
     */
    public void setWantedLabelVisibility(Boolean hasWantedCategory) {
        if(wantedLabel != null) {
            wantedLabel.setVisibility(hasWantedCategory ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the ad title (ie. Used iPhone for sale)
     */
    public void setTitle(String title){
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            // Makes the title text selectable so it can be copied.
            titleView.setTextIsSelectable(true);
        }
    }

    public void setPartnerLabel(int label) {
        if (partnerTag != null) {
            partnerTag.setPartnerTag(label);
        }
    }

    public void setPartnerTagLayout(int layoutId, int imageId) {
        if (partnerTag != null) {
            partnerTag.setPartnerImage(layoutId, imageId);
        }
    }

    public void setPartnerTagUrl(String url) {
        if(partnerTag != null) {

            // Each call replaces any earlier listener. The tap sends an ACTION_VIEW intent for the
            // captured URL, which is handled by whatever the system resolves for that URI.
            partnerTag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getContext().startActivity(intent);
                }
            });
        }
    }

    public void hidePartnerTag() {
        if(partnerTag != null) {
            partnerTag.setVisibility(GONE);
        }
    }

    /**
     * Unlike the other setters, this one has no null checks, so both the container and the text
     * view must exist in the layout.
     */
    public void setDisclaimerText(int stringId) {
        disclaimerContainer.setVisibility(View.VISIBLE);
        disclaimerTextView.setText(stringId);
    }
}
