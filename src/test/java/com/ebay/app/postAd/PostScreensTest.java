/*
 * Robolectric tests of smaller posting screens and helpers: the draft selection dialog when no
 * draft exists, back navigation from the in-progress screen, the intent and screen of
 * PostCompleteActivity, and EditImageSelectionReceiver granting URI access. Each test builds its
 * own activity or receiver and needs no server; where a dialog or fragment is involved, the main
 * looper is idled so posted work finishes before views are read.
 */
package com.ebay.app.postAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.postAd.activities.PostCompleteActivity;
import com.ebay.app.postAd.activities.PostInProgressActivity;
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog;
import com.ebay.app.postAd.models.DraftAd;
import com.ebay.app.postAd.receivers.EditImageSelectionReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {

    // J39: with no draft the "saved draft" row is gone; "create new ad" starts the form afresh
    @Test
    public void draftSelectionWithoutDraftOffersNewAd() {
        // Clears any stored draft so the dialog finds none and hides the saved-draft row.
        DraftAd.getInstance().clearDraftAd(false);
        PostActivity activity = Robolectric.buildActivity(PostActivity.class).setup().get();
        // A title typed beforehand lets the later null title prove that "create new ad" reset the
        // posting ad.
        activity.getPostingAd().setTitle("typed before");
        PostAdDraftSelectionDialog dialog = PostAdDraftSelectionDialog.Companion.newInstance(activity);
        dialog.show(activity.getSupportFragmentManager(), "draftSelectionDialog");
        // Idling runs the fragment transaction, so getDialog returns a shown dialog.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = dialog.getDialog();
        assertEquals(View.GONE, shown.findViewById(R.id.saved_draft).getVisibility());
        shown.findViewById(R.id.create_new_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getPostingAd().getTitle());
        // After the click the fragment is either still being removed or already has no dialog;
        // both count as dismissed.
        assertTrue(dialog.isRemoving() || dialog.getDialog() == null);
    }

    // J43: back on the posting screen goes to the post form and finishes
    @Test
    public void backFromPostInProgressOpensPostForm() {
        PostInProgressActivity activity = Robolectric.buildActivity(PostInProgressActivity.class).setup().get();
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The next started activity must be PostActivity and this one must be finishing, so back
        // replaces the screen instead of just closing it.
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // J44: createIntent carries the ad, isNewAd=true and the managed flag; the screen shows the title
    @Test
    public void postCompleteIntentAndScreen() {
        Ad ad = new Ad("555");
        ad.setTitle("Garden bench");
        // The second argument ends up as isUserManagedAd; isNewAd is set to true by createIntent
        // itself.
        Intent intent = PostCompleteActivity.Companion.createIntent(ad, false);
        // All values travel in one Bundle under the "args" extra rather than as separate extras.
        Bundle args = intent.getBundleExtra("args");
        assertEquals("555", ((Ad) args.getParcelable("ad")).getId());
        assertTrue(args.getBoolean("isNewAd"));
        // The default true means a missing key fails; only an explicit false passes.
        assertEquals(false, args.getBoolean("isUserManagedAd", true));

        // The screen is built from the same intent, so the title shown below comes from the
        // parcelled ad.
        PostCompleteActivity activity = Robolectric.buildActivity(PostCompleteActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Garden bench", ((TextView) activity.findViewById(R.id.post_complete_ad_title)).getText().toString());
    }

    // J49: the image editor picked in the chooser gets write access to the image
    @Test
    public void chosenEditorGetsWritePermission() {
        // Holds package, URI and mode flags from the last grantUriPermission call, in that order.
        final Object[] granted = new Object[3];
        Context spy = new ContextWrapper(AppContext.getContext()) {
            @Override
            public Context getApplicationContext() {
                // Returning itself keeps the override in use even if the receiver asks for the
                // application context.
                return this;
            }

            @Override
            public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
                granted[0] = toPackage;
                granted[1] = uri;
                granted[2] = modeFlags;
            }
        };
        Uri image = Uri.parse("content://com.ebay.app.fileprovider/images/1.jpg");
        Intent intent = new Intent().setData(image)
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.editor", "com.editor.Edit"));
        new EditImageSelectionReceiver().onReceive(spy, intent);
        assertEquals("com.editor", granted[0]);
        // assertSame shows the receiver passes the intent's URI object through unchanged.
        assertSame(image, granted[1]);
        // Only write access is granted; flags combined with read access would fail this equality.
        assertEquals(Intent.FLAG_GRANT_WRITE_URI_PERMISSION, granted[2]);
    }
}
