/*
 * Bottom sheet on the seller's ad details page that offers either a paid bump-up or one
 * performance tip for the ad. While its window is visible it listens on the default EventBus: a
 * sticky AdDetailsEvent for a new ad id chooses the content, loading events switch between the
 * progress bar and the scroll view, and a completed bump-up republishes the ad. A bump-up is shown
 * when FeatureSelector finds the ad eligible and picks a feature, read from FeatureRepository or
 * loaded through PackagePurchaseListener; otherwise TipsPresenter supplies a tip that is posted as
 * a sticky PerformanceTipEvent. The nested behavior limits touch handling to the visibility
 * toggle.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.ebay.app.R;
import com.ebay.app.abTesting.AbTestManager;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.adDetails.AdRepostAction;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.events.AdDetailsLoadedEvent;
import com.ebay.app.common.adDetails.events.AdDetailsLoadingEvent;
import com.ebay.app.common.adDetails.events.BumpUpCompletedEvent;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.repositories.ObservableRepository;
import com.ebay.app.common.utils.AnimationConfig;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.FeatureSelector;
import com.ebay.app.featurePurchase.events.PackageLoadedEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.repositories.FeatureRepository;
import com.ebay.app.featurePurchase.views.RepostWithBumpUpView;
import com.ebay.app.myAds.events.PerformanceTipEvent;
import com.ebay.app.myAds.performanceTips.AdPerformanceTip;
import com.ebay.app.myAds.performanceTips.ShareAdTip;
import com.ebay.app.myAds.views.presenters.TipsPresenter;
import com.ebay.app.postAd.BayTreeViewAu;
import com.ebay.core.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This view sits at the bottom of the Ad Details page and when dragged it reveals performance
 * suggestions that the user can take to improve their Ad.  This is what
 * we are referring to as Seller VIP.
 */
@CoordinatorLayout.DefaultBehavior(AdPerformanceBottomSheet.AdPerformanceBottomSheetBehavior.class)
public class AdPerformanceBottomSheet extends LinearLayout {
    /**
     * Reused by isTouchInside for every touch so no Rect is allocated per event.
     */
    private final Rect visibilityRect = new Rect();
    /**
     * Set on any move to collapsed and cleared on expand; it survives recreation through the saved
     * state and stops the delayed auto-expand.
     */
    private boolean userCollapsed = false;
    private RepostWithBumpUpView bumpUpView;
    private ProgressBar progressBar;

    private NestedScrollView scrollView;
    private View visibilityToggle;
    private ImageView chevron;
    private BayTreeViewAu promoteView;

    /**
     * Null until the first AdDetailsEvent; later events carrying the same id are ignored.
     */
    private Ad ad; //current ad being seller VIPed
    private TipsPresenter tipsPresenter;
    private FeatureRepository featureRepository;
    private FeatureSelector featureSelector;
    private PackagePurchaseListener packageListener;
    private AbTestManager abTestManager;

    public AdPerformanceBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setClickable(true); // make sure events dont leak through to underneath views

        // Must run before the findViewById calls below, which look up children of this inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.ad_performance_bottom_sheet, this, true);

        progressBar = (ProgressBar) findViewById(R.id.adPerformanceMaterialProgressIndicator);
        bumpUpView = (RepostWithBumpUpView) findViewById(R.id.repost_with_bump_up);
        scrollView = (NestedScrollView) findViewById(R.id.adPerformanceNestedScrollView);
        visibilityToggle = findViewById(R.id.visibilityToggle);
        // Switches only between the two settled states; a click while the sheet is dragging or
        // settling does nothing.
        visibilityToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetBehavior<AdPerformanceBottomSheet> behavior = BottomSheetBehavior.from(AdPerformanceBottomSheet.this);
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        chevron = (ImageView) findViewById(R.id.ad_performance_chevron);
        // -180 is the collapsed angle used in onSheetStateChanged, so the chevron starts in the
        // collapsed pose.
        chevron.setRotation(-180);

        promoteView = (BayTreeViewAu)findViewById(R.id.promote_baytree);

        AdPerformanceGenericTips performanceTipView = (AdPerformanceGenericTips) findViewById(R.id.adPerformanceGenericTips);
        tipsPresenter = new TipsPresenter(context, performanceTipView);

        // Lets Android call onSaveInstanceState, which it does only for views that also have an
        // id.
        setSaveEnabled(true);

