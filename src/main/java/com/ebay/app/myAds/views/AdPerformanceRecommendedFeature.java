/*
 * Renders a vertical, centred card that promotes a paid feature for the seller's ad. It is
 * inflated from ad_performance_recommended_feature and starts hidden. While its window is visible
 * it subscribes to EventBus, and the sticky AdDetailsEvent delivered then hands the ad to the
 * presenter, which the constructor creates before inflation. The presenter drives the card through
 * the public setters for image, header, description and action click. The "see all features" link
 * launches the feature purchase flow for the presenter's current ad, at the seller VIP selling
 * point.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.views.presenters.AdPerformanceRecommendedFeaturePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdPerformanceRecommendedFeature extends LinearLayout {
    private TextView headerText;
    private ImageView descriptiveImage;
    private TextView longDescriptionText;
    private FrameLayout actionButton;
    private TextView seeAllFeaturesText;

    /**
     * Created in the constructor and bound to this view; it holds the ad received from events, and
     * the see-all click handler reads it.
     */
    protected AdPerformanceRecommendedFeaturePresenter presenter;

    public AdPerformanceRecommendedFeature(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceRecommendedFeature(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        presenter = new AdPerformanceRecommendedFeaturePresenter(this);
        LayoutInflater.from(context).inflate(R.layout.ad_performance_recommended_feature, this, true);

        descriptiveImage = (ImageView) findViewById(R.id.descriptiveImage);
        headerText = (TextView) findViewById(R.id.headerText);
        longDescriptionText = (TextView) findViewById(R.id.longDescriptionText);
        actionButton = (FrameLayout) findViewById(R.id.actionButton);
        // Going through ViewCompat means this call does nothing, rather than failing, where the
        // platform has no view elevation.
        ViewCompat.setElevation(actionButton, getResources().getDimensionPixelSize(R.dimen.button_elevation));

        seeAllFeaturesText = (TextView)findViewById(R.id.seeAllFeaturesText);
        seeAllFeaturesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad arrives later through the event bus, so a tap before the first
                // AdDetailsEvent does nothing instead of dereferencing null.
                if (presenter.getAd() != null) {
                    AppConfig.getInstance()
                            .getFeaturePurchaseLauncher(getContext())
                            .launch(new PurchasableItemOrder(presenter.getAd().getId(), FeatureConstants.SellingPoint.SELLER_VIP));
                }
            }
        });

        // Starts GONE, so nothing shows until something makes the card visible.
        setVisibility(View.GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();

        // Registers only once while visible. Because the subscriber is sticky, registering at once
        // replays the last AdDetailsEvent, so the presenter gets the ad even if it was posted
        // earlier. Any other window visibility, INVISIBLE or GONE, unregisters, so a hidden card
        // receives no events.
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

    public void setDescriptiveImage(int resourceId) {
        descriptiveImage.setImageResource(resourceId);
    }

    /**
     * Loads the resourceId string and substitutes it into the format string
     * resIdOfStringWithFormatting; for example, a format "Try %1$s" with a feature string "Top Ad"
     * yields "Try Top Ad".
     */
    public void setHeaderText(int resIdOfStringWithFormatting, int resourceId) {
        String featuredText = getResources().getString(resourceId);
        headerText.setText(getResources().getString(resIdOfStringWithFormatting, featuredText));
    }

    public void setDescriptionVisible(boolean visible) {
        longDescriptionText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDescriptionText(int stringResourceId) {
        longDescriptionText.setText(getResources().getString(stringResourceId));
    }

    public void setActionButtonOnClickListener(OnClickListener onClickListener) {
        actionButton.setOnClickListener(onClickListener);
    }
}
