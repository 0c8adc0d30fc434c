/*
 * Shows one web page inside a WebViewFragment. onCreate picks the page address and title from the
 * intent's "WebViewContent" string, then hands over to the base activity. Fixed pages are built by
 * page(), which joins the AppEnvironment base address with a string resource path, and help pages
 * get query parameters appended. onResume creates the fragment from url once, and the menu can
 * copy url or open it in a browser. From onStart to onStop the activity listens on the default
 * EventBus, where a payment-success event sets orderComplete and so changes the menu, the action
 * bar and what back does.
 */
package com.ebay.app.common.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.Constants;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.WebViewFragment;
import com.ebay.app.featurePurchase.events.WebViewStateEvent;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends BaseActivity2 {

    /**
     * Page address set in onCreate and read by getInitialFragment and by the copy-link and
     * open-in-browser items; it stays null when the intent has no content type.
     */
    protected String url;
    protected String title;
    /**
     * Set only for the Canadian app locale: true when the locale string is anything but "en-CA".
     * It selects the alternate privacy and help desk pages.
     */
    private boolean useAlternateLocale;
    /**
     * Null until onResume builds the first fragment, which is what keeps the fragment from being
     * created again on later resumes.
     */
    protected WebViewFragment fragment;
    /**
     * Comes from the "WebViewMenu" extra. It chooses the close menu over the webview menu and
     * sends back presses down the order-payment branch.
     */
    private boolean showCloseMenu;
    /**
     * Set by a PAYMENT_SUCCESSFUL event; it makes the close item visible and makes back open
     * MyAdsActivity.
     */
    private boolean orderComplete;
    private String contentType;

    @Override
    public void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so payment events reach the activity only
        // between those two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        contentType = intent.getStringExtra("WebViewContent");
        showCloseMenu = intent.getBooleanExtra("WebViewMenu", false);

        // For example, "fr-CA" gives true and "en-CA" gives false; for any other app locale the
        // flag keeps its default of false.
        if (AppConfig.getInstance().getAppLocale() == Constants.AppLocale.LocaleCA) {
            useAlternateLocale = !AppConfig.getInstance().getLocaleString().equals("en-CA");
        }

        // With no content type, title and url both stay null.
        if (contentType != null) {
            switch (contentType) {
            case "CookiePolicy":
                title = getResources().getString(R.string.cookie_policy);
                url = page(R.string.cookiePolicyURL);
                break;
            case "PrivacyPolicy": {
                title = getResources().getString(R.string.privacy_policy);
                if (useAlternateLocale) {
                    url = page(R.string.privacyPolicyAlternateURL);
                } else {
                    url = page(R.string.privacyPolicyURL);
                }
                break;
            }
            case "TermsAndConditions": {
                title = getResources().getString(R.string.terms_of_use);
                url = page(R.string.termsAndConditionsURL);
                break;
            }
            case "HelpCentre": {
                title = getString(R.string.HelpCentre);
                // The help centre address is the resource path followed by
                // "?source=android&appType=android".
                url = appendSourceParams(new StringBuffer(page(R.string.helpCentreURL)));
                break;
            }
            case "HelpDesk": {
                title = getString(R.string.HelpDesk);
                // Help desk pages get "?apptype=android_app&appversion=" plus the installed
                // version name, which is empty when it can't be read.
                url = useAlternateLocale ? appendAppParams(new StringBuffer(page(R.string.helpDeskAlternateURL))) : appendAppParams(new StringBuffer(page(R.string.helpDeskURL)));
                break;
            }
            case "ExternalWebsite": {
                // External and vehicle report pages take their address from the intent extras
                // rather than from resources.
                url = intent.getStringExtra("WebViewUrl");
                title = intent.getStringExtra("WebViewTitle");
                break;
            }
            case "VehicleReport": {
                title = getResources().getString(R.string.VehicleReportWebViewTitle);
                url = intent.getStringExtra("WebViewUrl");
                break;
            }
            // An unknown content type gives an empty title and address rather than null.
            default: {
                title = "";
                url = "";
            }
            }
        }

        // super.onCreate runs after title and url are set
        super.onCreate(savedInstanceState);
    }

    /**
     * Both append helpers start the query with "?", so the address they get must not already carry
     * a query string.
     */
    private String appendAppParams(StringBuffer url) {
        url.append("?apptype=android_app");
        url.append("&appversion=");
        url.append(getAppVersion(this));

        return url.toString();
    }

    private String appendSourceParams(StringBuffer url) {

        url.append("?source=android");
        url.append("&appType=android");

        return url.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // getInitialFragment stores the new fragment in the field, so a later resume keeps the
        // same page.
        if (fragment == null) {
            replaceStack(getInitialFragment());
        }
        lockLeftDrawer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The close item, when the inflated menu has one, shows only once the order is complete;
        // onEvent calls invalidateOptionsMenu so that this runs again.
        inflater.inflate(showCloseMenu ? R.menu.action_bar_close : R.menu.webview_menu, menu);
        MenuItem closeItem = menu.findItem(R.id.close);
        if (closeItem != null)
            closeItem.setVisible(orderComplete);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem helpItem = menu.findItem(R.id.action_help_center);
        if (helpItem != null) {
            helpItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Copying and opening in a browser both use url as it was built in onCreate, not the page
        // the web view has since moved to.
        if (id == R.id.copyLink) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService((Context.CLIPBOARD_SERVICE));
            ClipData clip = ClipData.newPlainText("websiteUrl", url);
            clipboard.setPrimaryClip(clip);

            return true;
        } else if (id == R.id.openInBrowser) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);

            return true;
        } else if (id == R.id.close) {
            // Close opens MyAdsActivity and then still returns the base handler's result.
            startActivity(new Intent(this, MyAdsActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebViewStateEvent event) {
        // Other states are ignored. After payment the up and home buttons are turned off and the
        // title changes; requireNonNull throws if there is no support action bar.
        if (event.getState() == WebViewStateEvent.State.PAYMENT_SUCCESSFUL) {
            orderComplete = true;
            invalidateOptionsMenu();
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
            Objects.requireNonNull(getSupportActionBar()).setHomeButtonEnabled(false);
            Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.order_complete);
        }
    }

    @Override
    public void onBackPressed() {
        // In the payment flow each back press is tracked as GoBack. After a completed order it
        // opens MyAdsActivity instead of going back; otherwise it does the default back, without
        // using the web view's history.
        if (showCloseMenu) {
            trackGoBack();
            if (orderComplete) {
                startActivity(new Intent(this, MyAdsActivity.class));
            } else {
                super.onBackPressed();
            }
            return;
        }
        // Track the return from a legal page when the user isn't logged in
        if (contentType != null && !UserAccountManager.getInstance().isLoggedIn()) {
            switch (contentType) {
            case "CookiePolicy":
            case "PrivacyPolicy":
            case "TermsAndConditions":
                new AnalyticsTracker()
                        .withDefaults()
                        .setPageName("UserRegistrationForm")
                        .sendEvent("UserRegistrationLegalReturnClicked");
            default:
                break;
            }
        }

        // Outside the payment flow, back first walks the web view's own history and leaves the
        // activity only when there is none left.
        if (this.fragment.canGoBack())
            this.fragment.goBack();
        else
            super.onBackPressed();
    }

    private void trackGoBack() {
        new AnalyticsTracker()
                .setPageName("OrderPaymentForm")
                .sendEvent("GoBack");
    }

    /**
     * Returns an empty string when the package can't be found.
     */
    private static String getAppVersion(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    protected String getActivityTitle() {
        return title;
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public BaseFragment getInitialFragment() {
        // Kept in the field so that onResume and onBackPressed use this same instance.
        fragment = WebViewFragment.newInstance(url);

        return fragment;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean isHomeButtonEnabled() {
        return false;
    }

    /** A page the server serves: its path under the one server setting (AppEnvironment). */
    private String page(int pathRes) {
        return AppEnvironment.getBaseUrl() + getString(pathRes);
    }
}