        featureRepository = FeatureRepository.getInstance();
        featureSelector = new FeatureSelector();
        abTestManager = new AbTestManager();
    }

    /**
     * Only collapsed and expanded change anything: the chevron turns over 250 ms and userCollapsed
     * records the last settled state, whatever caused the change.
     */
    public void onSheetStateChanged(int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_COLLAPSED:
                chevron.animate().rotation(-180).setDuration(250).setInterpolator(AnimationConfig.interpolator).start();
                userCollapsed = true;
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                chevron.animate().rotation(0).setDuration(250).setInterpolator(AnimationConfig.interpolator).start();
                userCollapsed = false;
                break;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        // These keys must match the ones read in onRestoreInstanceState.
        bundle.putBoolean("User_Collapsed", userCollapsed);
        bundle.putParcelable("SuperState", superState);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the Bundle built by onSaveInstanceState; the superclass gets back
        // only its own saved part.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("SuperState");
        super.onRestoreInstanceState(superState);

        // Defaults to false, so a missing key lets the sheet auto-expand again.
        userCollapsed = bundle.getBoolean("User_Collapsed", false);
    }

    private boolean isTouchInside(MotionEvent ev) {
        if (visibilityToggle != null) {
            // determines whether the touch was in touchable part of the bottomsheet
            visibilityToggle.getGlobalVisibleRect(visibilityRect);
            // Compares the toggle's on-screen rectangle with the event's x and y truncated to
            // whole pixels; with no toggle every touch counts as outside.
            boolean touchInside = visibilityRect.contains((int) ev.getX(), (int) ev.getY());
            return touchInside;
        } else {
            return false;
        }
    }

    public static class AdPerformanceBottomSheetBehavior extends BottomSheetBehavior<AdPerformanceBottomSheet> {
        public AdPerformanceBottomSheetBehavior() {
            super();
        }

        public AdPerformanceBottomSheetBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        // Only touches on the visibility toggle are handled by the sheet
        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, AdPerformanceBottomSheet child, MotionEvent event) {
            // super is evaluated first, so the behavior still sees every event even when the touch
            // is outside the toggle and the result is false.
            return super.onInterceptTouchEvent(parent, child, event) && child.isTouchInside(event);
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, AdPerformanceBottomSheet child, MotionEvent event) {
            boolean result;
            try {
                // As in onInterceptTouchEvent, super handles the event before the toggle check
                // decides the result.
                result = super.onTouchEvent(parent, child, event) && child.isTouchInside(event);
            } catch (Exception e) {
                // a failure in super counts as not handled
                result = false;
            }
            return result;
        }

        @Override
        public boolean blocksInteractionBelow(CoordinatorLayout coordinatorLayout, AdPerformanceBottomSheet child) {
            // Tells CoordinatorLayout that views beneath the sheet receive no touches while it is
            // shown.
            return true;
        }

        // Nested scrolling is never accepted
        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AdPerformanceBottomSheet child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            // So scrolling the inner NestedScrollView never drags the sheet itself.
            return false;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        // Same registration rule as AdDetailAdStats: register once when visible, so the sticky
        // AdDetailsEvent and AdDetailsLoadingEvent are delivered on registration.
        if(visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final AdDetailsEvent event) {
        final Ad mAd = event.getAd();
        // isSameAd treats a null ad or an unchanged id as the same ad, so repeats, including the
        // AdDetailsEvent re-posted after a bump-up, stop here; the very first event always passes
        // because ad is still null.
        if (ad != null && isSameAd(mAd)) {
            return;
        }
        // Stored before loading so the new listener and the loaded and loading handlers compare
        // against the new ad.
        ad = mAd;

        // Eligible ads try for a bump-up feature and fall back to a tip; others get a tip straight
        // away.
        if(featureSelector.isEligible(mAd)) {
            loadFeatures(mAd);
        } else {
            showPerformanceTip(mAd);
        }

        // Expand the sheet unless the user collapsed it
        postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior<AdPerformanceBottomSheet> bottomSheetBehavior = BottomSheetBehavior.from(AdPerformanceBottomSheet.this);
                // Runs 500 ms later, so a collapse the user makes within that time still wins; a
                // sheet already expanded is left alone.
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED && !userCollapsed) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                AdDetailsLoadingEvent event = EventBus.getDefault().getStickyEvent(AdDetailsLoadingEvent.class);
                if (event == null) {
                    // No sticky loading event, so stop showing the progress indicator
                    setLoading(false);
                }
            }
        }, 500);

        // The promoted-ad view follows the A/B switch on every new ad and is hidden whenever the
        // switch is off.
        if (abTestManager.isEnabled()){
            promoteView.showAdIfActive(ad, false);
        }else {
            promoteView.hideView();
        }
    }

    private void loadFeatures(Ad mAd) {
        String id = mAd.getId();
        // Cached features are used at once; otherwise the load is asynchronous, the progress bar
        // shows meanwhile and the result arrives in PackagePurchaseListener.onSuccess.
        if (featureRepository.hasFeatures(id)) {
            showFeatureOrFallback(mAd, featureRepository.getFeatures(id));
        } else {
            // Created on first need and reused by later loads, so it keeps the ad it was built
            // with.
            if (packageListener == null) {
                packageListener = new PackagePurchaseListener(ad);
            }
            featureRepository.addListener(packageListener);
            progressBar.setVisibility(View.VISIBLE);
            featureRepository.loadFeatures(mAd);
        }
    }

    private void showFeatureOrFallback(Ad mAd, List<PurchasableFeature> features) {
        // A null feature from the selector means there is nothing suitable to offer, so a tip is
        // shown instead.
        PurchasableFeature feature = featureSelector.selectFeature(features);
        if(feature != null) {
            showBumpUp(mAd, feature);
        } else {
            showPerformanceTip(ad);
        }
    }

    private void showBumpUp(final Ad ad, final PurchasableFeature feature) {
        bumpUpView.setVisibility(VISIBLE);
        bumpUpView.hideCloseButton();
        bumpUpView.setBumpUp(feature);
        bumpUpView.setWithBumpUpListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders the feature for this ad at the seller-page selling point with repost set
                // and hands it to the purchase manager; getContext must be a BaseActivity2 for the
                // cast.
                PurchasableItemOrder order = new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.SELLER_VIP);
                order.addFeatureToOrder(ad.getId(), feature);
                order.setRepost(true);
                AppConfig.getInstance().getPurchaseManager((BaseActivity2) getContext()).purchase(order);
            }
        });
        bumpUpView.setWithoutBumpUpListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is reposted and the seller goes back to My Ads, whose snackbar offers the
                // feature under "bump_up" when "nudge_bump_up" is set.
                Bundle bundle = new Bundle();
                bundle.putBoolean("nudge_bump_up", true);
                bundle.putParcelable("bump_up", feature);
                new AdRepostAction(ad, bundle).execute();
                ((BaseActivity2) getContext()).finish();
            }
        });
    }

    private void hideBumpUp() {
        bumpUpView.setVisibility(GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BumpUpCompletedEvent bumpUpEvent) {
        // Any completed bump-up hides the offer, even one for another ad; only the current ad's
        // completion re-posts the sticky AdDetailsEvent, which refreshes other SELLER_VIP
        // subscribers such as AdDetailAdStats.
        hideBumpUp();

        if (bumpUpEvent.getAd().equals(ad)) {
            EventBus.getDefault().postSticky(new AdDetailsEvent(ad, PageType.SELLER_VIP));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdDetailsLoadedEvent loadedEvent) {
        // Loaded events for other ads are ignored, leaving the current loading state unchanged.
        if (loadedEvent.getAd().equals(ad)) {
            setLoading(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(AdDetailsLoadingEvent loadingEvent) {
        // Sticky, so a loading event posted before this view registered still turns the progress
        // bar on.
        if (loadingEvent.getAd().equals(ad)) {
            setLoading(true);
        }
    }

    private boolean isSameAd(Ad ad) {
        // The caller must ensure this.ad is non-null; a null new ad counts as the same, so it
        // never replaces the current one.
        return ad == null || StringUtils.areEqual(this.ad.getId(), ad.getId());
    }

    private void showPerformanceTip(Ad ad) {
        AdPerformanceTip tip = tipsPresenter.getTip(ad);
        // A ShareAdTip is sent as a null tip in the event, yet the presenter is still told a tip
        // was shown for the ad.
        PerformanceTipEvent performanceTipEvent = new PerformanceTipEvent(ad, (tip instanceof ShareAdTip) ? null : tip);
        EventBus.getDefault().postSticky(performanceTipEvent);
        tipsPresenter.onTipShown(performanceTipEvent.getAd());
    }

    private void setLoading(boolean loading) {
        // The progress bar and the scroll view are always in opposite states: loading hides the
        // content, finishing shows it.
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        scrollView.setVisibility(loading ? GONE : VISIBLE);
    }

    private class PackagePurchaseListener implements ObservableRepository<PurchasableItemPackage> {
        private Ad ad;

        public PackagePurchaseListener(Ad ad) {
            this.ad = ad;
        }

        @Override
        public void onSuccess(String id, PurchasableItemPackage purchasableItemPackage) {
            // Removing itself first stops later repository results from reaching this listener; a
            // result for a different id is then dropped in onPackageLoaded.
            featureRepository.removeListener(this);
            setLoading(false);
            onPackageLoaded(id, purchasableItemPackage);
        }

        @Override
        public void onError(String id, ApiError error) {
            // On error only the progress bar is hidden; neither a bump-up nor a fallback tip is
            // shown.
            featureRepository.removeListener(this);
            setLoading(false);
        }

        @Override
        public void onLoading(String id) {
            setLoading(true);
        }

        void onPackageLoaded(String id, PurchasableItemPackage purchasableItemPackage) {
            if(ad.getId().equals(id)) {
                // PackageLoadedEvent is posted before the content is chosen, and only when the
                // loaded id matches this listener's ad.
                EventBus.getDefault().post(new PackageLoadedEvent());
                showFeatureOrFallback(ad, purchasableItemPackage.getFeatures());
            }
        }
    }
}
