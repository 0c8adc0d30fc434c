/*
 * Runs the app's home screen: a search bar that expands into recent-search and suggestion panels,
 * a location selector, a post-ad button, and a scrolling staggered grid whose collapsing header,
 * fading controls and sliding category card are all derived from how far the list has scrolled. A
 * cached A/B flag picks one of two layouts, and most setup and scroll code branches on it.
 * onCreate finds views in a fixed order because setupFeed fires a synthetic scroll that needs the
 * search card, category card, FAB and drawer views already found. On each window focus gain,
 * onWindowFocusChanged compares the stored location ids and GPS flag with the current ones to
 * decide whether to refresh the feed. Location, permission, feed-state and tooltip signals arrive
 * as EventBus events between onStart and onStop, and results from the location, login and voice
 * screens come back through onActivityResult, where each request code selects one branch.
 */
package com.ebay.app.home.activities;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.R;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.abTesting.AbTestFeature;
import com.ebay.app.abTesting.AbTestHomeFeed;
import com.ebay.app.abTesting.AbTestLabels;
import com.ebay.app.abTesting.AbTestSearchRedirect;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.apptentive.ApptentiveEvent;
import com.ebay.app.common.apptentive.ApptentiveEventState;
import com.ebay.app.common.apptentive.ApptentiveManager;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.events.LocationSelectedEvent;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.LocationDialogFragment;
import com.ebay.app.common.glide.GlideHelper;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.events.LocationChangedEvent;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.networking.PushTokenProvider;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.tooltip.types.HomeFeedHeaderTooltip;
import com.ebay.app.common.tooltip.types.LocationTooltip;
import com.ebay.app.common.utils.AnimationConfig;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.CubicBezierInterpolator;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.common.utils.HideKeyboardListener;
import com.ebay.app.common.utils.NetworkErrorListener;
import com.ebay.app.common.utils.ResumeTracker;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.StatusBarHelper;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.common.utils.VoiceSearchUtils;
import com.ebay.app.common.views.ExpandableFab;
import com.ebay.app.common.views.MaxHeightLinearLayout;
import com.ebay.app.common.views.TooltipView;
import com.ebay.app.common.views.tooltip.TooltipPopup;
import com.ebay.app.favorites.repositories.FavoritesRepository;
import com.ebay.app.home.adapters.HomeFeedAdapter;
import com.ebay.app.home.config.HomeConfig;
import com.ebay.app.home.events.DialogDismissedEvent;
import com.ebay.app.home.events.EmptyFeedEvent;
import com.ebay.app.home.events.FeedRefreshEvent;
import com.ebay.app.home.events.HeaderInfoClickedEvent;
import com.ebay.app.home.events.HeaderLocationClickedEvent;
import com.ebay.app.home.events.HomeFeedHeaderLoadedEvent;
import com.ebay.app.home.events.HomeFeedPopulatedEvent;
import com.ebay.app.home.events.LocationPermissionEvent;
import com.ebay.app.home.repositories.HomeRepositoryListener;
import com.ebay.app.home.views.HomepageFeedCategoryView;
import com.ebay.app.home.views.LocationPermissionDialog;
import com.ebay.app.home.views.NotificationBadgeView;
import com.ebay.app.home.views.TextCta;
import com.ebay.app.home.views.presenters.HomeFeedPresenter;
import com.ebay.app.home.welcome.WelcomeDialog;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.notificationCenter.utils.NotificationCenterSettings;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.CategoryKeywordMatcher;
import com.ebay.app.search.SavedSearchChecker;
import com.ebay.app.search.activities.LocationSearchActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity;
import com.ebay.app.search.fragments.SearchSuggestionsFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.recentSearch.fragments.RecentSearchFragment;
import com.ebay.app.search.repositories.SearchRepository;
import com.ebay.app.search.savedSearch.events.SavedSearchClearEvent;
import com.ebay.app.search.views.SearchSuggestionsView;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig2;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfigHolder;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.LoginStateManager;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.ebay.app.userAccount.login.smartLock.SmartLockCallback;
import com.ebay.app.userAccount.login.smartLock.SmartLockHelper;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.ebay.app.userAccount.register.activate.fragments.ActivateAccountFragment;
import com.ebay.core.utils.Logger;
import com.ebay.core.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen activity; besides its lifecycle methods it serves as text watcher and editor-action
 * listener for the search field, as swipe-refresh, dialog, permission and network-error listener,
 * as the home feed presenter's view, and as the callback target for the recent-search and
 * suggestion panels.
 */
