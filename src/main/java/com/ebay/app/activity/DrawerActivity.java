/*
 * Runs the main screen: a navigation drawer whose rows each open a host fragment class, plus the
 * EULA, tutorial and deep-link entry points. onCreate builds the drawer rows, wires the drawer
 * views and adapter, seeds the row counts and may parse an ACTION_VIEW link into the pending
 * fields hostClass, newFragmentClass, newFragmentArgs and pushedAlertId. onPostResume then
 * consumes those fields through handlePendingNavigation, so navigation requested before resume is
 * applied once the activity is resumed. The request manager listener is added in onResume and
 * removed in onPause, and the profile listener is registered in onCreate and unregistered in
 * onDestroy. API and profile callbacks only update row counts and data-changed flags.
 */
package com.ebay.app.activity;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ak;
import android.support.v4.app.u;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.r;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ebay.app.AppResources2;
import com.ebay.app.ColorResources;
import com.ebay.app.DrawableResources;
import com.ebay.app.LayoutIds;
import com.ebay.app.StringResources;
import com.ebay.app.config.AppLocale;
import com.ebay.app.config.AppSettings;
import com.ebay.app.data.local.LocalWatchlist;
import com.ebay.app.deeplink.DeepLinkParser;
import com.ebay.app.fragments.BaseFragment;
import com.ebay.app.fragments.ContentFragment;
import com.ebay.app.fragments.FullScreenFragment;
import com.ebay.app.fragments.WatchlistFragment;
import com.ebay.app.fragments.WebViewFragment;
import com.ebay.app.fragments.dialogs.AlertDialogFragment;
import com.ebay.app.fragments.dialogs.DialogClickListener;
import com.ebay.app.fragments.dialogs.DialogKeyListener;
import com.ebay.app.fragments.hosts.AboutHostFragment;
import com.ebay.app.fragments.hosts.BrowseHostFragment;
import com.ebay.app.fragments.hosts.EulaDeclinedHostFragment;
import com.ebay.app.fragments.hosts.HomeHostFragment;
import com.ebay.app.fragments.hosts.HostFragment;
import com.ebay.app.fragments.hosts.MyAdsHostFragment;
import com.ebay.app.fragments.hosts.PostAdHostFragment;
import com.ebay.app.fragments.hosts.RecentSearchHostFragment;
import com.ebay.app.fragments.hosts.SavedSearchHostFragment;
import com.ebay.app.fragments.hosts.SearchHostFragment;
import com.ebay.app.fragments.hosts.SettingsHostFragment;
import com.ebay.app.fragments.hosts.WatchlistHostFragment;
import com.ebay.app.model.Ad;
import com.ebay.app.networking.ApiRequestListener;
import com.ebay.app.networking.ApiResponse;
import com.ebay.app.networking.api.AddUserWatchlistAdRequest;
import com.ebay.app.networking.api.DeleteUserWatchlistAdRequest;
import com.ebay.app.networking.api.ErrorCode;
import com.ebay.app.networking.api.NotificationsRequest;
import com.ebay.app.networking.api.UserProfile;
import com.ebay.app.networking.api.UserProfileListener;
import com.ebay.app.networking.api.UserSession;
import com.ebay.app.util.AppContext;
import com.ebay.app.util.AppUtils;
import com.ebay.app.util.NotificationsHelper;
import com.ebay.app.util.UiStateListener;
import com.ebay.app.util.analytics.AnalyticsTracker;
import com.ebay.app.util.analytics.GaAdCustomDimensions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Primary activity that has a navigation drawer.
 */
