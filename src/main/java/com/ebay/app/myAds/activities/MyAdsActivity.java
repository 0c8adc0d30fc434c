/*
 * Hosts the My Ads screen around a MyAdsFragment and keeps the surrounding views in step with
 * login and ad state. onStart rebuilds the promotion banner, registers on the EventBus and adds
 * one profile listener and two ad-list listeners; onStop removes them, so callbacks arrive only
 * between those two calls. Delivered ad lists drive both the empty-state view and
 * DeepLinkAdListener, which consumes ad ids from the launch intent to open the editor or details,
 * or to repost the ad. A matching profile update can start a payment tutorial once, and EventBus
 * events toggle the progress bar or show repost snackbars.
 */
package com.ebay.app.myAds.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.activities.WebViewActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.Banner;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.repositories.ObservableRepository;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.BannerUtils;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.TrackingHelper;
import com.ebay.app.common.shortcuts.ShortcutResolver;
import com.ebay.app.common.adDetails.AdRepostAction;
import com.ebay.app.common.adDetails.events.AdRepostedEvent;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.FeatureRules;
import com.ebay.app.featurePurchase.events.PurchaseStartedEvent;
import com.ebay.app.featurePurchase.events.PurchaseFinishedEvent;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.events.MyAdsDeepLinkEvent;
import com.ebay.app.myAds.fragments.MyAdsFragment;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.myAds.MyAdsNavigator;
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.postAd.activities.EditAdActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.views.AdListUserProfileView;
import com.ebay.core.utils.StringUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyAdsActivity extends BaseActivity2 {
    private View bottomButtonSet;
    private FloatingActionButton floatingActionButton;
    private ImageView bannerIcon;
    private TextView bannerTitle;
    private TextView bannerDesc;
    private TextView ctaButtonTitle;
    private View promotionBanner;
    private RelativeLayout ctaButton;
    private AdListUserProfileView userProfileView;
    private P2pPaymentConfig p2pConfig;
    private UserProfile userProfile;
    private View noAdsContainer;
    /**
     * Set from the launch intent in onCreate; onStart acts on it once, then clears both the field
     * and the extra.
     */
    private boolean linkedOutToMyAds = false;
    /**
     * Checks the launch intent for deep-link extras each time the repository delivers a full ad
     * list.
     */
    private AdRepository.AdUpdatedListener deepLinkListener = new DeepLinkAdListener();
    /**
     * Every profile update goes through handleProfileUpdate, which drops profiles that belong to
     * other users.
     */
    private ObservableRepository.Listener<UserProfile> profileListener = new ObservableRepository.Listener<UserProfile>() {
        @Override
        public void onItemUpdated(String id, UserProfile userProfile) {
            handleProfileUpdate(userProfile);
        }
    };
    /**
     * Recomputes the empty state whenever the list is delivered, grows or shrinks; an update to a
     * single ad does not change the count, so it is ignored.
     */
    private AdRepository.AdUpdatedListener adsRefreshListener = new AdRepository.AdUpdatedListener() {
        @Override
        public void onDeliverAdsList(List<Ad> list, boolean z) {
            updateEmptyState();
        }

        @Override
        public void onAdAdded(int position, Ad ad) {
            updateEmptyState();
        }

        @Override
        public void onAdUpdated(Ad ad) {}

        @Override
        public void onAdRemoved(Ad ad) {
            updateEmptyState();
        }
    };

    /**
     * Posted with runOnUiThread so the view is changed on the UI thread even when a listener calls
     * this from another thread. A logged-out user always sees the no-ads view; when logged in, 3
     * ads hide it and 0 ads show it.
     */
    private void updateEmptyState() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!UserAccountManager.getInstance().isLoggedIn() || MyAdsRepository.getInstance().getCurrentSize() == 0) {
                    showNoAdsView();
                } else {
                    hideNoAdsView();
                }
            }
        });
    }

    private void hideNoAdsView() {
        // 8 is View.GONE, so the container takes no layout space.
        this.noAdsContainer.setVisibility(8);
    }

    private void showNoAdsView() {
        this.noAdsContainer.setVisibility(0);
    }

    /**
     * Returns false until a matching profile has been cached, so a missing profile counts as not
     * linked.
     */
    boolean isPaypalLinked() {
        UserProfile userProfile = this.userProfile;
        return userProfile != null && userProfile.isP2pPaypalLinked();
    }

    /**
     * Accepts only a profile for the currently logged-in user, so a profile for another user never
     * replaces the cached one or triggers the tutorial.
     */
    private void handleProfileUpdate(UserProfile userProfile) {
        if (userProfile != null && UserAccountManager.getInstance().isLoggedIn() && UserAccountManager.getInstance().getUserId().equals(userProfile.getUserId())) {
            this.userProfile = userProfile;
            startMarketingCarouselIfRequested();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.linkedOutToMyAds = getIntent() != null && getIntent().getBooleanExtra("isLinkedOutToMyAds", false);
        View bottomButtonView = findViewById(R.id.bottom_button_set);
        this.bottomButtonSet = bottomButtonView;
        // The bottom button set may be absent from this layout, hence the null check; when present
        // it is hidden (8 is View.GONE).
        if (bottomButtonView != null) {
            bottomButtonView.setVisibility(8);
        }
        this.floatingActionButton = (FloatingActionButton) findViewById(R.id.floating_action_button);
        this.floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyAdsActivity.this.onPostAdClicked(view);
            }
        });
        // Runs after floatingActionButton is assigned, because the confirmation snackbar is
        // anchored to that button.
        trackBumpUpConfirmation();
        this.userProfileView = (AdListUserProfileView) findViewById(com.ebay.gumtree.za.R.id.userProfileView);
        this.userProfileView.setVisibility(0);
        this.userProfileView.setEditable(false);
        ShortcutResolver.getInstance(AppContext.getContext()).handleArguments(getArguments());
        this.p2pConfig = P2pPaymentConfig.getInstance();
        View noAdsView = findViewById(R.id.my_ads_no_ads_container);
        this.noAdsContainer = noAdsView;
        // Starts visible (0 is View.VISIBLE) until updateEmptyState in onStart decides from the
        // login state and the ad count.
        noAdsView.setVisibility(0);
    }

    private void onPostAdClicked(View view) {
        // A logged-out user triggers an extra login/registration event before the generic CTA
        // event; both cases still open PostActivity.
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            new AnalyticsTracker().withCommonParameters().category("PostAdCategory").label("MyAds").sendEvent("LoginRegChoice");
        }
        new AnalyticsTracker().withCommonParameters().sendEvent("PostAdCTAClicked");
        gotoActivity(PostActivity.class);
    }

    /**
     * Runs on every onStart, so views are looked up and the banner is re-evaluated each time the
     * screen comes back. The banner is shown only when the user is logged in and the MyAds banner
     * exists and is active. Its texts and CTA are filled in from BannerUtils in either case, even
     * when banner is null.
     */
    private void setupPromotionBanner() {
        final Banner banner = BannerUtils.getBanner("MyAds");
        this.promotionBanner = findViewById(R.id.promotion_banner);
        this.bannerIcon = (ImageView) findViewById(R.id.banner_icon);
        this.bannerDesc = (TextView) findViewById(R.id.banner_desc);
        this.bannerTitle = (TextView) findViewById(R.id.banner_title);
        this.ctaButtonTitle = (TextView) findViewById(R.id.CTA_btn_title);
        this.ctaButton = (RelativeLayout) findViewById(R.id.btn_CTA);
        if (UserAccountManager.getInstance().isLoggedIn() && banner != null && banner.getActive()) {
            this.promotionBanner.setVisibility(0);
        } else {
            this.promotionBanner.setVisibility(8);
        }
        this.bannerIcon.setImageResource(BannerUtils.getIconResId(banner));
        this.bannerTitle.setText(BannerUtils.getTitle(banner));
        this.bannerDesc.setText(BannerUtils.getDescription(banner));
        this.ctaButtonTitle.setText(BannerUtils.getCtaTitle(banner));
        this.ctaButtonTitle.setTextColor(BannerUtils.getCtaTextColor(banner));
        // The CTA is disabled when the banner has no URL, so an empty link never opens a web view.
        this.ctaButton.setEnabled(!BannerUtils.getCtaUrl(banner).isEmpty());
        // The URL and title are read again on each click from the banner captured at setup.
        this.ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AnalyticsTracker().category("MyAds").label(BannerUtils.getTitle(banner)).sendEvent("BannerCTA");
                MyAdsActivity.this.openWebView(view, BannerUtils.getCtaUrl(banner), BannerUtils.getTitle(banner));
            }
        });
    }

    /**
     * Starts WebViewActivity from the clicked view's context, in external-website mode with the
     * given URL and title.
     */
    private void openWebView(View view, String url, String title) {
        Intent intent = new Intent(view.getContext(), WebViewActivity.class);
        intent.putExtra("WebViewContent", "ExternalWebsite");
        intent.putExtra("WebViewUrl", url);
        intent.putExtra("WebViewTitle", title);
        view.getContext().startActivity(intent);
    }

    /**
     * The flag is cleared after the first matching profile, whether or not the tutorial launched,
     * so later updates such as the onResume refresh do not relaunch it.
     */
    private void startMarketingCarouselIfRequested() {
        if (hasMarketingCarouselFlag()) {
            startPayPalTutorialIfNeeded();
            getArguments().putBoolean("StartMarketingCarousel", false);
        }
    }

    private boolean hasMarketingCarouselFlag() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean("StartMarketingCarousel", false);
    }

    /**
     * Launches only when the cached profile is not linked and P2P payments are enabled. It goes
     * through launchWithDeeplink, so any pending deep-link path is attached to the tutorial
     * intent.
     */
    private void startPayPalTutorialIfNeeded() {
        if (!isPaypalLinked() && this.p2pConfig.isP2pPaymentsEnabled()) {
            trackPayPalLinkBegin();
            launchWithDeeplink(new Intent(this, PayPalMarketingTutorialActivity.class));
        }
    }

    private void trackPayPalLinkBegin() {
        new AnalyticsTracker().pageName("MyAdsMain").label("origin=PayPalIcon").sendEvent("P2PPaymentLinkBegin");
    }

    /**
     * Only shows the repost confirmation snackbar when the bump_up_confirmation argument is true;
     * no tracking call is made.
     */
    private void trackBumpUpConfirmation() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean("bump_up_confirmation", false)) {
            showRepostConfirmation();
        }
    }

    private void showRepostConfirmation() {
        ToastUtils.makeSnackbar(this.floatingActionButton, R.string.Repost_confirmationToast, 0).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt on each start, so a login change made while the screen was stopped is reflected.
        setupPromotionBanner();
        // Guarded because onStart runs again after every onStop, and EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        AdListUserProfileView adListUserProfileView = this.userProfileView;
        if (adListUserProfileView != null) {
            adListUserProfileView.refresh();
        }
        UserProfileRepository.getInstance().addListener(this.profileListener);
        // Both ad listeners are added before the forced refresh, so a list delivered by that
        // refresh reaches both of them.
        MyAdsRepository.getInstance().addAdUpdatedListener(this.deepLinkListener);
        MyAdsRepository.getInstance().addAdUpdatedListener(this.adsRefreshListener);
        // Sets the empty state at once from the current data instead of waiting for a delivery.
        updateEmptyState();
        if (AppConfig.getInstance().isMyAdsForceRefreshEnabled() && UserAccountManager.getInstance().isLoggedIn()) {
            MyAdsRepository.getInstance().forceRefresh();
        }
        // Removing the extra and resetting the field makes the linked-out navigation run once; a
        // recreated activity re-reads the intent in onCreate and no longer finds the extra.
        if (this.linkedOutToMyAds) {
            getIntent().removeExtra("isLinkedOutToMyAds");
            MyAdsNavigator.getInstance().handleLinkedOut((Activity) this);
            this.linkedOutToMyAds = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refreshed profile comes back through profileListener, which was registered in
        // onStart and may start the marketing carousel.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            UserProfileRepository.getInstance().refresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_ads_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Help center only records a tracking event, then falls through to
        // super.onOptionsItemSelected instead of returning true.
        if (menuItem.getItemId() == R.id.action_help_center) {
            TrackingHelper.track("PostAdCategory", "HelpCenter");
        }
        if (menuItem.getItemId() == R.id.action_settings) {
            openSettings();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * Mirrors the registrations made in onStart, so no event or repository callback reaches the
     * activity while it is stopped.
     */
    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        UserProfileRepository.getInstance().removeListener(this.profileListener);
        MyAdsRepository.getInstance().removeAdUpdatedListener(this.deepLinkListener);
        MyAdsRepository.getInstance().removeAdUpdatedListener(this.adsRefreshListener);
        super.onStop();
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.my_ads_activity;
    }

    @Override
    protected String getActivityTitle() {
        return "";
    }

    @Subscribe
    public void onEvent(PurchaseStartedEvent purchaseStartedEvent) {
        showProgressBar();
    }

    @Subscribe
    public void onEvent(PurchaseFinishedEvent purchaseFinishedEvent) {
        hideProgressBar();
    }

    /**
     * A repost without extras gets a plain snackbar. With extras, a snackbar appears only when
     * nudge_bump_up is true, and it offers the bump_up feature as its action. Extras without the
     * nudge show nothing.
     */
    @Subscribe
    public void onEvent(AdRepostedEvent event) {
        Bundle extras = event.getExtras();
        if (extras == null) {
            showRepostedToast();
            return;
        }
        if (extras.getBoolean("nudge_bump_up", false)) {
            PurchasableFeature purchasableFeature = (PurchasableFeature) extras.getParcelable("bump_up");
            showRepostSnackbar(event.getAd(), purchasableFeature);
        }
    }

    private void showRepostedToast() {
        ToastUtils.makeSnackbar(this.floatingActionButton, R.string.Reposted, 0).show();
    }

    /**
     * Without a feature the snackbar has no action; with one, the action label comes from
     * FeatureRules and tapping it orders that feature for this ad.
     */
    private void showRepostSnackbar(final Ad ad, final PurchasableFeature purchasableFeature) {
        Snackbar snackbar = ToastUtils.makeSnackbar(this.floatingActionButton, R.string.Reposted, 0);
        if (purchasableFeature != null) {
            snackbar.setAction(new FeatureRules().getFeatureDetails(purchasableFeature).shortFeatureNameId, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyAdsActivity.this.repostAd(ad, purchasableFeature);
                }
            });
        }
        snackbar.show();
    }

    /**
     * Builds a single-ad order at the MY_ADS selling point, adds the feature and marks the order
     * as a repost before handing it to the configured purchase flow.
     */
    protected void repostAd(Ad ad, PurchasableFeature purchasableFeature) {
        PurchasableItemOrder purchasableItemOrder = new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.MY_ADS);
        purchasableItemOrder.addFeatureToOrder(ad.getId(), purchasableFeature);
        purchasableItemOrder.setRepost(true);
        AppConfig.getInstance().getPurchaseFlowStarter(this).startPurchase(purchasableItemOrder);
    }

    @Override
    public BaseFragment getInitialFragment() {
        return new MyAdsFragment();
    }

    @Override
    protected void configureSupportActionBar() {
        // Nothing is configured when the layout has no toolbar, and the title update runs only
        // once the support action bar exists.
        if (this.mActionBarToolbar != null) {
            setSupportActionBar(this.mActionBarToolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
                supportActionBar.setHomeButtonEnabled(isHomeButtonEnabled());
                supportActionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());
                updateActionBarTitle();
            }
        }
    }

    private void notifyMyAdsChanged() {
        EventBus.getDefault().post(new MyAdsDeepLinkEvent());
    }

    /**
     * Order matters: the pending deep-link path is added to the intent before clearDeeplinkPath
     * discards it, and subscribers are notified before the activity starts.
     */
    private void launchWithDeeplink(Intent intent) {
        buildIntentWithDeeplinkPath(intent);
        clearDeeplinkPath();
        EventBus.getDefault().post(new MyAdsDeepLinkEvent(false));
        startActivity(intent);
    }

    /**
     * Once the ads are delivered, opens the ad named in the launch intent for editing or in details,
     * or reposts it when requested.
     */
    private class DeepLinkAdListener extends AdRepository.AdUpdatedListener.AdUpdatedListenerAdapter {
        private DeepLinkAdListener() {
        }

        /**
         * Only full list deliveries are handled here; this class does not override the other
         * callbacks.
         */
        @Override
        public void onDeliverAdsList(List<Ad> list, boolean z) {
            routeToAdEditOrDetails();
        }

        /**
         * Each extra falls back to null or false when the activity has no intent.
         */
        private void routeToAdEditOrDetails() {
            String editAdId;
            boolean editingBlocked;
            boolean repostAutomatically;
            String adId = null;
            if (MyAdsActivity.this.getIntent() != null) {
                editAdId = MyAdsActivity.this.getIntent().getStringExtra("editAdIdKey");
            } else {
                editAdId = null;
            }
            if (MyAdsActivity.this.getIntent() != null) {
                adId = MyAdsActivity.this.getIntent().getStringExtra("adId");
            }
            if (MyAdsActivity.this.getIntent() == null || !MyAdsActivity.this.getIntent().getBooleanExtra("editingBlocked", false)) {
                editingBlocked = false;
            } else {
                editingBlocked = true;
            }
            if (MyAdsActivity.this.getIntent() == null || !MyAdsActivity.this.getIntent().getBooleanExtra("repostAutomatically", false)) {
                repostAutomatically = false;
            } else {
                repostAutomatically = true;
            }
            MyAdsRepository repository = MyAdsRepository.getInstance();
            Ad ad = repository.getAd(adId);
            // Proceeds when either id names an ad in the repository; for example, an unknown adId
            // with a known editAdIdKey still routes to the editor. When neither id matches, the
            // extras stay in the intent for the next delivery and only the change event is posted.
            if (ad != null || repository.getAd(editAdId) != null) {
                // The four extras are removed before acting, so a later delivery does not route
                // again.
                Intent intent = MyAdsActivity.this.getIntent();
                intent.removeExtra("adId");
                intent.removeExtra("editAdIdKey");
                intent.removeExtra("editingBlocked");
                intent.removeExtra("repostAutomatically");
                MyAdsActivity.this.setIntent(intent);
                // An automatic repost needs the ad found by adId; an ad found only through
                // editAdIdKey goes on to navigation instead.
                if (repostAutomatically && ad != null) {
                    new AdRepostAction(ad).execute();
                    MyAdsActivity.this.notifyMyAdsChanged();
                    return;
                }
                // A blocked edit or an empty edit id opens details, otherwise EditAdActivity
                // opens; for example, editAdIdKey set with editingBlocked false opens the editor.
                Intent targetIntent = new Intent(MyAdsActivity.this, editingBlocked ? MyAdsAdDetailsActivity.class : StringUtils.isNullOrEmpty(editAdId) ? MyAdsAdDetailsActivity.class : EditAdActivity.class);
                targetIntent.putExtra("args", new Bundle());
                targetIntent.putExtra("ParentActivity", MyAdsActivity.class.getName());
                targetIntent.putExtra("adId=", adId);
                targetIntent.putExtra("editingBlocked", editingBlocked);
                targetIntent.putExtra("editAdIdKey", editAdId);
                // Going through launchWithDeeplink attaches the pending deep-link path to the
                // target intent.
                MyAdsActivity.this.launchWithDeeplink(targetIntent);
                return;
            }
            MyAdsActivity.this.notifyMyAdsChanged();
        }
    }
}
