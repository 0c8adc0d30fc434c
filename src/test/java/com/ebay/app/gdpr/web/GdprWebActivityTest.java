/*
 * A Robolectric test that follows the GDPR web screen from launch to its menu. A plain caller
 * starts it, the captured intent builds the screen, and the address the web view loaded is read
 * back. That address then serves as the expected value for both menu actions, so copying and
 * opening in a browser are tied to the page the fragment actually loaded.
 */
package com.ebay.app.gdpr.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GdprWebActivityTest {

    // J92: launch opens the GDPR page as an external web page; its first fragment is GdprWebFragment;
    // the menu's "Copy link" and "Open in browser" use the address the page loaded
    @Test
    public void launchShowsThePrivacySettingsPage() {
        // A plain Activity serves as the caller, so the intent that launch starts can be read back
        // from its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GdprWebActivity.Companion.launch(caller);
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertEquals("ExternalWebsite", next.getStringExtra("WebViewContent"));

        GdprWebActivity activity = Robolectric.buildActivity(GdprWebActivity.class, next).setup().get();
        // Runs pending main-looper tasks, so the fragment is attached and its page has loaded
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(shown instanceof GdprWebFragment);
        assertEquals("Privacy settings", activity.getSupportActionBar().getTitle());
        String page = shadowOf((WebView) shown.getView()).getLastLoadedUrl();
        // The expected address is the base URL with "privacy-settings" appended and no separator
        // added.
        assertEquals(AppEnvironment.getBaseUrl() + "privacy-settings", page);

        // RoboMenuItem passes just the item id to the handler, with no real menu inflated.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.copyLink));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(page, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Opening in a browser is expected to start a VIEW intent whose data is that same address.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.openInBrowser));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page, browser.getDataString());
    }
}