@SuppressWarnings("deprecation")
public class DrawerActivity extends FragmentHostActivity implements
        ListView.OnItemClickListener, DrawerHost,
        DialogClickListener, DialogKeyListener, UserProfileListener, ApiRequestListener, UiStateListener {

    public static final String TAG = DrawerActivity.class.getSimpleName();
    /**
     * Tag under which the EULA dialog is shown; onDialogKeyPressed and onDialogButtonClicked match
     * on this same string to react only to that dialog.
     */
    private static final String EULA_DIALOG = "eulaDialog";

    /**
     * Loaded from the "DrawerSeen" preference in onCreate; while false, opening the app past the
     * EULA posts a delayed drawer open.
     */
    boolean drawerSeen;
    private boolean fromDeepLink = false;
    private DrawerAdapter drawerAdapter;
    /**
     * Raw list of DrawerItem rows in display order, shared with DrawerAdapter; all lookups scan it
     * linearly and return the first match, so a duplicate title or class resolves to the earlier
     * row.
     */
    private List drawerItems;
    DrawerLayout drawerLayout;
    ListView drawerList;
    r drawerToggle;
    /**
     * Title of the selected row, saved under "lastItemTitle" and read back from saved state, deep
     * links and restoreNavigationState; it may be null after a restore or link that lacks the key.
     */
    String currentItemTitle;
    /**
     * Pending navigation target; handlePendingNavigation checks hostClass before newFragmentClass
     * and sets each back to null once consumed, so a resume only applies it once.
     */
    private Class hostClass = null;
    private Class newFragmentClass = null;
    private Bundle newFragmentArgs = new Bundle();
    /**
     * When non-empty together with hostClass, handlePendingNavigation treats the shown host as a
     * SavedSearchHostFragment, so a link carrying it must name that host.
     */
    public String pushedAlertId = null;
    /**
     * Holds the "alertId" read from a parsed deep link; it is -1 until a link is parsed and 0 if
     * the link bundle lacks that key.
     */
    private int alertId = -1;
    /**
     * Assigned an ItemClickTask for the clicked row just before the drawer is closed; this class
     * only stores it.
     */
    Runnable pendingItemClick;

    @Override
    protected int getContentViewId() {
        return AppResources2.content;
    }

    @Override
    public void onHostUpdate() {
    }

    // ---- Milestone: fragment delivery

    /**
     * Pending navigation is handled once the activity has fully resumed.
     */
    @Override
    protected void onPostResume() {
        // Runs after super so fragment changes happen with the activity fully resumed; with
        // nothing pending this falls through to ensureFragmentShown and scheduleUpdate on every
        // resume.
        super.onPostResume();
        handlePendingNavigation();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Same key that onCreate, restoreNavigationState and deep-link bundles read the title
        // from.
        state.putString("lastItemTitle", currentItemTitle);
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: both calls use getActivityName(), so the requests paused here are the
        // ones resumed there, and callbacks stop arriving while paused.
        AppContext.getInstance().getRequestManager().pause(getActivityName());
        AppContext.getInstance().getRequestManager().removeListener((ApiRequestListener) this);
        super.onPause();
    }

    /**
     * Falls back to the home host (Browse in builds without a home screen) when no fragment could
     * be restored by tag. Full-screen fragments skip the EULA, drawer and tutorial checks entirely.
     */
    protected void ensureFragmentShown() {
        // Recovers the fragment by its saved tag when the reference is gone but the tag survived,
        // e.g. after the activity was recreated.
        if (currentFragmentTag != null && currentFragment == null) {
            currentFragment = f().a(currentFragmentTag);
        }
        if (currentFragment == null) {
            // Only reached when neither the reference nor the tag lookup produced a fragment; uses
            // the same home-or-browse choice as createHomeFragment.
            showFragmentClass(hasHomeScreen() ? HomeHostFragment.class : BrowseHostFragment.class, true);
        }
        // Full-screen fragments get g().d() and skip the EULA, drawer and tutorial checks; all
        // others get g().c() first.
        if (currentFragment != null && getVisibleFragment(currentFragment) instanceof FullScreenFragment) {
            g().d();
        } else {
            g().c();
            // The EULA dialog locks the drawer closed, so the drawer and tutorial steps only run
            // once the EULA is accepted.
            if (!AppContext.isEulaAccepted()) {
                Log.e(TAG, "EULA must be re-accepted: current version code " + AppContext.currentVersionCode
                        + "; requires " + AppContext.eulaVersionCode);
                showEulaDialog();
            } else {
                if (!drawerSeen) {
                    openDrawerDelayed();
                }
                // The tutorial is launched on each pass through here until AppContext reports it
                // shown, and only in builds with a home screen.
                if (hasHomeScreen() && !AppContext.isTutorialShown()) {
                    Intent tut = new Intent(this, TutorialActivity.class);
                    startActivity(tut);
                }
            }
        }
    }


    /**
     * Used only on first launch in onCreate; ensureFragmentShown makes the same home-versus-browse
     * choice by class.
     */
    protected Fragment createHomeFragment() {
        return (hasHomeScreen() ? new HomeHostFragment() : new BrowseHostFragment());
    }

    /**
     * Handles exactly one of three cases in priority order: a pending host class, then a pending
     * new fragment, otherwise the default checks; a deep link carrying both classes only gets the
     * host.
     */
    private void handlePendingNavigation() {
        if (hostClass != null) {
            HostFragment host = showFragmentClass(hostClass, true);
            // skip the fragment creation and set the host fragment
            if (pushedAlertId != null && !pushedAlertId.isEmpty()) {
                // The cast needs hostClass to be SavedSearchHostFragment whenever a non-empty
                // alert id arrives; a different host throws ClassCastException here.
                AppUtils.setPushedAlertId(pushedAlertId);
                ((SavedSearchHostFragment) host).onPushedAlertOpened();
                trackEvent("HomeSaved", "HomeSaved", "SavedSearchNotificationOpen", "AlertID=" + pushedAlertId + ";");
            } else {
                // Clears any previously stored alert id so an earlier notification is not treated
                // as opened again.
                AppUtils.setPushedAlertId("");
            }
            // The host's class name is passed as the tag to look up for choosing the drawer
            // indicator.
            setDrawerIndicatorFor(null, hostClass.getName());
            setActionBarTitle(currentItemTitle);
            hostClass = null;
        } else if (newFragmentClass != null) {
            // prepare new fragment
            try {
                // Needs a public no-argument constructor; any failure here (instantiation, the
                // casts, replaceFragment) is printed and swallowed, and newFragmentClass is still
                // cleared below so it is not retried.
                BaseFragment newFragment = (BaseFragment) newFragmentClass.newInstance();
                newFragment.setContentFragment((ContentFragment) getContentFragment());
                // Arguments are attached only when the bundle has entries, so an empty bundle
                // leaves the fragment with no arguments set.
                if (newFragmentArgs.size() > 0) {
                    newFragment.g(newFragmentArgs);
                }

                setActionBarTitle(currentItemTitle);
                replaceFragment(newFragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
            newFragmentClass = null;
        } else {
            // Nothing pending: make sure some fragment is showing, then post the delayed drawer
            // task.
            ensureFragmentShown();
            scheduleUpdate();
        }
    }

    // ---- Milestone: navigation drawer

    private void setDrawerIndicatorFor(Fragment fragment, String fragmentId) {
        // With no fragment it is looked up by fragmentId; passes false to drawerToggle.a when
        // fragment.o().d() is above zero and true otherwise, including when the lookup finds
        // nothing.
        if (fragment == null) {
            if (fragmentId != null) {
                fragment = f().a(fragmentId);
            } else {
                // no fragment ID is a serious problem - just leave the indicator up by default
                Log.e(getClass().getSimpleName(), "unable to set drawer indicator without either a fragment or tag");
                // Neither a fragment nor a tag was given, so the default of true is used and the
                // method stops.
                drawerToggle.a(true);
                return;
            }
        }
        if (fragment != null) {
            if (fragment.o().d() > 0) {
                drawerToggle.a(false);
            } else {
                drawerToggle.a(true);
            }
        } else {
            drawerToggle.a(true);
        }
        if (fragment != null) {
            if (fragment.o().d() > 0) {
                drawerToggle.a(false);
            } else {
                drawerToggle.a(true);
            }
        } else {
            drawerToggle.a(true);
        }
    }

    @SuppressLint("NewApi")
    private void showEulaDialog() {
        // Builds the dialog with the EULA header, Agree and View Terms labels and this class for
        // callbacks, and shows it under EULA_DIALOG so the dialog callbacks can recognise it.
        AlertDialogFragment.newInstance(EULA_DIALOG, getString(StringResources.EULAHeader), null,
                getString(StringResources.Agree), getClass(), getString(StringResources.ViewTerms), getClass(),
                null, null, false, null, -1, null, getClass(), null)
                .showDialog(k(), f(), EULA_DIALOG);

        // Keeps the drawer shut while the EULA is pending; onLegalAccepted unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public boolean onDialogKeyPressed(String tag, int which, KeyEvent event, Bundle arguments) {
        // block dialog dismiss via BACK button
        if (EULA_DIALOG.equals(tag) && which == KeyEvent.KEYCODE_BACK) {
            // BACK on the EULA dialog ends the activity with result code 2; returning true
            // consumes the key so the dialog is not dismissed with the terms unaccepted.
            setResult(2);
            finish();

            return true;
        }
        return false;
    }

    @Override
    public void onDialogButtonClicked(String tag, int which, Bundle arguments) {
        if (EULA_DIALOG.equals(tag)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // Accepting records the EULA, then opens the tutorial if not yet shown, otherwise
                // the home host, or the browse host in builds without a home screen.
                onLegalAccepted("Homepage");
                g().c();
                if (hasHomeScreen()) {
                    if (!AppContext.isTutorialShown()) {
                        startActivity(new Intent(this, TutorialActivity.class));
                    } else {
                        showFragmentClass(HomeHostFragment.class, true);
                    }
                } else {
                    showFragmentClass(BrowseHostFragment.class, true);
                }
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Declining makes the same g().d() call used for full-screen fragments and shows
                // the declined host in place of normal content.
                g().d();
                showFragmentClass(EulaDeclinedHostFragment.class, true);
            }
        }
    }

    /**
     * Entry used by onActivityResult when request code 0 returns result code 1.
     */
    public void onEulaInstall() {
        onLegalAccepted("EULAInstall");
    }

    /**
     * source labels the analytics event, e.g. "Homepage" from the dialog or "EULAInstall" from an
     * activity result; the drawer is unlocked before the EULA is stored so the delayed open below
     * can work.
     */
    private void onLegalAccepted(String source) {
        trackEvent(source, source, "LegalAccept");

        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        this.g().c();

        AppContext.acceptEula(); // legal is accepted

        if (!drawerSeen) {
            openDrawerDelayed();
        }
    }

    private void openDrawerDelayed() {
        // Waits 500 ms before posting DrawerOpenRunnable to the drawer layout.
        drawerLayout.postDelayed(new DrawerOpenRunnable(this), 500);
    }

    /**
     * Fixed 500 ms delay; called after back, Up and pending navigation with nothing to do, each
     * call posting a new DelayedDrawerOpen.
     */
    private void scheduleUpdate() {
        int delay = 500;
        openDrawerAfterDelay(delay);
    }

    private void openDrawerAfterDelay(int delay) {
        drawerLayout.postDelayed(new DelayedDrawerOpen(this), delay);
    }

    public void closeDrawer() {
        // Both views are set in onCreate; these checks make the call do nothing if they are not
        // yet found.
        if (drawerLayout != null && drawerList != null) {
            drawerLayout.i(drawerList);
        }
    }

    @Override
    public boolean isDrawerOpen() {
        // Reports false whenever the views are missing instead of failing.
        return drawerLayout != null && drawerList != null && drawerLayout.j(drawerList);
    }

    @Override
    public void showMyAds(boolean refresh) {
        selectDrawerItem(MyAdsHostFragment.class, refresh);
    }

    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    // ---- Milestone: updating counts

    @Override
    public void setWatchlistCount(int count) {
        // The watchlist row is always added in onCreate, so its count is always set; the adapter
        // is refreshed even when no row matches.
        DrawerItem item = findItemByTitle(getString(StringResources.WatchList));
        if (item != null) {
            item.count = count;
        }
        drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSavedSearchCount(int count) {
        // The saved-search row exists only when savedSearchEnabled; otherwise the lookup returns
        // null and only the adapter is refreshed.
        DrawerItem item = findItemByTitle(getString(StringResources.SavedSearch));
        if (item != null) {
            item.count = count;
        }
        drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshDrawer(boolean blocking) {
        // Both values of blocking simply refresh the adapter.
        drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        // On logout the saved-search count is reset to 0; the other counts keep their values.
        if (!loggedIn) {
            setSavedSearchCount(0);
        }
        drawerAdapter.notifyDataSetChanged();
    }

    // ---- Milestone: drawer item lookup

    private DrawerItem findItemByClass(Class itemClass) {
        // Compares with itemClass.equals, so header rows whose class is null never match;
        // itemClass itself must not be null.
        Iterator<DrawerItem> iterator = drawerItems.iterator();
        while (iterator.hasNext()) {
            DrawerItem next = iterator.next();
            if (itemClass.equals(next.itemClass)) {
                return next;
            }
        }
        return null;
    }

    private DrawerItem findItemByClassName(String className) {
        Iterator<DrawerItem> iterator = drawerItems.iterator();
        while (iterator.hasNext()) {
            DrawerItem next = iterator.next();
            // Skips header rows with a null class and matches on the fully qualified class name,
            // e.g. a name from a fragment tag.
            if (next.itemClass != null && className.equals(next.itemClass.getName())) {
                return next;
            }
        }
        return null;
    }

    private DrawerItem findItemByTitle(String title) {
        Iterator<DrawerItem> iterator = drawerItems.iterator();
        while (iterator.hasNext()) {
            DrawerItem next = iterator.next();
            // Matches on the displayed title, so callers pass the same localized string used when
            // the row was built.
            if (title.equals(next.title)) {
                return next;
            }
        }
        return null;
    }

    @Override
    public void selectDrawerItem(Class startClass, boolean forceRefresh) {
        // With forceRefresh, startInstance must not be null; the host is popped back to its root
        // fragment when startInstance.t() is true, otherwise its content is reset.
        HostFragment startInstance = showFragmentClass(startClass, false);
        refreshDrawer(false);
        if (forceRefresh) {
            if (startInstance.t()){
                startInstance.popToFragment(startInstance.getRootFragment());
            }
            else{
                startInstance.resetContent();
            }


        }
        DrawerItem item = findItemByClass(startClass);
        if (null != item) {
            currentItemTitle = item.title;
            // Same call setActionBarTitle makes, here without its null check since the row title
            // comes from getString.
            g().a(currentItemTitle);
        }
    }

    // ---- Milestone: basic activity configuration

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.drawer_activity);

        g().a(true);
        g().c(true);
        g().b(true);

        // The refresh layout is looked up and styled but left disabled.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(AppResources2.disabled_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(ColorResources.C2);
        swipeRefreshLayout.setEnabled(false);

        PackageManager manager = getPackageManager();
        // Only devices reporting the "com.google.android.tv" feature get the title bar background.
        if (manager.hasSystemFeature("com.google.android.tv")) {
            // Google TV gets a background behind the title
            g().a(getResources().getDrawable(DrawableResources.title_bar_bg));
        }

        hostState = createHostState();

        // drawerItems stays a raw List while settable gives typed adds to the same object; the
        // initial capacity of 5 grows as rows are added.
        @SuppressWarnings("unchecked")
        List<DrawerItem> settable = (List<DrawerItem>) (List<?>) (drawerItems = new ArrayList<DrawerItem>(5));
        String defaultItemTitle;
        // Row order depends on hasHomeScreen: with it, Home then the Find Ads header; without it,
        // the Find Ads header then Browse. Headers have a null class and icon -1, which
        // onItemClick ignores.
        if (hasHomeScreen()) {
            DrawerItem home = new DrawerItem(this, HomeHostFragment.class, getString(StringResources.Home),
                    DrawableResources.home_tab_selected);
            settable.add(home);
            defaultItemTitle = home.title;
            final String browseTitle = getString(StringResources.FindAds);
            settable.add(new DrawerItem(this, null, browseTitle, -1));
        } else {
            final String browseTitle = getString(StringResources.FindAds);
            settable.add(new DrawerItem(this, null, browseTitle, -1));
            DrawerItem browse = new DrawerItem(this, BrowseHostFragment.class, getString(StringResources.Browse),
                    DrawableResources.browse_tab_selected);
            settable.add(browse);
            defaultItemTitle = browse.title;
        }

        settable.add(new DrawerItem(this, SearchHostFragment.class, getString(StringResources.Search),
                DrawableResources.search_tab_selected));

        // Saved Search and Recent Search rows are only added when their flags are set, so title
        // lookups for them may return null.
        if (this.savedSearchEnabled) {
            settable.add(new DrawerItem(this, SavedSearchHostFragment.class, getString(StringResources.SavedSearch),
                    DrawableResources.savedsearch_tab_selected));
        }
        if (this.recentSearchEnabled) {
            settable.add(new DrawerItem(this, RecentSearchHostFragment.class,
                    getString(StringResources.RecentSearch), DrawableResources.recentsearch_tab_selected));
        }

        settable.add(new DrawerItem(this, WatchlistHostFragment.class, getString(StringResources.WatchList),
                DrawableResources.watchlist_tab_selected));
        // sub-header for this section
        final String adPostHeader = getString(StringResources.PostAndManageAds);
        settable.add(new DrawerItem(this, null, adPostHeader, -1));
        settable.add(new DrawerItem(this, PostAdHostFragment.class, getString(StringResources.Post),
                DrawableResources.postad_tab_selected));
        if (this.myAdsEnabled) {
            settable.add(new DrawerItem(this, MyAdsHostFragment.class, getString(StringResources.MyAds),
                    DrawableResources.managead_tab_selected));
        }
        settable.add(new DrawerItem(this, AboutHostFragment.class, getString(StringResources.About),
                DrawableResources.ic_drawer_about));
        settable.add(new DrawerItem(this, SettingsHostFragment.class, getString(StringResources.Settings),
                DrawableResources.ic_drawer_settings));

        // First launch installs the home fragment and default title; on recreation the saved title
        // is used and the fragment is recovered later by ensureFragmentShown.
        if (savedInstanceState == null) {
            currentItemTitle = defaultItemTitle;
            setHostFragment(createHomeFragment(), true);
        } else {
            currentItemTitle = savedInstanceState.getString("lastItemTitle");
        }

        g().a(currentItemTitle);

        drawerLayout = (DrawerLayout) findViewById(AppResources2.drawer_layout);
        drawerLayout.a(DrawableResources.drawer_shadow, Gravity.LEFT);

        drawerList = (ListView) findViewById(AppResources2.left_drawer);

        drawerList.setOnItemClickListener(this);
        drawerList.setScrollingCacheEnabled(false);

        // The toggle is registered as the drawer listener so drawer open and close events reach
        // it.
        drawerToggle = new DrawerToggle(this, this, drawerLayout, StringResources.app_name, StringResources.app_name);
        drawerLayout.setDrawerListener(drawerToggle);

        drawerAdapter = new DrawerAdapter(this, drawerItems);
        drawerList.setAdapter(drawerAdapter);

        // Counts are seeded before any profile callback: watchlist always, My Ads and saved
        // searches only when logged in.
        setWatchlistCount(WatchlistFragment.getWatchlistCount());
        if (loggedIn) {
            setMyAdsCount(UserSession.getInstance().getUserData().getMyAdsCount());
            if (savedSearchEnabled) {
                setSavedSearchCount(UserSession.getInstance().getUserData().getSavedSearchCount());
            }
        }

        SharedPreferences prefs = getSharedPreferences("EbayPrefs", MODE_PRIVATE);
        drawerSeen = prefs.getBoolean("DrawerSeen", false);
        String refreshToken = UserSession.getInstance().getRefreshToken();
        String refreshSecret = UserSession.getInstance().getRefreshSecret();
        // Notifications are fetched only when a non-empty refresh token is stored.
        if (refreshToken != null && !refreshToken.equals("")) {
            new NotificationsHelper(refreshToken, refreshSecret, this, getActivityName()).execute();
        }

        Intent intent = getIntent();
        // A launching link only fills the pending fields here; they are applied in onPostResume.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.e(TAG, "onResume ACTION_VIEW: " + intent.getData());
            handleDeepLink2(intent.getData());
        }

        UserSession.registerProfileListener(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onCreate.
        UserSession.unregisterProfileListener(this);

        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.a();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.a(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears the menu before the superclass builds it so items do not pile up when the menu is
        // recreated.
        menu.clear();
        return super.onCreateOptionsMenu(menu);
    }

    public r getDrawerToggle() {
        return drawerToggle;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    // ---- Milestone: messaging


    @Override
    public void onRequestSuccess(ApiResponse callerObject) {
        // Watchlist add and delete both update the stored user data and save it, then recompute
        // the count; an add is tracked only when callbackObject is an Ad.
        if (callerObject instanceof NotificationsRequest) {
            handleNotificationsRequest((NotificationsRequest) callerObject);
        } else if (callerObject instanceof AddUserWatchlistAdRequest
                || callerObject instanceof DeleteUserWatchlistAdRequest) {
            if (callerObject instanceof AddUserWatchlistAdRequest) {
                if (callerObject.callbackObject instanceof Ad) {
                    Ad ad = (Ad) callerObject.callbackObject;
                    trackEvent("VIP", new GaAdCustomDimensions(ad), "VIP", "WatchlistAdd",
                            AnalyticsTracker.getAdLabel(ad));
                }
                UserSession.getInstance().getUserData()
                        .addWatchlistAd(((AddUserWatchlistAdRequest) callerObject).getAdId());
                UserSession.getInstance().saveUserData();
            } else {
                UserSession.getInstance().getUserData()
                        .removeWatchlistAd(((DeleteUserWatchlistAdRequest) callerObject).getAdId());
                UserSession.getInstance().saveUserData();
            }
            setDataChanged(true);
            setWatchlistCount(WatchlistFragment.getWatchlistCount());
        }
    }

    public void handleNotificationsRequest(NotificationsRequest callerObject) {
        NotificationsHelper.handleResponse(callerObject);
    }

    @Override
    public void onUserProfileChanged(UserProfile callerObject) {
        // With a profile, counts come from it and the session; a null profile zeroes My Ads and
        // saved searches and uses LocalWatchlist.getCount() for the watchlist. Both branches set
        // the data and profile changed flags.
        if (callerObject != null) {
            int adCount = callerObject.getUserAdCount();
            setMyAdsCount(adCount);
            UserSession session = UserSession.getInstance();
            int watchlistCount = session.getUserData().getWatchlist().size();
            setWatchlistCount(watchlistCount);
            final int savedSearchCount = session.getUserData().getSavedSearchCount();
            setSavedSearchCount(savedSearchCount);
        } else {
            setMyAdsCount(0);
            int watchlistCount = LocalWatchlist.getCount();
            setWatchlistCount(watchlistCount);
            setSavedSearchCount(0);
        }
        setDataChanged(true);
        setProfileChanged(true);
    }

    private void setMyAdsCount(int count) {
        // The My Ads row exists only when myAdsEnabled, so otherwise only the adapter is
        // refreshed.
        DrawerItem item = findItemByTitle(getString(StringResources.MyAds));
        if (item != null) {
            item.count = count;
        }
        drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailure(ApiResponse callerObject) {
        // Notification failures are only logged; watchlist failures are tracked as
        // "LoginExpiration" only for SessionTimeoutError with an Ad callback, and always recompute
        // the count.
        if (callerObject instanceof NotificationsRequest) {
            Log.d(getActivityName(), "DrawerActivity - NotificationsRequest error: " + callerObject.getErrorString());
        } else if (callerObject instanceof AddUserWatchlistAdRequest) {
            if (((AddUserWatchlistAdRequest) callerObject).getErrorCode() == ErrorCode.SessionTimeoutError &&
                    callerObject.callbackObject instanceof Ad) {
                Ad ad = (Ad) callerObject.callbackObject;
                trackEvent("VIP", new GaAdCustomDimensions(ad), "VIP", "LoginExpiration",
                        AnalyticsTracker.getAdLabel(ad));
            }
            setDataChanged(true);
            setWatchlistCount(WatchlistFragment.getWatchlistCount());
        } else if (callerObject instanceof DeleteUserWatchlistAdRequest) {
            if (((DeleteUserWatchlistAdRequest) callerObject).getErrorCode() == ErrorCode.SessionTimeoutError &&
                    callerObject.callbackObject instanceof Ad) {
                Ad ad = (Ad) callerObject.callbackObject;
                trackEvent("VIP", new GaAdCustomDimensions(ad), "VIP", "LoginExpiration",
                        AnalyticsTracker.getAdLabel(ad));
            }
            setDataChanged(true);
            setWatchlistCount(WatchlistFragment.getWatchlistCount());
        }
    }

    // ---- Milestone: item selection

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows with a null class are section headers; clicking them does nothing, while other rows
        // store a task and close the drawer.
        DrawerItem item = (DrawerItem) parent.getAdapter().getItem(position);
        if (item.itemClass != null) {
            pendingItemClick = new ItemClickTask(this, item, parent, position);

            drawerLayout.i(drawerList);
        }
        // ignore clicks on items that are only headers
    }

    public void setActionBarTitle(String itemTitle) {
        // A null title is ignored, leaving the current title in place.
        if (itemTitle != null) {
            g().a(itemTitle);
        }
    }

    public void setFromDeepLink(boolean fromDeepLink) {
        this.fromDeepLink = fromDeepLink;
    }

    public boolean getFromDeepLink() {
        return fromDeepLink;
    }

    /**
     * Handles deep links delivered with an ACTION_VIEW intent.
     */
    private boolean handleDeepLink2(Uri uri) {
        boolean handled = false;
        if (uri == null) {
            Log.e(TAG, "handleDeepLink(): no URI given");
        } else {
            String action = null;
            Bundle data = DeepLinkParser.parse(uri);
            if (data != null) {
                currentItemTitle = data.getString("lastItemTitle");
                hostClass = (Class) data.getSerializable("whichHost");
                newFragmentClass = (Class) data.getSerializable("whichNewFragment");
                newFragmentArgs = data.getBundle("newFragmentArgs");
                pushedAlertId = data.getString("pushedAlertId");
                alertId = data.getInt("alertId");
                action = data.getString("otherAction");
            }
            if (action != null && (("registration".equals(action) || "register".equals(action)))) {

                String registerUrl = AppSettings.getInstance().registrationWebViewUrl;

                // If the country-specific override of the register url is set
                if (registerUrl != null && !registerUrl.isEmpty()) {
                    // The URL is stored under "WebViewFragment.url" in newFragmentArgs for the
                    // pending WebViewFragment.
                    newFragmentClass = WebViewFragment.class;
                    newFragmentArgs.putString("WebViewFragment.url", registerUrl);
                } else {
                    //jump to browser
                    String url = AppSettings.getInstance().getLocale() == AppLocale.LocaleCA
                            && Locale.getDefault().toString().startsWith("fr_")
                            ? AppSettings.getInstance().registrationUrlFrench
                            : AppSettings.getInstance().registrationUrl;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // The browser is started only if some activity can handle the URL; otherwise
                    // nothing happens.
                    if (null != intent.resolveActivity(getPackageManager())) {
                        startActivity(intent);
                    }
                }

            } else if (action != null && action.equals("categories")) {
                setActionBarTitle(getString(StringResources.Categories));
            }
            handled = (hostClass != null || newFragmentClass != null);
        }
        return handled;
    }


    private void replaceFragment(Fragment fragment) {
        // Requires currentFragment to be non-null; the new fragment's class name is passed with
        // HostFragment.getContainerId() and again on its own.
        ak transaction = currentFragment.o().a();
        transaction.b(HostFragment.getContainerId(), fragment, fragment.getClass().getName());
        transaction.a(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        transaction.a(fragment.getClass().getName());
        transaction.b();
    }

    // ---- Milestone: recreating the screen and returning to a previous state

    @Override
    protected void onResume() {
        super.onResume();

        o();

        // Registers under getActivityName() and resumes that name's requests, mirroring onPause.
        AppContext.getInstance().getRequestManager().addListener(getActivityName(), this);
        AppContext.getInstance().getRequestManager().resume(getActivityName(), true, true, null);
    }

    public void restoreNavigationState(Bundle navigationState) {
        // Uses the same keys as deep-link bundles; a null bundle keeps the current fields. Unlike
        // deep links, the pending navigation is applied at once instead of waiting for
        // onPostResume.
        if (navigationState != null) {
            currentItemTitle = navigationState.getString("lastItemTitle");
            hostClass = (Class) navigationState.getSerializable("whichHost");
            newFragmentClass = (Class) navigationState.getSerializable("whichNewFragment");
            newFragmentArgs = navigationState.getBundle("newFragmentArgs");
        }
        handlePendingNavigation();
    }

    // ---- Milestone: back button management

    private String getActivityName() {
        // The runtime class name, so a subclass gets its own request manager key.
        return getClass().getName();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Does nothing for Up when AppUtils reports the drawer disabled; otherwise, when
                // drawerToggle.b() is false, closes an open drawer or navigates back and re-syncs
                // the title, then posts the delayed drawer task.
                if (!AppUtils.isDrawerDisabled()) {
                    if (isDrawerOpen() && !drawerToggle.b()) {
                        drawerLayout.i(drawerList);
                    } else if (!drawerToggle.b()) {
                        if (currentFragment.o() != null) {
                            navigateBack(currentFragment);
                            updateSelectedItem();
                        }
                    }
                    scheduleUpdate();
                }
                break;
            default:
                break;
        }
        // drawerToggle.a(item) gets the first chance to consume the item before the superclass.
        return (drawerToggle.a(item)) ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs BACK; the delayed task and title sync run after either branch.
        if (drawerLayout.j(drawerList)) {
            drawerLayout.i(drawerList);
        } else {
            super.onBackPressed();
        }
        scheduleUpdate();
        updateSelectedItem();
    }

    private void updateSelectedItem() {
        // && binds tighter than ||: the title is synced whenever a fragment exists and there is no
        // home screen, or when the home host is at its root.
        if ((currentFragment != null) && !hasHomeScreen()
                || (currentFragment instanceof HomeHostFragment && ((HomeHostFragment) currentFragment).isAtRoot())) {
            //re-init the title to whatever is the current fragment attached
            DrawerItem item = findItemByClassName(currentFragment.j());
            if (item != null) {
                setActionBarTitle(item.title);
            }
        }
    }

    // ---- Milestone: notifications

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                // Request code 0 with result code 1 counts as EULA acceptance from the install
                // flow; other request codes go to super.
                if (resultCode == 1) {
                    onEulaInstall();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The query goes to the fragment at index count - 1 from manager.a, or, with a count of
        // zero, to the one found by the host's root fragment class name; the zero case needs
        // currentFragment to be a HostFragment.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.i(TAG, "ACTION_SEARCH: query = '" + query + "'");
            closeDrawer();

            u manager = currentFragment.o();
            int count = manager.d();
            BaseFragment frag;

            if (count > 0) {
                try {
                    frag = (BaseFragment) manager.a(count - 1);
                } catch (IndexOutOfBoundsException ex) {
                    // An index miss drops the search silently.
                    return;
                }
            } else {
                frag = (BaseFragment) manager.a(((HostFragment) currentFragment).getRootFragment().getClass().getName());
            }
            if (frag != null) {
                //Set search query in a fragment and do the search
                Log.d(this.getClass().getSimpleName(), "fragment " + frag.getClass().getSimpleName());
                frag.onSearchQuery(query);
            }
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // A link arriving while the activity runs marks fromDeepLink; its pending fields are
            // applied on the following onPostResume.
            fromDeepLink = true;
            Log.e(TAG, "onNewIntent ACTION_VIEW: " + intent.getData());
            handleDeepLink2(intent.getData());
        }
    }
}
