package com.ebay.app.common.adDetails.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.events.AdDetailsHeaderEvent;
import com.ebay.app.common.adDetails.events.ExternalWebsiteClickEvent;
import com.ebay.app.common.adDetails.events.FlagAdResultEvent;
import com.ebay.app.common.adDetails.events.ShareRequestEvent;
import com.ebay.app.common.adDetails.views.AdDetailsImagePager;
import com.ebay.app.common.adDetails.views.AdDetailsSwipeNavViewPager;
import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.utils.ShareUtils;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.events.AdPageSelectedEvent;
import com.ebay.app.common.events.AppEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The ad details page (VIP): shows the ad at args "position" of the screen's repository, loads its
 * full details and hands them to the page's views as a sticky AdDetailsEvent. A settled swipe
 * opens the neighbouring ad of the same list.
 */
public abstract class AdDetailsActivity extends BaseActivity2 {
    protected Ad mAd;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    private int mIndex;
    private Ad mLoadedAd;
    private String mPageViewAdId;

    /** The list the ad was opened from; swipes move through it. */
    public abstract AdRepository getRepository();

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.ad_details_activity;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views of this page must not show the ad of a page opened before.
        EventBus.getDefault().removeStickyEvent(AdDetailsEvent.class);
        EventBus.getDefault().removeStickyEvent(AppEvent.class);
        initAdFromArgumentsOrFinish();
        if (mAd == null) {
            return;
        }
        AdDetailsSwipeNavViewPager swipePager = findViewById(R.id.ad_details_swipe_pager);
        if (swipePager != null) {
            swipePager.setup(this, mIndex, getRepository());
        }
        AdDetailsImagePager imagePager = findViewById(R.id.ad_details_image_pager);
        if (imagePager != null) {
            imagePager.setGaEventCategoryForZoom(getGaEventCategoryForZoomImage());
        }
        // The page's scroll state (range: the gallery's height) for the toolbar and the gallery fade
        NestedScrollView content = findViewById(R.id.main_content);
        content.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, x, y, oldX, oldY) ->
                EventBus.getDefault().postSticky(new AppEvent(imagePager != null ? imagePager.getHeight() : 0, y)));
        EventBus.getDefault().register(this);
        EventBus.getDefault().postSticky(new AdDetailsHeaderEvent(mAd, getPageType()));
        if (mAd.getDetailsLoaded()) {
            onDetailsLoaded(mAd);
        } else {
            loadAdDetails();
        }
    }

    /** The ad at args "position" (0 if none) of the repository's cached list; finishes when there is none. */
    protected void initAdFromArgumentsOrFinish() {
        Bundle args = getArguments();
        mIndex = args != null ? args.getInt("position", 0) : 0;
        List<Ad> ads = getRepository().getCachedAds();
        if (mIndex >= 0 && mIndex < ads.size()) {
            mAd = ads.get(mIndex);
        } else {
            finish();
        }
    }

    private void loadAdDetails() {
        new AdDetailsLoader().loadAd(mAd, new AdDetailsLoader.AdDetailsCallback() {
            @Override
            public void onAdLoaded(Ad ad) {
                if (!isFinishing()) {
                    onDetailsLoaded(ad);
                }
            }

            @Override
            public void onAdLoadFailed(ApiError error) {
                if (isFinishing()) {
                    return;
                }
                if (error != null && error.getCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                    showNoNetworkSnackBar();
                } else {
                    showNotFoundErrorMessage();
                }
            }
        });
    }

    private void onDetailsLoaded(Ad ad) {
        // The loaded copy has no stats of the list's (My Ads'): the list ad's are kept
        ad.setAdReplyCount(mAd.getAdReplyCount());
        ad.setFavoritesCount(mAd.getFavoritesCount());
        ad.setAdPageNumber(mAd.getAdPageNumber());
        mAd = ad;
        mLoadedAd = ad;
        updateActionBarTitle();
        // SingleAdDetailsActivity sends it once the ad is shown, not routed; a new ad's preview has no id
        if (!(this instanceof SingleAdDetailsActivity) && ad.hasId()) {
            sendVipPageViewIfNew();
        }
        EventBus.getDefault().postSticky(new AdDetailsHeaderEvent(ad, getPageType()));
        EventBus.getDefault().postSticky(new AdDetailsEvent(ad, getPageType()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back on this page after another VIP: its views show this ad again.
        if (mLoadedAd != null) {
            EventBus.getDefault().postSticky(new AdDetailsEvent(mLoadedAd, getPageType()));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected String getActivityTitle() {
        return mAd != null ? mAd.getTitle() : null;
    }

    protected PageType getPageType() {
        return PageType.NONE;
    }

    /** A swipe settled on another ad of the list: that ad's page replaces this one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdPageSelectedEvent event) {
        if (event.getIndex() == mIndex || event.getIndex() < 0 || event.getIndex() >= getRepository().getCurrentSize()) {
            return;
        }
        Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        args.remove("ad");
        args.putInt("position", event.getIndex());
        Intent intent = new Intent(getIntent());
        intent.putExtra("args", args);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /** The answer to "report ad" from the page's footer. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FlagAdResultEvent event) {
        ToastUtils.showToast(event.isSuccess() ? R.string.AdReported : R.string.AdReportFailed, Toast.LENGTH_LONG);
    }

    /** The page's share button: the ad goes to the share sheet. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareRequestEvent event) {
        if (event.isEnabled() && mAd != null) {
            startActivity(Intent.createChooser(ShareUtils.createShareIntent(mAd, null), getString(R.string.ad_share_title)));
        }
    }

    /** A link of the page (poster's website, job link) opens in the app's web view. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExternalWebsiteClickEvent event) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("WebViewContent", "ExternalWebsite");
        intent.putExtra("WebViewUrl", event.getUrl());
        intent.putExtra("WebViewTitle", getActivityTitle());
        startActivity(intent);
    }

    /** Similar ads are offered on this page. */
    public boolean showSimilarAds() {
        return true;
    }

    protected String getPageName() {
        return "VIP";
    }

    protected String getGaEventCategoryForZoomImage() {
        return "VIPGallery";
    }

    protected void showNotFoundErrorMessage() {
        ToastUtils.showToast(R.string.AdNotFound, Toast.LENGTH_LONG);
        finish();
    }

    protected boolean isLoadedFromDeeplink() {
        return getIntent().getBooleanExtra("com.ebay.app.DeepLink", false);
    }

    /** The ad has been routed or shown: the link that opened this page is handled, once. */
    protected void setDeeplinkReadyToBeProcessed() {
        getIntent().removeExtra("com.ebay.app.DeepLink");
    }

    /** One page view per ad shown. */
    protected void sendVipPageViewIfNew() {
        if (mAd != null && !mAd.getId().equals(mPageViewAdId)) {
            mPageViewAdId = mAd.getId();
            new AnalyticsTracker().withAd(mAd).withDefaults().sendPageView(getPageName());
        }
    }

    protected void sendVipPageViewIfError() {
        new AnalyticsTracker().withDefaults().sendPageView(getPageName() + "Error");
    }
}
