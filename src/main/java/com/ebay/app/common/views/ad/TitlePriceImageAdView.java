/*
 * A compact ad card showing title, thumbnail and price, driven by a TitlePriceImageAdPresenter.
 * setAd and matching ad-details events both go through the presenter's bindModel, and the
 * AdPriceViewer methods implemented here are how a presenter holding this view writes into it.
 * setMessageObservable passes a conversation stream to the same presenter. While its window is
 * visible, the view is subscribed to the default EventBus so it can refresh when details of its ad
 * change. Once setClickHandling has been called, a click opens that ad's details screen.
 */
package com.ebay.app.common.views.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ebay.app.R;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.glide.GlideHelper;
import com.ebay.app.common.glide.GlideImageTarget;
import com.ebay.app.common.models.AdPrice;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.common.views.ad.presenters.TitlePriceImageAdPresenter;
import com.ebay.app.p2pPayments.views.P2pInvoiceAdPriceView;
import com.belrevex.messageBox.models.ConversationUpdate;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TitlePriceImageAdView extends FrameLayout implements AdPriceViewer {

    private TitlePriceImageAdPresenter presenter;

    private TextView titleView;
    private ImageView thumbnailView;
    private P2pInvoiceAdPriceView priceView;

    public TitlePriceImageAdView(Context context) {
        this(context, null);
    }

    public TitlePriceImageAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitlePriceImageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In a layout editor preview nothing is inflated and every field stays null, so the
        // preview shows an empty frame.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.title_price_image_ad_view, this, true);
        presenter = new TitlePriceImageAdPresenter(this);
        titleView = findViewById(R.id.ad_title);
        thumbnailView = findViewById(R.id.thumbnail);
        priceView = findViewById(R.id.ad_price);
        // The price colour is set once here, and setAdPrice later only passes the price on.
        priceView.setPriceAndCurrencySymbolTextColor(ContextCompat.getColor(getContext(), R.color.textSecondaryLightBackground));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus bus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            // Window visibility can report VISIBLE more than once, and EventBus throws if the same
            // subscriber registers twice, hence the check.
            if (!bus.isRegistered(this)) {
                bus.register(this);
            }
        } else {
            bus.unregister(this);
        }
    }

    /**
     * An AdDetailsEvent rebinds this view only when it carries the ad the view shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AdDetailsEvent event) {
        // An event whose ad has no id is ignored. Otherwise the id is compared with the
        // presenter's current ad id, so an update to a different ad does not overwrite this card.
        if (event.getAd().getId() != null && event.getAd().getId().equals(presenter.getAdId())) {
            presenter.bindModel(new AdSimpleViewModel(event.getAd()));
        }
    }

    public void setAd(AdSimpleViewModel ad) {
        presenter.bindModel(ad);
    }

    public void setMessageObservable(Observable<ConversationUpdate> messageSubject) {
        presenter.observeConversations(messageSubject);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setThumbnail(String thumbnailBaseUrl) {
        GlideHelper.with(getContext().getApplicationContext())
                .load(thumbnailBaseUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .listener(GlideImageTarget.create(thumbnailView, null))
                .into(thumbnailView);
    }

    @Override
    public void setAdPrice(AdPrice adPrice) {
        priceView.setAdPrice(adPrice);
    }

    @Override
    public void setClickHandling(Ad ad) {
        // The lambda captures this ad, so a later call replaces the listener with one for the new
        // ad.
        setOnClickListener(view -> navigateToAdDetails(ad, view));
    }

    private static void navigateToAdDetails(Ad ad, View startingView) {
        Activity parentActivity = DeviceUtils.getActivity(startingView.getContext());
        // If the view's context does not resolve to an Activity, the click does nothing.
        if (parentActivity != null) {
            Intent intent = SingleAdDetailsActivity.createIntent(ad);
            intent.putExtra("ParentActivity", parentActivity.getClass().getName());
            // REORDER_TO_FRONT brings an existing details activity in the task to the front
            // instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            parentActivity.startActivity(intent);
        }
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }
}
