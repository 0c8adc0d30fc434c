package com.ebay.app.common.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.R;
import com.ebay.app.common.adapters.DrawerMenuAdapter;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.DrawerMenuItem;
import com.ebay.app.common.models.HelpCentreMenuItem;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * The screen most of the app uses: a toolbar as the support action bar, a content frame that hosts
 * the fragment from {@link #getInitialFragment()}, a progress indicator, a shadow under the
 * toolbar and the left navigation drawer.
 */
public class BaseActivity2 extends BaseActivity {

    private static final String DEEPLINK_PATH = "EcgDeeplinkPathForGa";
    private static final String LAUNCHED_FROM_DRAWER = "launchedFromDrawer";
    private static final String LOGIN_ACTIVITY = "com.ebay.app.userAccount.login.activities.LoginActivity";

    protected Toolbar mActionBarToolbar;
    /**
     * While true, onCreate puts the initial fragment into the content frame. Screens that build
     * their own content set it to false before calling super.onCreate.
     */
    protected boolean mFirstPass = true;

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerMenuAdapter drawerAdapter;
    private boolean activityResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutResId());
        mActionBarToolbar = findViewById(R.id.toolbar_actionbar);
        configureSupportActionBar();
        setupDrawer();

        if (mFirstPass && savedInstanceState == null) {
            BaseFragment fragment = getInitialFragment();
            if (fragment != null) {
                if (fragment.getArguments() == null) {
                    fragment.setArguments(getArguments());
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content, fragment, fragment.getClass().getName())
                        .commit();
            }
        }
        mFirstPass = false;
    }

    /**
     * The fragment shown first in the content frame; null when the screen builds its own content.
     */
    protected BaseFragment getInitialFragment() {
        return null;
    }

    protected String getActivityTitle() {
        return null;
    }

    /**
     * Top-level screens show the drawer indicator instead of the up arrow.
     */
    protected boolean atTopLevelScreen() {
        return true;
    }

    protected int getActivityLayoutResId() {
        return R.layout.base_activity;
    }

    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    protected boolean isHomeButtonEnabled() {
        return true;
    }

    protected boolean isShowTitleEnabled() {
        return true;
    }

    protected void configureSupportActionBar() {
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
            actionBar.setHomeButtonEnabled(isHomeButtonEnabled());
            actionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());
            updateActionBarTitle();
        }
    }

    protected void updateActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
        }
    }

    /**
     * The frame that holds the screen's fragments.
     */
    public View getMainContentView() {
        return findViewById(R.id.content);
    }

    /**
     * Clears the back stack and shows the fragment as the only content.
     */
    public void replaceStack(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.isStateSaved() || fragment == null) {
            return;
        }
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .replace(R.id.content, fragment, fragment.getClass().getName())
                .commit();
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    public void gotoActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void gotoLoginActivity(Class<?> targetActivity, String message) {
        gotoLoginActivity(targetActivity, message, -1, null);
    }

    /**
     * Opens the login screen. After login the user goes on to targetActivity (if given) with
     * extras as its arguments; message is shown on the login screen.
     */
    public void gotoLoginActivity(Class<?> targetActivity, String message, int requestCode, Bundle extras) {
        Bundle args = extras == null ? new Bundle() : new Bundle(extras);
        if (message != null) {
            args.putString("loginMessage", message);
        }
        Intent intent = new Intent().setClassName(this, LOGIN_ACTIVITY);
        intent.putExtra("args", args);
        if (targetActivity != null) {
            intent.putExtra("activity", targetActivity.getName());
        }
        if (requestCode >= 0) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Copies the deep-link path this screen was opened with onto the next screen's intent.
     */
    public Intent buildIntentWithDeeplinkPath(Intent intent) {
        String path = getIntent().getStringExtra(DEEPLINK_PATH);
        if (path != null) {
            intent.putExtra(DEEPLINK_PATH, path);
        }
        return intent;
    }

    public void clearDeeplinkPath() {
        getIntent().removeExtra(DEEPLINK_PATH);
    }

    public void showBottomShadow() {
        setShadowVisibility(View.VISIBLE);
    }

    public void hideBottomShadow() {
        setShadowVisibility(View.GONE);
    }

    private void setShadowVisibility(int visibility) {
        View shadow = findViewById(R.id.bottom_shadow);
        if (shadow != null) {
            shadow.setVisibility(visibility);
        }
    }

    /**
     * True when the screen was opened from the drawer and no fragment has been pushed since.
     */
    public boolean isLaunchedFromDrawerWithEmptyStack() {
        return getIntent().getBooleanExtra(LAUNCHED_FROM_DRAWER, false)
                && getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    // region drawer

    private void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);
        ListView drawerList = findViewById(R.id.left_drawer);
        if (drawerLayout == null || drawerList == null) {
            return;
        }
        drawerAdapter = new DrawerMenuAdapter(this);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener((parent, view, position, id) ->
                openDrawerItem(drawerAdapter.getItem(position)));

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.OpenDrawer, R.string.CloseDrawer);
        drawerLayout.addDrawerListener(drawerToggle);
        updateDrawerIndicator();
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateDrawerIndicator);
    }

    /**
     * Shows the drawer indicator on top-level screens and the up arrow elsewhere, where the
     * drawer is locked closed.
     */
    public void updateDrawerIndicator() {
        if (drawerToggle == null) {
            return;
        }
        boolean topLevel = atTopLevelScreen();
        drawerToggle.setDrawerIndicatorEnabled(topLevel);
        drawerLayout.setDrawerLockMode(topLevel ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                GravityCompat.START);
        drawerToggle.syncState();
    }

    private void openDrawerItem(DrawerMenuItem item) {
        closeLeftDrawer();
        sendDrawerClick(item);
        Class<?> itemClass = item.getItemClass();
        if (itemClass != null && !itemClass.isInstance(this)) {
            Intent intent = new Intent(this, itemClass);
            intent.putExtra(LAUNCHED_FROM_DRAWER, true);
            if (item instanceof HelpCentreMenuItem) {
                intent.putExtra("WebViewContent", "HelpCentre");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * Sends the entry's click event: its own label, category and event for a signed-in user, the
     * not-signed-in label and event otherwise. An entry without an event sends nothing.
     */
    private void sendDrawerClick(DrawerMenuItem item) {
        boolean signedIn = UserAccountManager.getInstance().isLoggedIn();
        String event = signedIn ? item.getAnalyticsClickEvent() : item.getAnalyticsClickEventWhenNotLoggedIn();
        if (event != null) {
            new AnalyticsTracker().setCategory(item.getAnalyticsCategory())
                    .setLabel(signedIn ? item.getAnalyticsLabel() : item.getAnalyticsLabelWhenNotLoggedIn())
                    .sendEvent(event);
        }
    }

    public void lockLeftDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
        }
    }

    public void openLeftDrawer() {
        if (drawerLayout != null && drawerLayout.getDrawerLockMode(GravityCompat.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void closeLeftDrawer() {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public void toggleLeftDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeLeftDrawer();
        } else {
            openLeftDrawer();
        }
    }

    /**
     * True when a drawer entry has something new to show (a count or a dot).
     */
    protected boolean shouldShowMenuBadge() {
        return drawerAdapter != null && drawerAdapter.hasBadge();
    }

    /**
     * Re-reads the drawer entries' counts and shows the badge on the menu when any has one.
     */
    protected void updateMenuBadge() {
        if (drawerAdapter != null) {
            drawerAdapter.refresh();
        }
        View badge = findViewById(R.id.drawer_menu_badge);
        if (badge != null) {
            badge.setVisibility(shouldShowMenuBadge() && atTopLevelScreen() ? View.VISIBLE : View.GONE);
        }
    }

    // endregion

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed = true;
        updateMenuBadge();
    }

    @Override
    protected void onPause() {
        activityResumed = false;
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null && drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            if (getIntent().hasExtra("ParentActivity")) {
                goToParentActivity();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the open drawer, else lets the shown fragment handle back, else goes back.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeLeftDrawer();
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
