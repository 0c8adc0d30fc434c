/*
 * Robolectric test of the WhatsApp reply screen. It builds the activity with an Ad extra and
 * checks that the hosted fragment received exactly those extras. It then presses send twice: first
 * with no app able to take api.whatsapp.com links, expecting a toast and no started activity; then
 * after registering an activity with a matching intent filter, expecting a view intent aimed at
 * that package.
 */
package com.ebay.app.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.home.fragments.WhatsAppReplyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhatsAppReplyTest {

    // J37: the reply screen hands its extras to the fragment, whose send opens WhatsApp with the
    // poster's number and the message; on a phone without WhatsApp it says so and opens nothing
    @Test
    public void fragmentGetsTheExtrasAndSendOpensWhatsApp() throws Exception {
        Ad ad = new Ad("101");
        ad.setTitle("Toyota Corolla");
        ad.setPhoneNumber("+27 11 555");
        // The ad goes in under the key "ad", the same key the fragment's arguments are read back
        // with below.
        Intent intent = new Intent(AppContext.getContext(), WhatsAppReply.class).putExtra("ad", ad);
        WhatsAppReply activity = Robolectric.buildActivity(WhatsAppReply.class, intent).setup().get();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(fragment instanceof WhatsAppReplyFragment);
        Bundle args = fragment.getArguments();
        // Comparing whole key sets shows the fragment got every extra of the intent and nothing
        // more, not just the ad.
        assertEquals(intent.getExtras().keySet(), args.keySet());
        assertEquals("101", ((Ad) args.getParcelable("ad")).getId());

        activity.findViewById(R.id.whats_app_send).performClick();
        // No package answers the link yet, so send must show ContactUnavailable instead of
        // starting an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.ContactUnavailable), ShadowToast.getTextOfLatestToast());

        // WhatsApp installed: its activity takes the api.whatsapp.com links
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Conversation");
        // The filter matches the link shape send builds: a VIEW of an https URI on
        // api.whatsapp.com. The default category is included because implicit activity starts only
        // resolve to filters that carry it.
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        links.addDataAuthority("api.whatsapp.com", null);
        // The activity has to be registered before a filter can be attached to it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsApp, links);
        activity.findViewById(R.id.whats_app_send).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        // The ad's number "+27 11 555" arrives as "2711555": the plus and the spaces are stripped
        // before it becomes the phone query parameter.
        assertEquals("2711555", sent.getData().getQueryParameter("phone"));
        assertTrue(sent.getData().getQueryParameter("text").contains("Toyota Corolla"));
    }
}
