/*
 * Card-styled action button at the bottom of ad details, whose label and tap action are chosen by
 * a BottomButtonPresenter. A sticky AdDetailsEvent gives the presenter the ad, and a non-sticky
 * AdDetailsRefreshEvent tells it whether to display the contact button. The presenter then sets
 * the text and one of three click listeners, and may reveal the card through showWithAnimation.
 * Each click path records user interest before opening an external partner or external ad, or
 * before posting the job link.
 */
package com.ebay.app.common.adDetails.views;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.events.ExternalWebsiteClickEvent;
import com.ebay.app.common.adDetails.views.presenters.BottomButtonPresenter;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.events.AdDetailsRefreshEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AnimationConfig;
import com.ebay.app.externalPartner.ExternalAdOpener;
import com.ebay.app.externalPartner.ExternalPartnerOpener;
import com.ebay.app.userInterest.UserInterestManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsBottomButton extends CardView implements BottomButtonPresenter.View {
    public AdDetailsBottomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ad_details_bottom_button, this, true);
        buttonContainer = (FrameLayout)findViewById(R.id.button);
        buttonText = (TextView)findViewById(R.id.button_text);

        // Initalise in hidden state and let the presenter make it visible if appropriate
        setVisibility(GONE);
    }

    public AdDetailsBottomButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The refresh subscription is not sticky, so refresh events posted while the view is
        // unregistered are never delivered to it.
        if(visibility == VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        else {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Called from the presenter field's initializer, which runs after the CardView constructor but
     * before the rest of this constructor's body, so buttonContainer and buttonText are still null
     * at that point. Subclasses can override it to supply another presenter.
     */
    protected BottomButtonPresenter getPresenter() {
        return new BottomButtonPresenter<>(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event){
        presenter.onAdLoaded(event.getAd());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisplayContactButtonEvent(AdDetailsRefreshEvent event) {
        presenter.onDisplayContactButton(event.getAd(), event.shouldDisplay());
    }

    @Override
    public void setButtonText(int resourceId) {
        if(buttonText != null) {
            buttonText.setText(resourceId);
        }
    }

    @Override
    public void setButtonText(String resourceString) {
        if(buttonText != null) {
            buttonText.setText(resourceString);
        }
    }

    @Override
    public void setExternalPartnerClickListener(final Ad ad) {
        // If no button container was found, no listener is set and taps do nothing.
        if(buttonContainer != null) {
            buttonContainer.setOnClickListener(v -> openExternalPartner(ad, v));
        }
    }

    private void openExternalPartner(Ad ad, View view) {
        interestManager.trackInterest(ad);

        ExternalPartnerOpener externalPartnerOpener = new ExternalPartnerOpener();
        externalPartnerOpener.open(ad);
    }

    @Override
    public void setExternalAdClickListener(Ad ad) {
        if(buttonContainer != null) {
            buttonContainer.setOnClickListener(v -> openExternalAd(ad, v));
        }
    }

    private void openExternalAd(Ad ad, View view) {
        interestManager.trackInterest(ad);
        new ExternalAdOpener().open(ad, true);
    }

    @Override
    public void setApplyOnlineClickListener(Ad ad) {
        if(buttonContainer != null) {
            buttonContainer.setOnClickListener(v -> trackApplyAndOpenJobLink(ad, v));
        }
    }

    private void trackApplyAndOpenJobLink(Ad ad, View view) {
        interestManager.trackInterest(ad);

        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        // Records the ApplyOnline start in analytics, then posts an ExternalWebsiteClickEvent
        // carrying the job link. Opening the link is left to whichever subscriber handles that
        // event; this view does not launch it.
        analyticsTracker.withAd(ad).withDefaults().withLabel("ApplyOnline").trackEvent("R2SExternalBegin");

        Uri job = Uri.parse(ad.getJobLink());
        if (job != null) {
            EventBus.getDefault().post(new ExternalWebsiteClickEvent(job.toString()));
        }
    }

    @Override
    public void showWithAnimation() {
        // isAnimating is set before the 500 ms delay, so canAnimateIn returns false during the
        // wait as well as during the animation.
        isAnimating = true;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationConfig.animateIn(0.75f, 0, AdDetailsBottomButton.this, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // The card becomes VISIBLE only when the animation starts, so it stays
                        // GONE through the delay.
                        setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
            }
        }, 500);

    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }

    @Override
    public boolean canAnimateIn() {
        // True only when the card isn't shown and no reveal is pending or running. For example,
        // right after showWithAnimation, isShown is still false but isAnimating is true, so this
        // returns false.
        return !isShown() && !isAnimating;
    }

    protected FrameLayout buttonContainer;
    protected TextView buttonText;
    private boolean isAnimating = false;
    /**
     * Taken from the AppConfig singleton when the view is created, and used by every click path to
     * record interest.
     */
    protected UserInterestManager interestManager = AppConfig.getInstance().getUserInterestManager();
    protected BottomButtonPresenter presenter = getPresenter();
}
