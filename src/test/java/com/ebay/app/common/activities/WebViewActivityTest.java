package com.ebay.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.settings.activities.SettingsActivity;
import com.ebay.app.featurePurchase.events.WebViewStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J91: an external page from the stand-in loads in the app's web view under the caller's
    // title; "copy link" puts its address on the clipboard; a successful payment turns the title
    // to "Order complete"
    @Test
    public void externalPageLoadsAndItsLinkCanBeCopied() {
        String page = server.url() + "x";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("WebViewContent", "ExternalWebsite").putExtra("WebViewUrl", page).putExtra("WebViewTitle", "Page X");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Page X", activity.getSupportActionBar().getTitle());
        WebView webView = (WebView) activity.fragment.getView();
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.copyLink));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        EventBus.getDefault().post(new WebViewStateEvent(WebViewStateEvent.State.PAYMENT_SUCCESSFUL));
        assertEquals("Order complete", activity.getSupportActionBar().getTitle());
    }

    // J91/J89: Home's drawer -> Settings -> Terms of use loads the terms page from the server the app
    // is pointed at (its one setting), not from a fixed port
    @Test
    public void settingsTermsLoadFromTheServer() {
        SettingsActivity settings = TestSupport.openFromDrawer(SettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.settings_terms).performClick();
        Intent sent = shadowOf(settings).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, sent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Terms of use", activity.getSupportActionBar().getTitle());
        assertEquals(server.url() + "terms-and-conditions", shadowOf((WebView) activity.fragment.getView()).getLastLoadedUrl());
    }
}
