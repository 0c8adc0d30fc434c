/*
 * Checks the e-mail reply flow against a local HTTP server started and stopped around each test.
 * It covers the reply body built by ContactPosterReplyBuilder, the attachment work that uploads a
 * file before sending the reply, and the ContactPosterActivity form with its validation, copy-me
 * option and quick replies. Each test reads the requests the server captured with takeRequest,
 * matching them by method and path, and compares their bodies as text. TestSupport.waitUntil
 * covers work that finishes off the test thread.
 */
package com.ebay.app.contactPoster.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.contactPoster.activities.ContactPosterActivity;
import com.ebay.app.contactPoster.models.ContactPosterReplyBuilder;
import com.ebay.app.contactPoster.models.raw.ReplyToAdData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AttachmentUploadAndEmailServiceTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J35: the e-mail reply the builder makes reaches the stand-in as XML; copy-me only when asked
    @Test
    public void replyBuilderBodyCarriesCopyMeOnlyWhenSet() throws Exception {
        ContactPosterReplyBuilder reply = new ContactPosterReplyBuilder("101").setName("Sipho")
                .setEmailAddress("sipho@example.com").setMessageBody("Is it still available?");
        // execute() runs the call synchronously, so the request has reached the server before
        // takeRequest reads it.
        assertTrue(ApiService.getInstance().getCapiService().sendReplyEmail(reply.buildReplyToEmail(), null, null).execute().isSuccessful());
        String plain = server.takeRequest("POST", "/replies/reply-to-ad").bodyText();
        assertTrue(plain.contains("Is it still available?"));
        // No copy-me text at all is expected until setSendCopy(true) is called.
        assertFalse(plain.contains("copy-me"));

        ApiService.getInstance().getCapiService().sendReplyEmail(reply.setSendCopy(true).buildReplyToEmail(), null, null).execute();
        // Matching "copy-me>true<" finds the element's text whether or not its tag carries a
        // namespace prefix.
        assertTrue(server.takeRequest("POST", "/replies/reply-to-ad").bodyText().contains("copy-me>true<"));
    }

    // J36: the queued reply uploads its attachment first, then e-mails the poster with its id
    @Test
    public void attachmentIsUploadedThenTheReplySent() throws Exception {
        File file = new File(AppContext.getContext().getCacheDir(), "cv.pdf");
        // The file holds "my cv", which must arrive unchanged as the upload body checked below.
        Files.write(file.toPath(), "my cv".getBytes());
        ReplyToAdData reply = new ReplyToAdData.ReplyToAdDataBuilder().ad(new Ad("101")).name("Sipho")
                .email("sipho@example.com").message("My CV is attached").build();

        AttachmentUploadAndEmailService service = Robolectric.buildService(AttachmentUploadAndEmailService.class).create().get();
        // onHandleWork is called directly on the created service, so the work runs without being
        // enqueued. The toast awaited next marks that the whole upload-then-send sequence has
        // ended.
        service.onHandleWork(AttachmentUploadWorker.buildWork(reply, Uri.fromFile(file)));
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("my cv", server.takeRequest("POST", "/replies/reply-file?adId=101").bodyText());
        // The reply is taken after the upload, and it must carry an attachment id starting with
        // "att", which ties the e-mail to the uploaded file.
        assertTrue(server.takeRequest("POST", "/replies/reply-to-ad").bodyText().contains("attachment-id>att"));
        assertEquals(AppContext.getContext().getString(R.string.ReplySent), ShadowToast.getTextOfLatestToast());
    }

    // J35: the e-mail form sends the reply with "send me a copy" to the stand-in; a form without a
    // message or with a bad e-mail sends nothing
    @Test
    public void emailFormSendsTheReply() throws Exception {
        Bundle args = new Bundle();
        args.putParcelable("ad", new Ad("101"));
        Intent intent = new Intent(AppContext.getContext(), ContactPosterActivity.class).putExtra("args", args);
        ContactPosterActivity activity = Robolectric.buildActivity(ContactPosterActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.contact_poster_email)).setText("sipho@example");
        activity.findViewById(R.id.contact_poster_send).performClick();
        assertTrue(activity.findViewById(R.id.contact_poster_send).isEnabled());
        assertTrue(((EditText) activity.findViewById(R.id.contact_poster_message)).getError() != null);

        ((EditText) activity.findViewById(R.id.contact_poster_name)).setText("Sipho");
        ((EditText) activity.findViewById(R.id.contact_poster_email)).setText("sipho@example.com");
        ((EditText) activity.findViewById(R.id.contact_poster_message)).setText("Is it still available?");
        // Ticking copy-me makes the form send copyMe=true as a query parameter on the reply path,
        // unlike the builder test, where it sits in the body.
        activity.findViewById(R.id.contact_poster_copy_me).performClick();
        activity.findViewById(R.id.contact_poster_send).performClick();

        String body = server.takeRequest("POST", "/replies/reply-to-ad?copyMe=true").bodyText();
        assertTrue(body.contains("Is it still available?") && body.contains("sipho@example.com"));
        // The feedback view becomes visible once the reply call has answered, so the toast is read
        // only after that.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.contact_poster_feedback).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.ReplySent), ShadowToast.getTextOfLatestToast());
    }

    // J35: the e-mail form offers the ad's quick replies from the stand-in; a tap fills the message
    @Test
    public void quickReplyFillsTheMessage() throws Exception {
        Bundle args = new Bundle();
        args.putParcelable("ad", new Ad("101"));
        Intent intent = new Intent(AppContext.getContext(), ContactPosterActivity.class).putExtra("args", args);
        ContactPosterActivity activity = Robolectric.buildActivity(ContactPosterActivity.class, intent).setup().get();
        // the row listens while its window shows (Robolectric reports the window GONE)
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ViewGroup buttons = activity.findViewById(R.id.pre_canned_input_container_buttons);
        // The quick-reply buttons are added after the server answers, so the container starts
        // empty.
        TestSupport.waitUntil(() -> buttons.getChildCount() > 0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.contact_poster_quick_replies).getVisibility());
        buttons.getChildAt(0).performClick();
        // A tap on the first quick reply copies its text into the message field as-is.
        assertEquals("Hi, is this still available?", ((EditText) activity.findViewById(R.id.contact_poster_message)).getText().toString());
    }
}
