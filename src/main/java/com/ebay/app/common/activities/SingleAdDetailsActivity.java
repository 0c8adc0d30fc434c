/*
 * Shows one ad's details. When opened with an "editingBlocked" flag or a "repostUrl", it turns the
 * loaded ad into an edit or repost flow. The ad arrives inside the "args" bundle, and the
 * repository is built lazily around it. onAdLoaded runs on a background thread and chooses between
 * showing the ad, opening My Ads, sending the user to log in, or showing an error toast and
 * leaving. UI work from that choice goes through mHandler. Each exit path marks the deep link
 * ready, which here also clears the stored path.
 */
package com.ebay.app.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.activities.AdDetailsActivity;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.events.ActivityEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.repositories.SingleAdRepository;
import com.ebay.app.common.startup.SplashScreenActivity;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.activities.LinkedLoginActivity;
import com.ebay.core.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleAdDetailsActivity extends AdDetailsActivity {
    private SingleAdRepository adRepository;

    /**
     * Starts true and is updated from the sticky ActivityEvent. It decides whether the error paths
     * open HomeActivity before finishing.
     */
    private boolean fromSplashScreen = true;
    /**
     * Id of the last ad that went through the edit and repost checks. Repeated load events for the
     * same ad only finish deep-link handling and the page view.
     */
    private String lastAdId = null;

    public static void launchForAdId(Context context, String adId) {
        context.startActivity(createIntent(new Ad(adId)));
    }

    /**
     * The ad is nested under "ad" inside an "args" extra, which is where
     * initAdFromArgumentsOrFinish looks for it.
     */
    public static Intent createIntent(Ad ad) {
        Bundle args = new Bundle();
        args.putParcelable("ad", ad);
        Intent intent = new Intent(AppContext.getContext(), SingleAdDetailsActivity.class);
        intent.putExtra("args", args);
        return intent;
    }

    @Override
    protected void initAdFromArgumentsOrFinish() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("ad")) {
            mAd = bundle.getParcelable("ad");

            return;
        }

        super.initAdFromArgumentsOrFinish();
    }

    @Override
    public AdRepository getRepository() {
        // Built once from whatever mAd holds at the first call; a later change of mAd does not
        // rebuild it.
        if (adRepository == null) {
            adRepository = new SingleAdRepository(mAd);
        }
        return adRepository;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAdLoaded(final AdDetailsEvent adDetailsEvent) {
        if (mAd == null || mAd.getId().equals(lastAdId)) {
            setDeeplinkReadyToBeProcessed();
            sendVipPageViewIfNew();
            return;
        }
        lastAdId = mAd.getId();

        // With neither the preset flag nor a repost URL, the ad is simply displayed.
        boolean editingBlockedPreset = getIntent() != null && getIntent().getBooleanExtra("editingBlocked", false);
        String repostUrl = getIntent() != null ? getIntent().getStringExtra("repostUrl") : null;
        boolean shouldOpenPost = !editingBlockedPreset && StringUtils.isEmpty(repostUrl);

        if (shouldOpenPost) {
            setDeeplinkReadyToBeProcessed();
            sendVipPageViewIfNew();
            return;
        }

        final boolean isExpired = mAd.isExpired();
        final boolean isEditingBlocked = AppConfig.getInstance().getAdConfig().isEditingBlocked(mAd);
        final boolean isUserNotSignedIn = !UserAccountManager.getInstance().isLoggedIn();
        final boolean isUserAnOwner = mAd.belongsToSignedInUser();

        // Expiry is checked first, so an expired ad always gets the expired toast. A live ad whose
        // editing is blocked by config goes to My Ads with automatic repost, but only for its
        // signed-in owner. A live, unblocked ad opened with a repost URL and no session goes to
        // login. A signed-in non-owner of such an ad gets the unavailable toast.
        if (isExpired || isEditingBlocked) {
            if (isExpired) {
                postExpiredError();
            } else if (isUserNotSignedIn || !isUserAnOwner) {
                postUnavailableError();
            } else {
                showEditOrRepost(true);
            }
        } else if (editingBlockedPreset) {
            postUnavailableError();
        } else if (isUserNotSignedIn) {
            mHandler.post(() -> openLogin(repostUrl));
        } else if (!isUserAnOwner) {
            postUnavailableError();
        } else {
            showEditOrRepost(false);
        }

        // Removing the sticky event means a later registration does not receive this load again.
        // The early returns above skip this removal.
        EventBus.getDefault().removeStickyEvent(AdDetailsEvent.class);
    }

    @Override
    protected void showNotFoundErrorMessage() {
        // The expired toast is shown whether or not the ad came from a deep link.
        if (isLoadedFromDeeplink()) {
            setDeeplinkReadyToBeProcessed();
            sendVipPageViewIfError();
        }

        postExpiredError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ActivityEvent event) {
        if (event.getActivityClassName() != null) {
            // A null class name keeps the previous value.
            fromSplashScreen = event.getActivityClassName().equals(SplashScreenActivity.class.getName());
        }
    }

    @Override
    protected void setDeeplinkReadyToBeProcessed() {
        super.setDeeplinkReadyToBeProcessed();
        clearDeeplinkPath();
    }

    private void openMyAds(boolean repostAutomatically) {
        Intent intent = new Intent(this, MyAdsActivity.class);
        intent.putExtra("adId", mAd.getId());
        intent.putExtra("repostAutomatically", repostAutomatically);
        intent.putExtra("ParentActivity", HomeActivity.class.getName());

        // buildIntentWithDeeplinkPath runs before setDeeplinkReadyToBeProcessed, which here calls
        // clearDeeplinkPath. openHome and openLogin keep the same order.
        buildIntentWithDeeplinkPath(intent);

        setDeeplinkReadyToBeProcessed();
        sendVipPageViewIfNew();

        startActivity(intent);
    }

    private void openHome() {
        // When not launched after the splash screen, nothing is started here and the caller only
        // finishes this activity.
        if (fromSplashScreen) {
            Intent intent = new Intent(this, HomeActivity.class);

            buildIntentWithDeeplinkPath(intent);

            setDeeplinkReadyToBeProcessed();
            sendVipPageViewIfNew();

            startActivity(intent);
        }
    }

    private void showEditOrRepost(boolean repostAutomatically) {
        if (isInExcludedCategory(mAd)) {
            postUnavailableError();
        } else {
            mHandler.post(() -> openMyAdsAndFinish(repostAutomatically));
        }
    }

    private void openMyAdsAndFinish(boolean repostAutomatically) {
        openMyAds(repostAutomatically);
        finish();
    }

    private boolean isInExcludedCategory(Ad ad) {
        Category category = CategoryManager.getInstance().getCategory(ad.getCategoryId());
        // Returns true when the ad's category, or one of its parents, matches a configured
        // edit-blocked id. The loop stops at the first match.
        for (String adId : PostAdConfig.getInstance().getEditBlockedCategoryIds()) {
            if (category.equalsOrHasParent(adId)) {
                return true;
            }
        }

        return false;
    }

    private void openLogin(String repostUrl) {
        Intent intent = new Intent(this, LinkedLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("repostUrl", repostUrl);

        buildIntentWithDeeplinkPath(intent);

        // Unlike openMyAds and openHome, no page view is sent on the login path.
        setDeeplinkReadyToBeProcessed();

        startActivity(intent);
        finish();
    }

    private void postExpiredError() {
        // Posted through mHandler because callers can run on onAdLoaded's background thread.
        mHandler.post(() -> showExpiredError());
    }

    private void showExpiredError() {
        ToastUtils.showToast(R.string.ExpiredAdIsNotAvailableToEdit, Toast.LENGTH_LONG);
        openHome();
        finish();
    }

    private void postUnavailableError() {
        mHandler.post(() -> showUnavailableError());
    }

    private void showUnavailableError() {
        ToastUtils.showToast(R.string.SorryThisAdIsNotAvailableToEdit, Toast.LENGTH_LONG);
        openHome();
        finish();
    }
}