public class HomeActivity extends BaseActivity2 implements
        TextWatcher,
        TextView.OnEditorActionListener,
        SwipeRefreshLayout.OnRefreshListener,
        BaseDialogFragment.DialogCallback,
        NetworkErrorListener,
        HideKeyboardListener,
        HomeRepositoryListener,
        HomeFeedPresenter.HomePresenterListener,
        PermissionsChecker.PermissionListener,
        RecentSearchFragment.RecentSearchListener,
        SearchSuggestionsView.SearchSuggestionListener {

    /**
     * Supplies the analytics A/B label sent with post-ad events, and decides in
     * updateFabVisibility whether the post FAB is shown at all.
     */
    private AbTestLabels abTestLabels = new AbTestLabels();
    private HomeFeedAdapter feedAdapter;
    private CardView categoryCard;
    private HomepageFeedCategoryView categoryView;
    private ExpandableFab postFab;
    private SmartLockHelper smartLockHelper;
    private SearchSuggestionsFragment searchFragment;
    private ResumeTracker resumeTracker;

    private RecyclerView feedRecyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private TextCta ctaContainer;
    private FrameLayout drawerIndicator;
    private LinearLayout locationContainer;
    private ImageView voiceIcon;
    private ImageView searchIcon;
    private View toolbarBadge;
    private EditText searchEditText;
    private CardView searchContainerCard;
    private MaxHeightLinearLayout expandedSearchContainer;
    private View expandedSearchScrim;
    private RelativeLayout collapsingContent;
    private ImageView productImage;
    private int toolbarCollapsedHeight;
    private int expandedHeight;
    private TextView locationText;
    private TextView locationCountText;
    private LocationPermissionDialog permissionDialog;

    /**
     * Smart Lock login callback
     */
    private SmartLockCallback smartLockCallback = new SmartLockCallback() {
        // Both callbacks move their work onto the UI thread with runOnUiThread before acting, so
        // they behave the same whichever thread the smart lock helper calls them on.
        @Override
        public void onLoginHintReceived(final String email, final SocialLoginProvider socialProvider) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    smartLockLogin(email, socialProvider);
                }
            });
        }

        @Override
        public void onAutoLoginCompleted() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.debug(TAG, "Smart lock auto login completed");
                }
            });
        }
    };

    /**
     * True while the scrim fades in or out; expandSearch, collapseSearch and afterTextChanged
     * check it so a second expand or collapse, or suggestion loading, cannot start mid-animation.
     */
    private boolean isAnimating = false;

    /**
     * Login state from the last check; shouldScrollToTop compares it with the current state to
     * detect a login or logout that happened since then.
     */
    private boolean lastUserLoggedIn = false;

    private float scrollProgress = 0;

    /**
     * Null until isFeedLayout first reads the A/B flag; after that it holds the result for the
     * activity's lifetime, so the layout choice cannot change mid-session.
     */
    private Boolean feedEnabled = null;
    /**
     * Becomes true once computeFeedTopPadding has used the measured category card height; until
     * then each scroll recomputes the feed padding.
     */
    private boolean categoryShown = false;
    /**
     * GPS flag as last seen by this screen; a difference from the stored flag on focus gain counts
     * as a location change and refreshes the feed.
     */
    private boolean lastUseGpsOnHomeFeed = false;
    /**
     * Location ids the feed was last loaded for; compared on focus gain with LocationManager's ids
     * and persisted through StateUtils as the home search locations.
     */
    private ArrayList<String> locationIds = new ArrayList<>();

    /**
     * The four interpolators map the scroll fraction to the CTA alpha, product-image alpha,
     * side-control alpha and collapsing header height; their value and fraction ranges are
     * rewritten once in initInterpolatorRange.
     */
    private CubicBezierInterpolator toolbarInterpolator = new CubicBezierInterpolator(0, .05f, 1, 0, AnimationConfig.CURVE_FAST_OUT);
    private CubicBezierInterpolator searchInterpolator = new CubicBezierInterpolator(.2f, .25f, 1, 0, AnimationConfig.CURVE_EASE_OUT);
    private CubicBezierInterpolator fadeInterpolator = new CubicBezierInterpolator(.65f, .9f, 1, 0, AnimationConfig.CURVE_FAST_OUT);
    private CubicBezierInterpolator expandInterpolator = new CubicBezierInterpolator(.2f, 1, 1, 0, AnimationConfig.CURVE_LINEAR);
    private TextView noAdsTitle;
    private TextView noAdsText;
    private Button retryButton;
    private HomeFeedPresenter presenter;
    private ConstraintLayout noAdsView;
    private NotificationBadgeView notificationBadge;
    private TooltipView homeTooltip;
    private TooltipView notificationTooltip;
    private AbTestHomeFeed homeFeedConfig;

    /**
     * Derives every scroll effect from one number, the scroll fraction, and is also called
     * directly with dx = dy = 0 to refresh the effects without a real scroll.
     */
    private RecyclerView.OnScrollListener feedScrollListener = new RecyclerView.OnScrollListener() {
        Rect scrollRect = new Rect();
        Rect windowRect = new Rect();

        float firstChildTop;
        float paddingTop;
        float scrollFraction;

        // Limits initInterpolatorRange to the first onScrolled call, so ranges are fixed from the
        // paddingTop present at that moment and do not follow later padding changes.
        boolean firstScroll = true;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // getChildAt(0) is the first attached child, not necessarily adapter position 0; with
            // no children the padding top is used, which yields a fraction of 0.
            View firstChild = layoutManager.getChildAt(0);
            firstChildTop = (firstChild == null)
                    ? recyclerView.getPaddingTop()
                    : firstChild.getTop();
            paddingTop = recyclerView.getPaddingTop();

            // Fraction of the top padding scrolled away: with paddingTop 600, a first child top of
            // 600 gives 0, a top of 150 gives 0.75, and a negative top (header scrolled under the
            // toolbar) gives more than 1.
            scrollFraction = 1f - firstChildTop / paddingTop;

            initInterpolatorRange();

            float scrollTranslation = computeCollapsingHeight();
            // The header height follows the expand interpolator; in the feed layout start and end
            // values are both the collapsed height, so the height stays fixed there.
            collapsingContent.getLayoutParams().height = (int) scrollTranslation;
            collapsingContent.requestLayout();

            if (ctaContainer != null) {
                float ctaAlpha = toolbarInterpolator.getInterpolation(scrollFraction);
                ctaContainer.setAlpha(ctaAlpha);
                // Views are set to GONE at zero alpha so fully faded controls no longer take
                // touches or space.
                ctaContainer.setVisibility(ctaAlpha == 0f ? View.GONE : View.VISIBLE);
            }

            // categoryCard is found only in the feed layout, so the FAB text, category slide and
            // padding retry run only there.
            if (categoryCard != null) {
                updateFab(dy, scrollFraction);

                // Padding is recomputed on scroll only while the measured category height has not
                // been applied yet.
                if (!categoryShown) {
                    updateFeedPadding();
                }
            }

            // The location row and drawer button share one alpha so they fade out together once
            // the header has collapsed.
            float fadeAlpha = fadeInterpolator.getInterpolation(scrollFraction);
            if (locationContainer != null) {
                locationContainer.setAlpha(fadeAlpha);
                locationContainer.setVisibility(fadeAlpha == 0f ? View.GONE : View.VISIBLE);
            }

            if (drawerIndicator != null) {
                drawerIndicator.setAlpha(fadeAlpha);
                drawerIndicator.setVisibility(fadeAlpha == 0f ? View.GONE : View.VISIBLE);
            }

            updateSearchIcon();

            if (productImage != null) {
                productImage.setAlpha(searchInterpolator.getInterpolation(scrollFraction));
            }
        }

        private void initInterpolatorRange() {
            if (firstScroll) {
                firstScroll = false;

                // Feed layout keeps the header at the collapsed height throughout; the other
                // layout shrinks it from the expanded header height down to the collapsed toolbar
                // height.
                if (isFeedLayout()) {
                    expandInterpolator.setStartValue(getCollapsedToolbarHeight());
                    expandInterpolator.setEndValue(getCollapsedToolbarHeight());
                } else {
                    expandInterpolator.setStartValue(getExpandedHeight());
                    expandInterpolator.setEndValue(getCollapsedToolbarHeight());
                }

                // Share of the top padding taken up by the collapse: expanded 400, collapsed 100
                // and paddingTop 600 give 300 / 600 = 0.5.
                float ctaRange = (getExpandedHeight() - getCollapsedToolbarHeight()) / paddingTop;
                // sideRange reads the expand interpolator's start fraction before the feed branch
                // overwrites it, so it includes the value set at construction; with a start of 0.2
                // and the 0.5 above it is 0.7.
                float sideRange = ctaRange + expandInterpolator.getStartFraction();
                // In the feed layout the expand interpolator spans the whole 0 to 1 range;
                // otherwise only its end fraction moves, to sideRange.
                if (isFeedLayout()) {
                    expandInterpolator.setStartFraction(0.0f);
                    expandInterpolator.setEndFraction(1.0f);
                } else {
                    expandInterpolator.setEndFraction(sideRange);
                }
                // Side controls fade over a 0.1-wide window ending 0.1 before sideRange; with
                // sideRange 0.7 that is fractions 0.5 to 0.6.
                fadeInterpolator.setStartFraction(sideRange - .2f);
                fadeInterpolator.setEndFraction(sideRange - .1f);
            }
        }

        // The interpolated value is truncated to whole pixels before being used as the header's
        // layout height.
        private int computeCollapsingHeight() {
            return (int) expandInterpolator.getInterpolation(scrollFraction);
        }
    };

    /**
     * Slides the category card, passes the search bar's visible bounds to the category view, and
     * shows the FAB label only near the top of the list.
     */
    private void updateFab(int dy, float value) {
        updateCategoryTranslation(dy);
        updateCategoryBounds();
        // Below a scroll fraction of 0.02 the list counts as at the top, e.g. 6 px scrolled over a
        // 600 px padding gives 0.01.
        final boolean isTop = value < 0.02f ? true : false;

        // Visibility changes only when it differs from the current state, so repeated scroll
        // callbacks do not keep resetting the label.
        if (isTop && postFab.getFabTextVisibility() != View.VISIBLE) {
            postFab.setFabTextVisibility(View.VISIBLE);
        } else if (!isTop && postFab.getFabTextVisibility() == View.VISIBLE) {
            postFab.setFabTextVisibility(View.GONE);
        }
    }

    /**
     * Moves the category card up with the list by adding the negative scroll delta to its
     * translation, capping each step at the gap left above the search bar.
     */
    private void updateCategoryTranslation(int dy) {
        Rect visibleCategoryRect = new Rect();
        Rect visibleSearchRect = new Rect();
        categoryCard.getGlobalVisibleRect(visibleCategoryRect);
        searchContainerCard.getGlobalVisibleRect(visibleSearchRect);

        // Room left between the bottoms of the visible category and search cards, minus a 3 dp
        // margin; both rects are the on-screen visible parts, so the gap shrinks as the card
        // slides under the search bar.
        int searchCategoryBottomGap = visibleCategoryRect.bottom - visibleSearchRect.bottom - ToastUtils.dpToPx(this, 3);
        // Translation 0, dy 20, gap 100 gives -20; a next dy of 150 with gap 80 is capped to -20 -
        // 80 = -100; scrolling back with dy -50 gives -50.
        int itemMargin = (dy >= searchCategoryBottomGap)
                ? (int) categoryCard.getTranslationY() - searchCategoryBottomGap
                : (int) categoryCard.getTranslationY() - dy;

        // A positive result is clamped to 0, so the card never moves below its laid-out position:
        // from -50 a dy of -80 would give 30 and becomes 0.
        if (itemMargin > 0) {
            categoryCard.setTranslationY(0f);
        } else {
            categoryCard.setTranslationY(itemMargin);
        }
    }

    /**
     * Returns early unless the category card, its view and the search card are all present, which
     * holds only in the feed layout.
     */
    private void updateCategoryBounds() {
        if (categoryCard == null || searchContainerCard == null || categoryView == null) {
            return;
        }

        Rect searchVisibleRect = new Rect();
        searchContainerCard.getGlobalVisibleRect(searchVisibleRect);

        categoryView.updateSearchBarBounds(searchVisibleRect);
    }

    /**
     * Also creates homeFeedConfig as a side effect; onCreate reads homeFeedConfig after earlier
     * isFeedLayout calls, and onWindowFocusChanged checks isFeedLayout before reading it.
     */
    private boolean isFeedLayout() {
        if (feedEnabled == null) {
            homeFeedConfig = new AbTestHomeFeed();
            feedEnabled = homeFeedConfig.isEnabled();
        }

        return feedEnabled;
    }

    /**
     * The margin is read from the swipe-refresh layout in the feed layout and from the recycler
     * view otherwise, so the matching view must already be found; the cast assumes a
     * RelativeLayout parent, and null layout params give 0.
     */
    private int getSearchTopMargin() {
        if (isFeedLayout()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) swipeRefresh.getLayoutParams();
            if (params != null) {
                return params.topMargin;
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedRecyclerView.getLayoutParams();
            if (params != null) {
                return params.topMargin;
            }
        }

        return 0;
    }

    /**
     * A Google hint while Google login is on and contacts is not yet granted asks for contacts
     * first, and login resumes from onPermissionGranted with a fixed hint string; any other hint
     * opens login directly with the received email.
     */
    private void smartLockLogin(final String username, final SocialLoginProvider provider) {
        if (provider == SocialLoginProvider.GOOGLE && shouldShowContactsLogin()) {
            requestContactsPermission();
        } else {
            launchLogin(username, provider);
        }
    }

    /**
     * The hint and provider travel inside the "args" bundle; the provider is omitted when null,
     * and "activity" names this class as the caller.
     */
    private void launchLogin(final String username, final SocialLoginProvider provider) {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        Bundle intentArgs = new Bundle();
        intentArgs.putString("UsernameHint", username);
        if (provider != null) {
            intentArgs.putSerializable("SocialLoginProviderForHint", provider);
        }
        loginIntent.putExtra("args", intentArgs);
        loginIntent.putExtra("activity", HomeActivity.class.getName());
        startActivity(loginIntent);
    }

    /**
     * Replacing the stored intent lets handleRepostUrl, which runs on focus gain, read extras from
     * the newest launch rather than the first one.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected String getActivityTitle() {
        return getString(com.ebay.app.R.string.Home);
    }

    /**
     * Choosing the layout calls isFeedLayout, so the A/B flag gets cached here when this method is
     * the first to need it.
     */
    @Override
    protected int getActivityLayoutResId() {
        if (isFeedLayout()) {
            return com.ebay.app.R.layout.home_feed_activity;
        }

        return com.ebay.app.R.layout.home_activity;
    }

    /**
     * Order matters: location state is loaded before the super call, views are found before
     * setupFeed fires its synthetic scroll, and the analytics trace brackets the setup work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        new AnalyticsTracker().startTrace("homeScreen_onCreate");
        // Seeds the login baseline so the first shouldScrollToTop only reports a change if login
        // state moves after this point.
        lastUserLoggedIn = UserAccountManager.getInstance().isUserLoggedIn();
        mFirstPass = false;

        // Restore the saved home feed location state
        StateUtils stateUtils = new StateUtils();
        // Ids saved for the home search take precedence; when none are saved, LocationManager's
        // current ids are taken and saved, so both are non-empty afterwards whenever
        // LocationManager has ids.
        lastUseGpsOnHomeFeed = stateUtils.isUseGpsLocationOnHomeFeed();

        if (!stateUtils.getHomeSearchLocationIds().isEmpty()) {
            locationIds.clear();
            locationIds.addAll(stateUtils.getHomeSearchLocationIds());
        }

        if (locationIds.isEmpty()) {
            locationIds.addAll(LocationManager.getInstance().getLocationIds());
            stateUtils.setHomeSearchLocationIds(locationIds);
        }

        super.onCreate(savedInstanceState);

        smartLockHelper = new SmartLockHelper(this);

        setupDrawerIndicator();

        setupBackdrop();
        setupSearchBar();
        setupFab();

        // Only the feed layout has the empty-state views, the category card and the sponsored-ad
        // preload, so presenter and categoryCard stay null in the other layout.
        if (isFeedLayout()) {
            initNoAdsViews();

            categoryCard = findViewById(com.ebay.app.R.id.homepage_feed_category_container);
            categoryView = findViewById(com.ebay.app.R.id.homepage_feed_category_widget);
            final CardView feedSearch = findViewById(com.ebay.app.R.id.feedSearchBackground);
            feedSearch.setCardBackgroundColor(HomeConfig.getInstance().getSearchBackgroundColor(this));
            // Measures the card at exact screen width with an unspecified height so
            // computeFeedTopPadding can read its natural height before the first layout pass.
            categoryCard.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), 0);

            // Ads are initialised up front only when native ads are on and loading is not
            // deferred; the remote-config listener below initialises again only if that first call
            // left the config uninitialised.
            boolean preloadAds = homeFeedConfig.isNativeAdsEnabled()
                    && !SponsoredAdConfigHolder.getInstance().getHomeFeedAdsConfig().isDeferredLoading();
            if (preloadAds) {
                SponsoredAdConfig2.Companion.getInstance().initialize(AppContext.getInstance());
            }

            // The error consumer swallows a failed config load so the failure does not reach
            // RxJava's global error handler; the subscription is handed to addRxDisposable with
            // the activity's other subscriptions.
            Disposable disposable = FirebaseRemoteConfigManager.getConfig().listenForFirebaseConfigLoad()
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isDone) {
                            if (preloadAds) {
                                SponsoredAdConfig2 sponsoredAdConfig2 = SponsoredAdConfig2.Companion.getInstance();
                                if (!sponsoredAdConfig2.isInitialized()) {
                                    sponsoredAdConfig2.initialize(AppContext.getInstance());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable){
                            //Do nothing
                        }
                    });
            addRxDisposable(disposable);

        }

        ctaContainer = findViewById(com.ebay.app.R.id.textCtaContainer);

        swipeRefresh = findViewById(com.ebay.app.R.id.homeSwipeRefreshLayout);

        // The swipe-refresh layout is optional; refreshing is set up only when the inflated layout
        // contains it.
        if (swipeRefresh != null) {
            setupRefresh();
        }

        // Runs after the search bar, FAB, category card and swipe layout are found, because its
        // padding calculation and synthetic scroll read all of them.
        setupFeed();

        resumeTracker = new ResumeTracker(this);
        setupStatusBar();

        checkPostedAd();

        notificationBadge = findViewById(com.ebay.app.R.id.notification_badge);
        homeTooltip = findViewById(com.ebay.app.R.id.home_tooltip);
        notificationTooltip = findViewById(com.ebay.app.R.id.notification_tooltip);

        new AnalyticsTracker().stopTrace("homeScreen_onCreate");

        // The non-feed layout offsets its gradient, toolbar and CTA by the status bar; the feed
        // layout only pushes the notification badge down, using += so this must run once per view.
        if (!isFeedLayout()) {
            applyTopMargins();
        } else {
            if (notificationBadge != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) notificationBadge.getLayoutParams();
                marginLayoutParams.topMargin += StatusBarHelper.getInstance().getStatusBarHeight(getResources().getConfiguration());
            }
        }

        PushTokenProvider tokenProvider = new PushTokenProvider();
        String pushToken = tokenProvider.getPushToken();

        // An empty or missing push token leaves the login state manager's token untouched.
        if (!TextUtils.isEmpty(pushToken)) {
            LoginStateManager.Companion.getInstance().setPushToken(pushToken);
        }

        // Accounts needing activation get the activation fragment layered over the whole content
        // view, with a back-stack entry so Back removes it.
        if (UserAccountManager.getInstance().needsAccountActivation()) {
            ActivateAccountFragment activateAccountFragment = new ActivateAccountFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setTransition(4097);
            fragmentTransaction.add(android.R.id.content, activateAccountFragment)
                    .addToBackStack((String) null)
                    .commit();
        }
    }


    /**
     * Every click sends the PostAdCTAClicked event and opens PostActivity; logged-out users on the
     * feed layout additionally send a LoginRegChoice event, both tagged with the A/B label under
     * custom dimension 25.
     */
    private void onPostAdClicked() {
        boolean isUserLoggedIn = UserAccountManager.getInstance().isUserLoggedIn();
        Integer interactionId = 25;
        if (!isUserLoggedIn && isFeedLayout()) {
            new AnalyticsTracker().setCategory("PostAdCategory")
                    .setLabel("HPF")
                    .setCustomDimension(interactionId, abTestLabels.abLabel())
                    .sendEvent("LoginRegChoice");
        }

        new AnalyticsTracker().setCategory("Homepage")
                .setLabel("PostCTA")
                .setCustomDimension(interactionId, abTestLabels.abLabel())
                .sendEvent("PostAdCTAClicked");
        gotoActivity(PostActivity.class);
    }

    /**
     * Only used by the non-feed layout; the CTA top is the 8 dp gap plus the status bar height
     * taken from resources, while gradient and toolbar use the configuration-based height.
     */
    private void applyTopMargins() {

        int statusBarHeight = StatusBarHelper.getInstance().getStatusBarHeight(getResources().getConfiguration());

        // Apply margin to top gradient
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) findViewById(com.ebay.app.R.id.home_page_top_gradient).getLayoutParams();
        marginParams.topMargin = statusBarHeight;

        // Apply margin to toolbar
        PercentRelativeLayout toolbar = (PercentRelativeLayout) findViewById(com.ebay.app.R.id.faux_transparent_toolbar);
        marginParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();

        marginParams.topMargin = statusBarHeight;

        // CTA top is 8dp below the status bar.
        marginParams = (ViewGroup.MarginLayoutParams) ctaContainer.getLayoutParams();
        marginParams.topMargin = ToastUtils.convertDpToPx(8, getResources())
                + StatusBarHelper.getInstance().getStatusBarHeightFromResources(getResources());
    }

    /**
     * The shown flag is written before the delayed post runs, so the tooltip is offered once even
     * if the activity goes away during the one-second delay.
     */
    private void maybeShowNotificationTooltip() {
        StateUtils state = new StateUtils();
        if (NotificationCenterSettings.getInstance().isNotificationCenterEnabled() && !state.isNotificationTooltipShown()) {
            // Waits one second on the main looper before positioning, after the badge has been
            // laid out and has a window position and size.
            new Handler().postDelayed(() -> positionNotificationTooltip(), 1000);
            state.setNotificationTooltipShown(true);
        }
    }

    /**
     * Anchors the tooltip to the badge's window coordinates and measured size.
     */
    private void positionNotificationTooltip() {
        int[] location = new int[2];
        notificationBadge.getLocationInWindow(location);
        notificationTooltip.showAt(
                location[0],
                location[1],
                notificationBadge.getMeasuredWidth(),
                notificationBadge.getMeasuredHeight()
        );
    }

    /**
     * Called only for the feed layout; creating the presenter here is what makes the presenter
     * null checks elsewhere pass.
     */
    private void initNoAdsViews() {
        noAdsView = findViewById(R.id.no_ads_view);
        noAdsTitle = findViewById(R.id.home_feed_no_ads_title);
        noAdsText = findViewById(R.id.home_feed_no_ads_text);
        retryButton = findViewById(R.id.home_feed_refresh_button);
        retryButton.setOnClickListener(this::onRetryClicked);

        // The retry button calls onRefresh, the same path as a swipe-to-refresh.
        presenter = new HomeFeedPresenter(this);
    }

    private void onRetryClicked(View v) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderInfoClicked(HeaderInfoClickedEvent e) {
        homeTooltip.showAt(e.getX(), e.getY(), e.getWidth(), e.getHeight());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeaderLocationClicked(HeaderLocationClickedEvent event) {
        showLocationPicker(LocationManager.getInstance().getLocationIds());
    }

    @Override
    public void onNetworkError(ApiError error) {
        showNoNetworkSnackBar();
    }

    /**
     * The spinner travels 24 dp above to 24 dp below the search top margin: with a 200 px margin
     * and 24 dp = 72 px it moves from 128 to 272.
     */
    private void setupRefresh() {
        swipeRefresh.setEnabled(true);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setProgressViewOffset(false, getSearchTopMargin() - ToastUtils.convertDpToPx(24, getResources()), getSearchTopMargin() + ToastUtils.convertDpToPx(24, getResources()));
    }

    /**
     * A stored payable ad id opens My Ads for that ad; it is cleared before the launch, so the
     * redirect happens once per stored id.
     */
    private void checkPostedAd() {
        String payableAdIdKey = "lastPostedPayableAdId";
        String sharedPrefsName = "PostedAdData";
        SharedPreferences settings = AppContext.getContext().getSharedPreferences(sharedPrefsName, 0);
        String payableAdId = settings.getString(payableAdIdKey, "");

        if (!TextUtils.isEmpty(payableAdId)) {
            clearPostedAdData();

            Intent myAdsIntent = new Intent(this, MyAdsActivity.class);
            Bundle args = new Bundle();
            myAdsIntent.putExtra("args", args);
            myAdsIntent.putExtra("ParentActivity", HomeActivity.class.getName());
            myAdsIntent.putExtra("adId", payableAdId);
            startActivity(myAdsIntent);
        }
    }

    /**
     * Mode 0 opens the preference file privately; apply writes asynchronously, and nothing is
     * written when the id is already empty.
     */
    private void clearPostedAdData() {
        String payableAdIdKey = "lastPostedPayableAdId";
        String sharedPrefsName = "PostedAdData";

        SharedPreferences settings = AppContext.getContext().getSharedPreferences(sharedPrefsName, 0);
        String payableAdId = settings.getString(payableAdIdKey, "");

        if (!TextUtils.isEmpty(payableAdId)) {
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(payableAdIdKey);
            editor.apply();
        }
    }

    /**
     * Shows the tint bar and sizes it to the status bar height when the layout contains it.
     */
    private void setupStatusBar() {
        View tintBar = findViewById(R.id.status_bar_adjust_tint);
        if (tintBar != null) {
            tintBar.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tintBar.getLayoutParams();
            lp.height = StatusBarHelper.getInstance().getStatusBarHeight(getResources().getConfiguration());
        }
    }

    /**
     * Recomputes the scroll-dependent view transforms once the restored list has been laid out.
     *
     * @param state the stuff we need to restore
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Posting to the recycler view defers the scroll update until after the restored list has
        // been laid out, when the first child's top reflects the restored position.
        feedRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                triggerScrollUpdate();
            }
        });
    }

    /**
     * Simulate a scroll to the current scroll position so that scroll effects can be updated.
     */
    private void triggerScrollUpdate() {
        feedScrollListener.onScrolled(feedRecyclerView, 0, 0);
    }

    /**
     * Visibility comes first because setFabText only sets the label and click handler when the FAB
     * is visible.
     */
    private void setupFab() {
        postFab = findViewById(com.ebay.app.R.id.postAdFab);
        updateFabVisibility();
        setFabText();
    }

    private void setFabText() {
        if (postFab.getVisibility() == View.VISIBLE) {
            postFab.setFabText(getString(com.ebay.app.R.string.gg_home_post_an_ad).toUpperCase());
            postFab.setOnClickListener(this::onFabClicked);
        }
    }

    private void onFabClicked(View v) {
        onPostAdClicked();
    }


    private void updateFabVisibility() {
        if (abTestLabels.isPostFabEnabled()) {
            postFab.setVisibility(View.VISIBLE);
        } else {
            postFab.setVisibility(View.GONE);
        }
    }

    private void setupDrawerIndicator() {
        drawerIndicator = findViewById(R.id.home_drawer_indicator);
        if (drawerIndicator != null) {
            drawerIndicator.setOnClickListener(this::onDrawerClicked);
        }
    }

    private void onDrawerClicked(View v) {
        openLeftDrawer();
    }

    /**
     * Three routes, checked in order: the configured location list (request code 22, handled in
     * onActivityResult), the location search screen when its A/B feature is on, or the location
     * dialog seeded with the first id, which needs a non-empty list because get(0) throws on an
     * empty one.
     */
    private void showLocationPicker(final List<String> locationIds) {
        AppConfig appConfig = AppConfig.getInstance();

        if (appConfig.isLocationListEnabled()) {
            appConfig.getLocationListHandler().openLocationList(this,
                    22,
                    true);
        } else if (new AbTestFeature().isEnabled()) {
            new AnalyticsTracker().setCategory("Homepage")
                    .setLabel("LocationButton")
                    .sendEvent("LocationBrowse");

            startLocationSearch();
        } else {
            new AnalyticsTracker().setCategory("Homepage")
                    .setLabel("LocationButton")
                    .sendEvent("LocationBrowse");

            // The feed variant of the dialog is built with setHomeFeed(true); the other variant
            // passes setAllowCurrentLocation(false) instead.
            if (new AbTestHomeFeed().isEnabled()) {
                LocationDialogFragment.builder()
                        .setLocationId(locationIds.get(0))
                        .setCallerName(getClass().getName())
                        .setHomeFeed(true)
                        .build()
                        .show(this,
                                getSupportFragmentManager(),
                                LocationDialogFragment.class.getName());
            } else {
                LocationDialogFragment.builder()
                        .setLocationId(locationIds.get(0))
                        .setCallerName(getClass().getName())
                        .setAllowCurrentLocation(false)
                        .build()
                        .show(this,
                                getSupportFragmentManager(),
                                LocationDialogFragment.class.getName());
            }
        }
    }

    private void startLocationSearch() {
        Intent intent = new Intent(getApplicationContext(), LocationSearchActivity.class);
        Bundle intentArgs = new Bundle();
        // The ids go as one comma-separated string, as the location search reads them. Request
        // code 15 matches the branch in onActivityResult.
        intentArgs.putString("locationId", TextUtils.join(",", LocationManager.getInstance().getLocationIds()));
        // The current search distance is forwarded only when distance search is enabled.
        if (AppConfig.getInstance().isDistanceSearchEnabled()) {
            StateUtils utils = new StateUtils();
            intentArgs.putString("distance", utils.getSearchDistance());
        }
        intent.putExtra("args", intentArgs);
        startActivityForResult(intent, 15);
    }

    /**
     * Handles a location selected event and stores the selected locations.
     *
     * @param locationSelectedEvent Event to consume containing info about location selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSelected(LocationSelectedEvent locationSelectedEvent) {
        // A non-empty latitude marks the selection as GPS-based; the ids are copied into this
        // screen's tracked list before LocationManager is updated, so focus gain sees no location
        // difference afterwards.
        applyLocations(locationSelectedEvent.getLocationIds(), !StringUtils.isNullOrEmpty(locationSelectedEvent.getLatitude()));
        LocationManager locationManager = LocationManager.getInstance();
        locationManager.setLocationIds(locationSelectedEvent.getLocationIds());
    }

    /**
     * Reads the old GPS flag into lastUseGpsOnHomeFeed before writing the new one; e.g. stored
     * false then a GPS pick writes true, and the next focus gain sees false != true and refreshes
     * the feed.
     */
    private void applyLocations(List<String> locationIds, boolean isUseGps) {
        StateUtils utils = new StateUtils();
        lastUseGpsOnHomeFeed = utils.isUseGpsLocationOnHomeFeed();
        this.locationIds.clear();
        this.locationIds.addAll(locationIds);
        AbTestHomeFeed homeFeedConfig = new AbTestHomeFeed();

        if (homeFeedConfig.isEnabled()) {
            utils.setUseGpsLocationOnHomeFeed(isUseGps);
        }
    }

    /**
     * Sticky, so a change posted while this screen was unregistered is delivered on the next
     * register in onStart; removing it afterwards stops it from being delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onSearchLocationChangedEvent(LocationChangedEvent locationChanged) {
        StateUtils utils = new StateUtils();
        // Saves the tracked ids, which applyLocations may have just replaced, as the home search
        // locations.
        utils.setHomeSearchLocationIds(locationIds);
        AbTestHomeFeed homeFeedConfig = new AbTestHomeFeed();

        // The feed layout reloads everything via onRefresh; the other layout posts the text,
        // search-parameter and adapter updates to the root view's queue.
        if (homeFeedConfig.isEnabled()) {
            onRefresh();
        } else {
            getRootView().post(() -> refreshForLocationEvent(locationChanged));
        }

        EventBus.getDefault().removeStickyEvent(locationChanged);
    }

    private void refreshForLocationEvent(LocationChangedEvent locationChanged) {
        updateLocationText(locationChanged.getLocations());
        refreshSearchParameters();
        getFeedAdapter().notifyLocationChanged(false);
    }

    /**
     * Skipped until setupLocation has found the container; three locations produce a count label
     * of "(3)", while one location hides it.
     */
    private void updateLocationText(List<Location> locations) {
        if (locationContainer != null) {
            locationText.setText(DeviceUtils.getLocationsDisplayText(locations));

            if (locations.size() > 1) {
                locationCountText.setText(String.format("(%d)", locations.size()));
                locationCountText.setVisibility(View.VISIBLE);
            } else {
                locationCountText.setVisibility(View.GONE);
            }

            locationContainer.requestLayout();
        }
    }

    /**
     * Runs on every window focus gain. The click subscription is added on the first call only,
     * and each call reloads the text.
     */
    private void setupLocation() {
        boolean firstSetup = locationContainer == null;
        locationContainer = findViewById(com.ebay.app.R.id.home_location_container);

        if (locationContainer != null) {
            if (firstSetup) {
                locationContainer.setOnClickListener(this::onLocationViewClicked);
                // throttleFirst passes the first click and drops further clicks for 400 ms, so a
                // quick double tap opens one picker.
                addRxDisposable(com.jakewharton.rxbinding2.view.RxView.clicks(locationContainer)
                        .throttleFirst(400, TimeUnit.MILLISECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onLocationRxClicked));
            }

            locationText = findViewById(com.ebay.app.R.id.home_location_text);
            locationCountText = findViewById(com.ebay.app.R.id.home_location_count_text);

            // Reloads the label and search parameters from LocationManager on every call,
            // including when the container was already set up.
            updateLocationText(LocationManager.getInstance().getLocations());
            refreshSearchParameters();
        }
    }

    private void onLocationRxClicked(Object click) {
        showLocationPicker(LocationManager.getInstance().getLocationIds());
    }

    private void onLocationViewClicked(View v) {
        showLocationPicker(LocationManager.getInstance().getLocationIds());
    }


    /**
     * Generate a new set of search parameters.  Triggers an update of any listening search services.
     */
    private void refreshSearchParameters() {
        // Carries only the current location ids and the default category; keyword, distance and
        // redirect are added only by buildSearchParameters.
        SearchParameters parameters = new SearchParametersFactory.Builder()
                .setLocationIds(LocationManager.getInstance().getLocationIds())
                .setCategoryId(CategoryManager.getDefaultCategoryId())
                .build();

        SearchRepository.getInstance().setSearchParameters(parameters);
    }

    /**
     * The default backdrop is applied only when there is no custom one; the product logo needs
     * both the resource flag and the brand config, otherwise the image is cleared.
     */
    private void setupBackdrop() {
        ImageView backdropImage = (ImageView) findViewById(com.ebay.app.R.id.home_backdrop_image);
        if (backdropImage != null && !AppConfig.getInstance().hasCustomHomeBackdrop()) {
            backdropImage.setImageResource(com.ebay.app.R.drawable.splash_full_background);
        }

        productImage = findViewById(com.ebay.app.R.id.home_product_image);
        if (productImage != null) {
            if (getResources().getBoolean(com.ebay.app.R.bool.showProductLogoOnHome)
                    && AppConfig.getInstance().getBrandConfig().showProductLogo()) {
                productImage.setImageResource(com.ebay.app.R.drawable.splash_product_logo);
            } else {
                productImage.setImageDrawable(null);
            }
        }
    }

    /**
     * Loaded lazily from the dimension resource; zero or less means not loaded yet.
     */
    private int getCollapsedToolbarHeight() {
        if (toolbarCollapsedHeight <= 0) {
            toolbarCollapsedHeight = getResources().getDimensionPixelSize(com.ebay.app.R.dimen.home_toolbar_collapsed_height);
        }

        return toolbarCollapsedHeight;
    }

    /**
     * The header starts at its expanded height, and the search card's top margin is the status bar
     * height plus a dimension that differs between the two layouts.
     */
    private void setupSearchBar() {
        collapsingContent = findViewById(R.id.collapsing_content_container);
        assert collapsingContent != null;
        collapsingContent.getLayoutParams().height = getExpandedHeight();

        searchContainerCard = findViewById(R.id.home_search_container_card);
        if (isFeedLayout()) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) searchContainerCard.getLayoutParams();
            marginLayoutParams.topMargin = StatusBarHelper.getInstance().getStatusBarHeightFromResources(getResources()) + (int) getResources().getDimension(R.dimen.home_feed_search_container_card_margin_top);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) searchContainerCard.getLayoutParams();
            marginLayoutParams.topMargin = StatusBarHelper.getInstance().getStatusBarHeightFromResources(getResources()) + (int) getResources().getDimension(R.dimen.negative_padded_toolbar_height);
        }

        expandedSearchContainer = findViewById(R.id.expanded_search_container);
        expandedSearchScrim = findViewById(R.id.expanded_search_scrim);
        // Tapping the scrim outside the panel hides the keyboard and collapses the expanded
        // search.
        expandedSearchScrim.setOnClickListener(this::onScrimClicked);

        searchEditText = findViewById(R.id.home_search_edittext);
        assert searchEditText != null;
        searchEditText.setHint(String.format(getString(com.ebay.app.R.string.gg_home_search_hint), getString(com.ebay.app.R.string.brand_name)));
        // This activity is the field's text watcher, which setSearchTextSilently detaches and
        // reattaches around programmatic text changes.
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        searchEditText.setOnFocusChangeListener(this::onSearchFocusChanged);
        voiceIcon = findViewById(R.id.home_voice_icon);
        assert voiceIcon != null;
        updateVoiceIcon();

        searchIcon = findViewById(R.id.home_search_icon);
        searchIcon.setOnClickListener(this::onSearchIconClicked);
        toolbarBadge = findViewById(R.id.search_toolbar_badge);
        updateSearchIcon();

        // Posted to the field so the visibility trace stops only after onCreate returns and the
        // queued message runs.
        searchEditText.post(HomeActivity::trackSearchVisible);
    }

    private void onScrimClicked(View v) {
        hideKeyboard();
        collapseSearch();
    }

    private void onSearchFocusChanged(View v, boolean b) {
        if (b) {
            showExpandedSearch(v);
        }
    }

    /**
     * Dispatches on the icon tag written by updateSearchIcon: back arrow collapses search, search
     * icon focuses the field, menu toggles the drawer; a null tag does nothing.
     */
    private void onSearchIconClicked(View v) {
        Object tag = searchIcon.getTag();
        if (tag != null) {
            if (tag.equals(R.drawable.ic_back_arrow_24dp)) {
                hideKeyboard();
                collapseSearch();
            } else if (tag.equals(R.drawable.ic_menu_search)) {
                searchEditText.requestFocus();
            } else if (tag.equals(R.drawable.ic_menu_24dp)) {
                toggleLeftDrawer();
            }
        }
    }

    private static void trackSearchVisible() {
        new AnalyticsTracker().stopTrace("homeScreen_searchIsVisible");
    }

    /**
     * Toggle the voice icon between a microphone and a clear icon.  Toggling the voice icon also toggles the functionality
     * the icon performs when clicked.
     */
    private void updateVoiceIcon() {
        // Empty text shows the microphone if voice search exists, otherwise hides the icon; any
        // text shows a visible clear button.
        if (getSearchText().isEmpty()) {
            if (VoiceSearchUtils.isVoiceSearchAvailable()) {
                voiceIcon.setImageResource(R.drawable.ic_microphone_24dp);
                voiceIcon.setOnClickListener(this::onVoiceClicked);
            } else {
                voiceIcon.setVisibility(View.GONE);
            }
        } else {
            voiceIcon.setImageResource(R.drawable.ic_close_24dp_white);
            voiceIcon.setVisibility(View.VISIBLE);
            voiceIcon.setOnClickListener(this::onClearClicked);
        }
    }

    private void onVoiceClicked(View v) {
        new AnalyticsTracker().setCategory("Homepage").sendEvent("SearchVoiceClicked");
        VoiceSearchUtils.startVoiceSearch(this);
    }

    private void onClearClicked(View v) {
        new AnalyticsTracker().setCategory("Homepage").sendEvent("SearchClearClicked");
        clearSearchText();
    }

    /**
     * Skipped while the panel is shown; the scrim appears at once, and expansion waits 350 ms
     * after a scroll-to-top or 50 ms otherwise.
     */
    protected void showExpandedSearch(View anchor) {
        if (!expandedSearchContainer.isShown()) {
            int scrollToHeight = getScrollToTopDelay();

            anchor.postDelayed(this::runShowSearch, scrollToHeight);
            expandedSearchScrim.setVisibility(View.VISIBLE);
        }
    }

    private void runShowSearch() {
        expandSearch();
    }

    private String getSearchText() {
        if (searchEditText != null) {
            return searchEditText.getText().toString();
        }

        return "";
    }

    /**
     * Fades the scrim to 0 over 50 ms; the search fragment is removed as the fade starts and the
     * panel is hidden when it ends.
     */
    protected void collapseSearch() {
        if (expandedSearchContainer.isShown() && !isAnimating) {
            expandedSearchScrim.animate().setInterpolator(AnimationConfig.DEFAULT_INTERPOLATOR).setDuration(50).alpha(0).setListener(new AnimationConfig.AnimationListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimating = true;
                    removeSearchFragment();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                    hideSearch();
                }
            }).start();
        }
    }

    /**
     * Runs from a delayed post, so it rechecks that the activity is resumed and the panel is still
     * hidden before showing it.
     */
    protected void expandSearch() {
        if (isActivityResumed() && !expandedSearchContainer.isShown() && !isAnimating) {
            new AnalyticsTracker().setCategory("Homepage").sendEvent("SearchNewSearchClicked");

            updateSearchIcon();
            expandedSearchContainer.setVisibility(View.VISIBLE);

            expandedSearchScrim.animate().setInterpolator(AnimationConfig.DEFAULT_INTERPOLATOR).setDuration(100).setListener(new AnimationConfig.AnimationListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                    // The fragment swap is skipped if the activity paused during the 100 ms fade
                    // to half alpha, since a commit after state saving would throw.
                    if (isActivityResumed()) {
                        replaceExpandedFragment(createRecentSearchFragment(false));
                    }
                }
            }).alpha(.5f).start();
        }
    }

    /**
     * When item 0 sits below the list top, scrolls it up to 6 dp under the top and returns 350 ms
     * so expansion waits for the scroll; e.g. top 300 with 6 dp = 18 px scrolls by 282.
     */
    protected int getScrollToTopDelay() {
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) feedRecyclerView.getLayoutManager();

        if (manager != null) {
            View firstChild = manager.findViewByPosition(0);
            if (firstChild != null) {
                int top = firstChild.getTop();
                if (top > 0) {
                    feedRecyclerView.smoothScrollBy(0, top - ToastUtils.dpToPx(this, 6));
                    return 350; //Scroll element to top if it's too close to the search bar.
                }
            }
        }

        //Scrolling not triggered
        return 50;
    }

    /**
     * The scroll listener is attached before the adapter and layout manager are set; the grid uses
     * a vertical staggered layout with a column count chosen per layout.
     */
    private void setupFeed() {
        feedRecyclerView = findViewById(R.id.homeRecyclerView);
        assert feedRecyclerView != null;
        attachScrollListener();
        feedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        feedRecyclerView.setAdapter(getFeedAdapter());

        int columns = getResources().getInteger(isFeedLayout() ? R.integer.home_feed_columns : R.integer.gg_home_columns);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columns, RecyclerView.VERTICAL);
        feedRecyclerView.setLayoutManager(layoutManager);

        updateFeedPadding();

        // The synthetic scroll applies the initial header height, alpha values and interpolator
        // ranges before the user touches the list.
        if (isFeedLayout()) {
            feedScrollListener.onScrolled(feedRecyclerView, 0, 0);
        }
    }

    /**
     * Only the top padding changes; left, right and bottom are passed back unchanged.
     */
    private void updateFeedPadding() {
        feedRecyclerView.setPadding(feedRecyclerView.getPaddingLeft(),
                computeFeedTopPadding(),
                feedRecyclerView.getPaddingRight(),
                feedRecyclerView.getPaddingBottom());
    }

    /**
     * Lazily creates the adapter; onDestroy checks the field rather than calling this getter so it
     * never builds an adapter just to destroy it.
     */
    private HomeFeedAdapter getFeedAdapter() {
        if(feedAdapter == null) {
            feedAdapter = new HomeFeedAdapter(this, isFeedLayout(), GlideHelper.getRequestManager(this), this);
        }
        return feedAdapter;
    }

    public void attachScrollListener() {
        feedRecyclerView.addOnScrollListener(feedScrollListener);
    }


    /**
     * Feed layout with a category card: its measured height minus the search top margin, and
     * categoryShown is set so later scrolls stop recomputing padding.
     */
    private int computeFeedTopPadding() {
        if (isFeedLayout()) {
            // Home Feed: use the pre-measured category card height.
            if (categoryCard != null) {
                categoryShown = true;
                return categoryCard.getMeasuredHeight() - getSearchTopMargin();
            }

            return feedRecyclerView.getPaddingTop();
        } else {
            // Non-feed layout: expanded height 400 with the logo shown gives 400 × 1.36 = 544,
            // minus a 100 px margin and plus a 72 px status bar = 516.
            double topScale = AppConfig.getInstance().getBrandConfig().showProductLogo() ? 1.36 : 1.55;
            return (int) (getExpandedHeight() * topScale) - getSearchTopMargin() + StatusBarHelper.getInstance().getStatusBarHeightFromResources(getResources());
        }
    }

    /**
     * Registration here pairs with the unregistering in onStop, so listeners and EventBus
     * subscriptions are live only while the screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        PermissionsChecker.getInstance().addListener(this);
        if (smartLockHelper.shouldAttemptLogin()) {
            smartLockHelper.connect();
            smartLockHelper.requestCredentials(smartLockCallback);
        }

        // EventBus throws when the same subscriber registers twice, hence the check; registering
        // also delivers pending sticky events to the sticky subscribers.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (NotificationCenterSettings.getInstance().isNotificationCenterEnabled()) {
            NotificationCenterSettings.getInstance().refreshBadge();
        }
        // the feed's hearts show what the signed-in user watches
        if (UserAccountManager.getInstance().isLoggedIn()) {
            FavoritesRepository.getInstance().getAds(true, false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            getFeedAdapter().onResume();
            List<String> newLocations = LocationManager.getInstance().getLocationIds();
            StateUtils utils = new StateUtils();
            // Compares ordered id lists, so the same ids in another order count as a change.
            boolean locationsChanged = !newLocations.equals(locationIds);
            boolean gpsChanged = lastUseGpsOnHomeFeed != utils.isUseGpsLocationOnHomeFeed();
            boolean refreshHomeFeed = utils.isRecentAdSenseQueryChanged();

            // A changed ad query on the feed layout refreshes and consumes the flag first, and the
            // location check is then left to refreshLocationState further down; isFeedLayout is
            // called first so homeFeedConfig is set.
            if (isFeedLayout() && (homeFeedConfig.isNativeAdsEnabled()) && refreshHomeFeed) {
                Logger.debug("NativeSponsoredAds", "HomeActivity - force refresh ads due to query change");
                utils.clearRecentAdSenseQueryChanged();
                getFeedAdapter().refresh();
            } else if (locationsChanged || gpsChanged) {
                AbTestHomeFeed homeFeedConfig = new AbTestHomeFeed();
                // When GPS is not active (always the case without the location list), the stored
                // GPS flag is switched off on the feed layout before it is copied into
                // lastUseGpsOnHomeFeed.
                if (homeFeedConfig.isEnabled() && !isGpsLocationActive()) {
                    utils.setUseGpsLocationOnHomeFeed(false);
                }

                locationIds.clear();
                locationIds.addAll(newLocations);
                lastUseGpsOnHomeFeed = utils.isUseGpsLocationOnHomeFeed();
                utils.setHomeSearchLocationIds(locationIds);
                getFeedAdapter().refresh();
            }

            // Runs on every focus gain, after any feed refresh has been started above.
            maybeShowNotificationTooltip();
            // Repeats the location comparison so a change left unhandled when the ad-query branch
            // won is still applied.
            refreshLocationState();
            setupLocation();
            scrollToTopIfNeeded();
            resumeTracker.start();
            showWelcomeOrPermissions();
            handleRepostUrl();
            resetCategoryTranslation();
        }
    }

    /**
     * Without the location list the screen treats GPS as inactive regardless of the stored flag.
     */
    private boolean isGpsLocationActive() {
        if (!AppConfig.getInstance().isLocationListEnabled()) {
            return false;
        }

        StateUtils utils = new StateUtils();
        return utils.isUseGpsLocationOnHomeFeed();
    }

    private void refreshLocationState() {
        StateUtils state = new StateUtils();
        List<String> newLocations = LocationManager.getInstance().getLocationIds();
        boolean locationsChanged = !newLocations.equals(locationIds);
        boolean gpsChanged = lastUseGpsOnHomeFeed != state.isUseGpsLocationOnHomeFeed();

        if (locationsChanged || gpsChanged) {
            AbTestHomeFeed homeFeedConfig = new AbTestHomeFeed();
            if (homeFeedConfig.isEnabled() && !isGpsLocationActive()) {
                state.setUseGpsLocationOnHomeFeed(false);
            }

            locationIds.clear();
            locationIds.addAll(LocationManager.getInstance().getLocationIds());

            lastUseGpsOnHomeFeed = state.isUseGpsLocationOnHomeFeed();
            state.setHomeSearchLocationIds(locationIds);

            getFeedAdapter().refresh();
        }
    }

    /**
     * Puts the category card back at its laid-out position and updates the bounds passed to the
     * category view.
     */
    private void resetCategoryTranslation() {
        if(categoryCard != null) {
            categoryCard.setTranslationY(0);
            updateCategoryBounds();
        }
    }

    /**
     * Opens the repost URL passed in the intent, if any.
     */
    private void handleRepostUrl() {
        String repostUrl = null;
        if (getIntent() != null) {
            repostUrl = getIntent().getStringExtra("repostUrl");
        }

        // The extra is removed after the browser launch so later focus gains on the same intent do
        // not open it again.
        if (!StringUtils.isNullOrEmpty(repostUrl)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(repostUrl)));
            getIntent().removeExtra("repostUrl");
        }
    }

    /**
     * Method to request location permission.
     */
    private void requestLocationPermission() {
        // On the first request, an already granted permission is recorded and reported to
        // LocationManager, and otherwise the dialog is shown unless one is already open; later
        // requests only offer tooltips.
        final PermissionsChecker permissionsChecker = PermissionsChecker.getInstance();
        final boolean wasLocationPermissionRequested = permissionsChecker.wasLocationPermissionRequested();

        if (!wasLocationPermissionRequested) {
            if (permissionsChecker.hasPermission(PermissionsChecker.PermissionType.LOCATION)) {
                permissionsChecker.markLocationPermissionRequested();
                LocationManager.getInstance().onLocationPermissionAlreadyGranted();
            } else if (permissionDialog == null) {
                showPermissionDialog();
            }
        } else {
            showLocationPermissionTooltip();
        }
    }

    private void showPermissionDialog() {
        permissionDialog = new LocationPermissionDialog(this);
        permissionDialog.show();
    }

    /**
     * Scrolls to top if the user just logged in or out or 24 hours have passed since the last resume,
     * and always on the non-feed layout.
     */
    private void scrollToTopIfNeeded() {
        // shouldScrollToTop is called first in both layouts so its login and timestamp bookkeeping
        // runs even when the non-feed layout would scroll anyway.
        if (shouldScrollToTop()) {
            feedRecyclerView.smoothScrollToPosition(0);
        } else if (!isFeedLayout()) {
            feedRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Saves the current time on every call, so the 24-hour window counts from the last focus gain;
     * last saved 1,000 ms and now 86,401,000 ms meets the 86,400,000 ms threshold.
     */
    private boolean shouldScrollToTop() {
        boolean shouldScroll = false;
        long currentResumeTime = System.currentTimeMillis();
        if (lastUserLoggedIn != UserAccountManager.getInstance().isUserLoggedIn()) {
            lastUserLoggedIn = UserAccountManager.getInstance().isUserLoggedIn();
            shouldScroll = true;
        } else if (currentResumeTime >= getLastResumeTime() + 86400000L) {
            shouldScroll = true;
        }

        saveLastResumeTime(currentResumeTime);

        return shouldScroll;
    }

    /**
     * Retrieves the last time the Home Screen was resumed
     *
     * @return the stored timestamp in milliseconds
     */
    private long getLastResumeTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        return prefs.getLong("LastTimeHomeScreenResumed", 0);
    }

    /**
     * Saves the last time the Home Screen was resumed
     *
     * @param timestamp The current time
     */
    private void saveLastResumeTime(long timestamp) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit();
        editor.putLong("LastTimeHomeScreenResumed", timestamp);
        editor.apply();
    }

    private void trackScreenPause() {
        new AnalyticsTracker().onScreenPaused();
    }

    /**
     * Stopping the resume tracker and pausing the adapter mirror the resumeTracker.start and
     * adapter onResume calls made on focus gain.
     */
    @Override
    protected void onPause() {
        super.onPause();
        trackScreenPause();
        getFeedAdapter().onPause();
        resumeTracker.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PermissionsChecker.getInstance().removeListener(this);
        smartLockHelper.disconnect();

        // EventBus unregistering here balances the guarded register in onStart.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (feedAdapter != null) {
            getFeedAdapter().onDestroy();
        }

        // The sponsored ad config is released only when native ads were enabled in this session;
        // homeFeedConfig is null if the flag was never read.
        if (homeFeedConfig != null && homeFeedConfig.isNativeAdsEnabled()) {
            SponsoredAdConfig2.Companion.getInstance().release();
        }

        // Clears the login state manager's data, including the push token set in onCreate.
        LoginStateManager.Companion.getInstance().clear();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result of the location list opened with code 22: the single returned id is applied, and
        // a non-empty latitude marks it as GPS-based.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            applyLocations(Collections.singletonList(intent.getStringExtra("locationId")),
                    !StringUtils.isNullOrEmpty(intent.getStringExtra("latitude")));
        } else if (requestCode == 16) {
            EventBus.getDefault().post(new FeedRefreshEvent());
        } else if (requestCode == 20792) {
            smartLockHelper.handleResult(resultCode, intent);
        } else if (requestCode == 15
                && resultCode == RESULT_OK
                && intent != null
                && intent.getExtras() != null) {

            // Result of the location search opened with code 15, which returns ids as a
            // comma-separated string that parseIdList splits again.
            LocationManager locationManager = LocationManager.getInstance();

            // Both extras set ids and distance together and save the distance; ids alone set the
            // ids and rebuild the search parameters; distance alone only saves the distance.
            if (intent.hasExtra("locationId") && intent.hasExtra("distance")) {
                locationManager.setLocationIdsAndDistance(DeviceUtils.parseIdList(intent.getStringExtra("locationId")), intent.getStringExtra("distance"));
                new StateUtils().setSearchDistance(intent.getStringExtra("distance"));
            } else if (intent.hasExtra("locationId")) {
                locationManager.setLocationIds(DeviceUtils.parseIdList(intent.getStringExtra("locationId")));
                refreshSearchParameters();
            } else if (intent.hasExtra("distance")) {
                new StateUtils().setSearchDistance(intent.getStringExtra("distance"));
            }

        } else {
            // Only codes not matched above reach here; a successful voice result puts its first
            // recognised phrase in the field and posts the search.
            if (requestCode == 1840 && resultCode == RESULT_OK) {
                String searchKeywords = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0);
                // Set silently so the text watcher does not open suggestions for text that is
                // about to be searched.
                setSearchTextSilently(searchKeywords);
                searchEditText.post(() -> searchFromVoice(searchKeywords));
            }
            // Only this final branch passes the result on to the superclass; the codes handled
            // above never reach it.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void searchFromVoice(String keywords) {
        performSearch(buildSearchParameters(keywords));
    }

    /**
     * Contacts consent resumes the smart lock login with a Google provider; location consent is
     * reported to LocationManager and may show the location tooltips.
     */
    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType type) {
        if (type == PermissionsChecker.PermissionType.CONTACTS) {
            launchLogin("googleLogin", SocialLoginProvider.GOOGLE);
        } else if (type == PermissionsChecker.PermissionType.LOCATION) {
            LocationManager.getInstance().onLocationPermissionGranted();
            showLocationPermissionTooltip();
        }
    }

    /**
     * Denied contacts abandons the smart lock login; denied location still offers the tooltips.
     */
    @Override
    public void onPermissionDenied(PermissionsChecker.PermissionType type, boolean shouldShowRationale) {
        if (type == PermissionsChecker.PermissionType.CONTACTS) {
            Logger.debug(TAG, "User denied contacts permission, not doing smart lock login");
        } else if (type == PermissionsChecker.PermissionType.LOCATION) {
            showLocationPermissionTooltip();
        }
    }

    @Override
    public void onRationaleNeeded(PermissionsChecker.PermissionType type) {

    }

    /**
     * True only when Google login is configured on and contacts access has not been granted yet.
     */
    private boolean shouldShowContactsLogin() {
        return AppConfig.getInstance().getGoogleLoginConfig().isEnabled()
                && !PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.CONTACTS);
    }

    private void requestContactsPermission() {
        PermissionsChecker.getInstance().requestPermissionFromSystem(this, PermissionsChecker.PermissionType.CONTACTS);
    }

    /**
     * Fired from the location permission dialog; the answer arrives back in onPermissionGranted or
     * onPermissionDenied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationPermissionEvent event) {
        PermissionsChecker.getInstance().requestPermissionFromSystem(this, PermissionsChecker.PermissionType.LOCATION);
    }

    /**
     * Clearing the reference lets requestLocationPermission show a new dialog later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogDismissedEvent event) {
        permissionDialog = null;
    }

    /**
     * Setting text normally triggers afterTextChanged; detaching the watcher around it keeps the
     * suggestions panel from reacting.
     */
    private void setSearchTextSilently(String text) {
        searchEditText.removeTextChangedListener(this);
        searchEditText.setText(text);
        searchEditText.addTextChangedListener(this);
    }

    /**
     * Drops any sticky saved-search clear event, then either opens the category landing screen or
     * the search results, and finally resets the search bar.
     */
    private void performSearch(SearchParameters searchParameters) {
        clearSavedSearchEvents();
        Bundle args = new Bundle();
        // A keyword equal to a category opens the configured landing category, not a category
        // derived from the keyword.
        boolean isInputCategoryEquivalent = new CategoryKeywordMatcher().matchesCategory(searchParameters.getKeyword());
        if (isInputCategoryEquivalent) {
            Intent categoryIntent = new Intent(this, CategoryLandingScreenActivity.class);
            args.putString("categoryId", AppConfig.getInstance().getLandingCategoryId());
            categoryIntent.putExtra("args", args);

            startActivity(categoryIntent);
        } else {
            args.putParcelable("search-parameters", searchParameters);
            // Asks SavedSearchChecker whether these parameters should come with a save-search
            // reminder on the results screen.
            args.putBoolean("saveSearchReminder", shouldSaveSearch(searchParameters));

            Intent intent = new Intent(this, SearchAdListActivity.class);
            intent.putExtra("args", args);
            intent.putExtra("ParentActivity", getClass().getName());

            startActivity(intent);
        }

        hideSearch();
    }

    private void clearSavedSearchEvents() {
        EventBus.getDefault().removeStickyEvent(SavedSearchClearEvent.class);
    }

    private boolean shouldSaveSearch(SearchParameters parameters) {
        SavedSearchChecker savedSearchChecker = new SavedSearchChecker();
        return savedSearchChecker.shouldShowReminder(parameters);
    }

    /**
     * Unlike refreshSearchParameters, adds the stored search distance, the keyword and the
     * search-redirect A/B flag.
     */
    private SearchParameters buildSearchParameters(String searchKeywords) {
        return new SearchParametersFactory.Builder()
                .setCategoryId(CategoryManager.getDefaultCategoryId())
                .setLocationIds(LocationManager.getInstance().getLocationIds())
                .setMaxDistance(new StateUtils().getSearchDistance())
                .setKeyword(searchKeywords)
                .setAllowSearchRedirect(new AbTestSearchRedirect().isEnabled())
                .build();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Ignored while the panel is hidden or animating; hideSearch hides the panel before
        // clearing the text, so that clear does not reopen suggestions.
        if (expandedSearchContainer.isShown() && !isAnimating) {
            onSearchTextChanged(editable.toString());
        }
    }

    /**
     * Lazily computed per layout; zero or less means not computed yet.
     */
    private int getExpandedHeight() {
        if (expandedHeight <= 0) {
            expandedHeight = ToastUtils.getExpandedHeaderHeight(this, isFeedLayout());
        }

        return expandedHeight;
    }

    private BaseFragment createRecentSearchFragment(boolean showLocation) {
        // Dropping the suggestions reference makes the next suggestion display build a fresh
        // fragment instead of reusing one that has been replaced.
        searchFragment = null;
        RecentSearchFragment fragment = new RecentSearchFragment();
        fragment.setShowTitle(false);
        fragment.setShowLocation(showLocation);
        return fragment;
    }

    private BaseFragment getSearchFragment() {
        if (searchFragment == null) {
            searchFragment = new SearchSuggestionsFragment();
        }

        return searchFragment;
    }

    /**
     * Fragment work is posted to the field's queue, so it runs after the current text-change
     * callback has returned.
     */
    protected void onSearchTextChanged(String text) {
        updateVoiceIcon();
        if (!text.isEmpty()) {
            searchEditText.post(() -> showSearchSuggestions(text));
        } else {
            searchEditText.post(this::showRecentSearches);
        }
    }

    private void showSearchSuggestions(String text) {
        if (isActivityResumed()) {
            // An attached suggestions fragment gets the new query directly; otherwise it is added
            // and the pending transaction is executed at once so the fragment is attached before
            // updateQuery runs.
            if (searchFragment != null && searchFragment.isAdded()) {
                searchFragment.updateQuery(text);
            } else {
                replaceExpandedFragment(getSearchFragment());
                getSupportFragmentManager().executePendingTransactions();
                searchFragment.updateQuery(text);
            }
        }
    }

    private void showRecentSearches() {
        if (isActivityResumed()) {
            // Skips the swap when recent searches are already shown, so clearing the text
            // repeatedly does not rebuild that panel.
            boolean isRecentSearches = getSupportFragmentManager().findFragmentByTag("ExpandedSearchFragment") instanceof RecentSearchFragment;
            if (!isRecentSearches) {
                replaceExpandedFragment(createRecentSearchFragment(true));
            }
        }
    }

    @Override
    public BaseFragment getInitialFragment() {
        return null;
    }

    @Override
    public void onSearchParametersSelected(SearchParameters parameters) {
        new AnalyticsTracker().setCategory("Homepage").sendEvent("SearchSuggestionClicked");

        performSearch(parameters);
    }

    @Override
    public void onCategorySelected(String category) {
        // Setting the text runs afterTextChanged, which loads suggestions for the chosen category;
        // the cursor is then moved to the end of the text.
        searchEditText.setText(category);
        searchEditText.requestFocus();
        searchEditText.setSelection(category.length());

        new AnalyticsTracker().setCategory("Homepage").sendEvent("SearchSuggestionKeywordUpdateClicked");
    }

    @Override
    public void onRecentSearchSelected(SearchParameters parameters) {
        new AnalyticsTracker().setCategory("Homepage").sendEvent("RecentSearchClicked");
        performSearch(parameters);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search IME action submits at once; other actions that are not IME_NULL and not an
        // Enter key are left to the system by returning false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            submitSearch();
            return true;
        } else if (actionId != EditorInfo.IME_NULL && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
            return false;
        }

        // Enter is consumed on both down and up, but search fires only on up (or on an action
        // with no key event), so one press gives one search.
        if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
            submitSearch();
        }

        return true;
    }

    /**
     * Searches with whatever is typed, including an empty string.
     */
    protected void submitSearch() {
        new AnalyticsTracker().setCategory("Homepage").sendEvent("SearchKeyboardEnterClicked");
        performSearch(buildSearchParameters(getSearchText()));
    }

    /**
     * The order matters: focus is cleared before updateSearchIcon, so the icon leaves its
     * back-arrow state.
     */
    protected void hideSearch() {
        removeSearchFragment();
        if (expandedSearchContainer.isShown()) {
            expandedSearchContainer.setVisibility(View.GONE);
            expandedSearchScrim.setVisibility(View.GONE);
        }

        clearSearchFocus();
        clearSearchText();
        updateSearchIcon();
    }

    /**
     * Changes the icon on the search bar to a back arrow, a search icon or a menu icon, depending on the state
     * of the search bar.
     */
    private void updateSearchIcon() {
        // Focus picks the back arrow; without focus, the non-feed layout with a visible drawer
        // button shows the search icon, and every other case shows the menu icon.
        if (searchEditText != null) {
            int searchIconResource = com.ebay.app.R.drawable.ic_menu_24dp;

            if (searchEditText.isFocused()) {
                //Keyboard is open.  Close keyboard when icon is clicked.
                searchIconResource = com.ebay.app.R.drawable.ic_back_arrow_24dp;
            } else if (drawerIndicator != null
                    && drawerIndicator.getVisibility() == View.VISIBLE
                    && !isFeedLayout()) {
                searchIconResource = com.ebay.app.R.drawable.ic_menu_search;
            }

            if (Integer.valueOf(searchIconResource) != searchIcon.getTag()) {
                searchIcon.setTag(Integer.valueOf(searchIconResource));
                searchIcon.setImageResource(searchIconResource);

                // The menu badge appears only alongside the menu icon, and only when
                // shouldShowMenuBadge agrees.
                if (searchIconResource == com.ebay.app.R.drawable.ic_menu_24dp && shouldShowMenuBadge()) {
                    toolbarBadge.setVisibility(View.VISIBLE);
                } else {
                    toolbarBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Re-evaluating the icon after a badge update lets the toolbar badge follow the new badge
     * state.
     */
    @Override
    protected void updateMenuBadge() {
        super.updateMenuBadge();
        updateSearchIcon();
    }

    private void clearSearchFocus() {
        searchEditText.clearFocus();
    }

    private void clearSearchText() {
        searchEditText.setText(null);
        updateVoiceIcon();
    }

    /**
     * Hides the keyboard for whichever view currently has focus and drops that focus; with no
     * focused view it does nothing.
     */
    @Override
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    /**
     * Back first collapses an expanded search and only otherwise goes to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (expandedSearchContainer.isShown()) {
            collapseSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds the new fragment under the shared tag and removes the old one in the same transaction,
     * so the panel is never empty between them; nothing happens while finishing.
     */
    private void replaceExpandedFragment(Fragment fragment) {
        Fragment findFragment = getSupportFragmentManager().findFragmentByTag("ExpandedSearchFragment");

        if (!isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .add(R.id.expanded_search_container, fragment, "ExpandedSearchFragment");

            if (findFragment != null) {
                transaction.remove(findFragment);
            }

            transaction.commit();
        }
    }

    /**
     * Runs from animation callbacks that may fire after state is saved, so it commits allowing
     * state loss and executes immediately so the panel is empty before it is hidden.
     */
    private void removeSearchFragment() {
        Fragment searchFragment = getSupportFragmentManager().findFragmentByTag("ExpandedSearchFragment");
        if (searchFragment != null && !isFinishing()) {
            this.searchFragment = null;
            getSupportFragmentManager().beginTransaction().remove(searchFragment).commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    private boolean isGdprDialogAbsent() {
        Fragment gdprDialogFragment = getSupportFragmentManager().findFragmentByTag("gdpr_dialog_tag");
        return gdprDialogFragment == null;
    }

    /**
     * Nothing is shown while the GDPR dialog is present; otherwise the welcome dialog comes first,
     * and its callback, onClick, then requests location permission.
     */
    private void showWelcomeOrPermissions() {
        if (isGdprDialogAbsent()) {
            boolean showWelcome = AppConfig.getInstance().getWelcomeDialogConfig().shouldShow(true);

            if (showWelcome) {
                WelcomeDialog dialog = new WelcomeDialog();
                dialog.show(this, getSupportFragmentManager(), "welcome");
                dialog.setDialogCallback(this);
            } else {
                requestLocationPermission();
            }
        }
    }

    /**
     * Shows the header tooltip and chains the location tooltip to its dismissal; when the header
     * tooltip cannot be shown, the location tooltip is tried directly.
     */
    public void showLocationPermissionTooltip() {
        if (isGdprDialogAbsent()) {
            final HomeFeedHeaderTooltip headerTooltip = new HomeFeedHeaderTooltip();
            final View tooltipAnchorView = findViewById(R.id.home_feed_header_text);

            final boolean isSafeToShowTooltip = AppConfig.getInstance().getTooltipConfig().shouldShow(headerTooltip)
                    && tooltipAnchorView != null
                    && PermissionsChecker.getInstance().wasLocationPermissionRequested()
                    && !isFinishing();

            if (isSafeToShowTooltip) {
                TooltipPopup tooltipPopup = new TooltipPopup(this, headerTooltip, 10f, true,
                        eventName -> HomeActivity.this.onTooltipDismissed(eventName));

                tooltipPopup.show();
                tooltipPopup.anchorTo(tooltipAnchorView, 0);
            } else {
                showLocationTooltip();
            }
        }
    }

    private void onTooltipDismissed(String eventName) {
        showLocationTooltip();
    }

    /**
     * Needs the tooltip config's consent, its anchor view, a location permission already
     * requested, and a non-finishing activity.
     */
    private void showLocationTooltip() {
        final LocationTooltip locationTooltip = new LocationTooltip();
        final View tooltipAnchorView = findViewById(R.id.home_feed_location_text);

        final boolean isSafeToShowTooltip = AppConfig.getInstance().getTooltipConfig().shouldShow(locationTooltip)
                && tooltipAnchorView != null
                && PermissionsChecker.getInstance().wasLocationPermissionRequested()
                && !isFinishing();

        if (isSafeToShowTooltip) {
            TooltipPopup tooltipPopup = new TooltipPopup(this, locationTooltip, 10f, true);
            tooltipPopup.show();
            tooltipPopup.anchorTo(tooltipAnchorView, 1);
        }
    }

    @Override
    public View getDecorView() {
        return getWindow().getDecorView();
    }

    /**
     * Computes the maximum height for the expanded search view container based on the available visible display frame.
     */
    @Override
    public void updateSearchContainerMaxHeight() {
        // A negative max height means it has not been computed, so it is set once: a 2000 px
        // visible frame minus 64 dp (192 px at density 3) gives 1808.
        if (expandedSearchContainer.getMaxHeight() < 0) {
            Rect displayFrame = new Rect();
            View decorView = getDecorView();
            decorView.getWindowVisibleDisplayFrame(displayFrame);

            int height = (displayFrame.bottom - displayFrame.top);
            int padding = ToastUtils.dpToPx(this, 64);

            expandedSearchContainer.setMaxHeight(height - padding);
        }
    }

    @Override
    public void onSearchDismissRequested() {
        collapseSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ApptentiveEvent event) {
        // Removing the sticky event means the session-length engagement is sent once, not on every
        // re-register.
        EventBus.getDefault().removeStickyEvent(event);
        ApptentiveManager.getInstance().setEventState(this, ApptentiveEventState.SENT);
        ApptentiveTracker.getInstance().engage(this, "Session_length_5min");
    }

    /**
     * Shared by swipe-to-refresh, the retry button and feed-layout location changes; it hides the
     * spinner at once and resets the category card, the empty state and both tooltips.
     */
    @Override
    public void onRefresh() {
        if(categoryCard != null && categoryCard.getTranslationY() != 0) {
            categoryCard.setTranslationY(0);
        }

        if (presenter != null) {
            presenter.reset();
        }

        if (feedAdapter != null) {
            feedAdapter.refresh();
        }

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        if (homeTooltip != null) {
            homeTooltip.dismiss();
        }

        if (notificationTooltip != null) {
            notificationTooltip.dismiss();
        }
    }

    /**
     * The empty state is shown only for an event that reports an empty feed, and only in the feed
     * layout where the presenter exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedEmpty(EmptyFeedEvent event) {
        if(presenter != null && event.isFeedEmpty()) {
            presenter.showEmptyState(event.getErrorType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedPopulated(HomeFeedPopulatedEvent event) {
        if (presenter != null) {
            presenter.reset();
        }
    }

    /**
     * When no welcome dialog is due, the permission tooltips follow one second after the header
     * loads; otherwise they wait for the welcome dialog's flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeFeedHeaderLoaded(HomeFeedHeaderLoadedEvent event) {
        boolean showWelcome = AppConfig.getInstance().getWelcomeDialogConfig().shouldShow(true);
        if (!showWelcome) {
            feedRecyclerView.postDelayed(
                    this::showLocationTooltipDelayed,
                    1000
            );
        }
    }

    private void showLocationTooltipDelayed() {
        showLocationPermissionTooltip();
    }

    /**
     * Both failure views show the shared no-ads view with their own texts and put the category
     * card back in place.
     */
    @Override
    public void showNoInternetView() {
        if(noAdsView != null) {
            noAdsView.setVisibility(View.VISIBLE);
            noAdsTitle.setText(com.ebay.app.R.string.HomeFeedNoInternetTitle);
            noAdsText.setText(com.ebay.app.R.string.HomeFeedNoInternetText);

            if(categoryCard != null) {
                resetCategoryTranslation();
            }
        }
    }

    @Override
    public void showLoadFailedView() {
        if(noAdsView != null) {
            noAdsView.setVisibility(View.VISIBLE);
            noAdsTitle.setText(com.ebay.app.R.string.HomeFeedLoadFailedTitle);
            noAdsText.setText(com.ebay.app.R.string.HomeFeedLoadFailedText);

            if(categoryCard != null) {
                resetCategoryTranslation();
            }
        }
    }

    @Override
    public void hideNoAdsView() {
        if(noAdsView != null) {
            noAdsView.setVisibility(View.GONE);
        }
    }

    /**
     * The feed list is collapsed by setting its layout height to 0 and expanded by setting it back
     * to match the parent.
     */
    @Override
    public void collapseFeedList() {
        if(feedRecyclerView != null && feedRecyclerView.getLayoutParams() != null) {
            feedRecyclerView.getLayoutParams().height = 0;
        }
    }

    @Override
    public void expandFeedList() {
        if(feedRecyclerView != null && feedRecyclerView.getLayoutParams() != null) {
            feedRecyclerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Any button of the welcome dialog, whatever its tag or index, proceeds to the location
     * permission request.
     */
    @Override
    public void onClick(String tag, int which, Bundle dialogArgs) {
        requestLocationPermission();
    }

    /**
     * The presenter can show or hide the FAB regardless of the A/B check made in
     * updateFabVisibility.
     */
    @Override
    public void showPostAdFab() {
        postFab.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePostAdFab() {
        postFab.setVisibility(View.GONE);
    }
}
