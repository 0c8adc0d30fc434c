/*
 * Drives messaging through the real screens against a local server from TestSupport: each test
 * signs a user in, opens Home, picks the Messages entry in its drawer, and taps inbox rows to open
 * chats. Robolectric only records the activities a screen starts, so the started helper drains
 * those records and each next screen is built by hand from the intent found. The server's store is
 * read directly to check what each send left there, and waitUntil polls for the asynchronous loads
 * and sends.
 */
package com.ebay.app.messageBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity;
import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.adapters.DrawerMenuAdapter;
import com.ebay.app.common.repositories.NudgeRepository;
import com.ebay.app.common.repositories.UserProfileRepository;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.widgets.ZoomImageView;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.messageBox.activities.MessageBoxChatZoomImageActivity;
import com.ebay.app.messageBox.activities.MessageBoxDisplayNameActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.p2pPayments.notifications.P2pPaymentNotificationHandler;
import com.ebay.app.search.activities.PostersAdListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;
import standin.Store;

/** Messaging as a user goes: Home's drawer → Messages → a conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatFromTheInboxTest {

    /**
     * A new server is started in setUp and stopped in tearDown, so changes one test makes to the
     * store never reach the next.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // The profile repository is a shared singleton; clearing it keeps a profile cached by an
        // earlier test from being used for this test's signed-in user.
        UserProfileRepository.getInstance().clearAll();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** Signs the user in, opens Home and picks Messages in its drawer. */
    private MessageBoxSdkActivity inboxFromTheDrawer(String userId, String email) throws Exception {
        TestSupport.signIn(server, userId, email);
        // With the nudge dismissed the chat lists only messages; otherwise a nudge row would raise
        // the item counts the tests wait for.
        NudgeRepository.Companion.dismiss(userId);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.left_drawer);
        DrawerMenuAdapter adapter = (DrawerMenuAdapter) drawer.getAdapter();
        // Clicks every drawer item whose item class is the inbox activity. The click only records
        // the start; the inbox screen is built below from that record.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getItemClass() == MessageBoxSdkActivity.class) {
                drawer.performItemClick(adapter.getView(i, null, drawer), i, i);
            }
        }
        // started both finds the inbox intent and clears everything else Home launched on setup.
        MessageBoxSdkActivity inbox = Robolectric.buildActivity(MessageBoxSdkActivity.class,
                started(home, MessageBoxSdkActivity.class)).setup().get();
        RecyclerView list = inbox.findViewById(R.id.conversation_list);
        // Both users this helper is called with hold two conversations in the seeded store, so a
        // count of 2 means the list has loaded.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        return inbox;
    }

    /** The screen of this class that the activity started last (others it started are passed over). */
    private static Intent started(Activity from, Class<?> screen) {
        // Drains the whole queue and keeps the last match, so a later call sees only activities
        // started after this one; it returns null when nothing matched.
        Intent found = null;
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found = next;
            }
        }
        return found;
    }

    /** The intent a tap on the inbox row about this ad sends. */
    private static Intent tapRow(MessageBoxSdkActivity inbox, String adTitle) {
        RecyclerView list = inbox.findViewById(R.id.conversation_list);
        // A RecyclerView creates no child rows until it is measured and laid out; the 1000 by 2000
        // box is tall enough for the inbox's rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Titles are matched by prefix because the row text can be longer than the bare ad
            // title; every matching row is clicked.
            if (((TextView) row.findViewById(R.id.conversation_ad_title)).getText().toString().startsWith(adTitle)) {
                row.performClick();
            }
        }
        return started(inbox, MessageBoxSdkChatActivity.class);
    }

    /**
     * Lays the list out in a 4000-pixel-tall box first so the row at that position exists;
     * findViewHolderForAdapterPosition returns null for a position with no laid-out row.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Types into the compose field and presses send, the same path a user takes; callers wait for
     * the outcome themselves.
     */
    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.mb_id_messageInput)).setText(text);
        chat.findViewById(R.id.mb_id_sendButton).performClick();
    }

    // J57, J58, J61, J65 as the seller: the inbox loads once; the chat shows its ad's price; a reply
    // goes to the buyer; a tap on the buyer's initials opens their ads; a picture is uploaded as the
    // user, leaves no copy and opens zoomable; another conversation brought forward replaces it
    @Test
    public void sellerChatsFromTheInbox() throws Exception {
        MessageBoxSdkActivity inbox = inboxFromTheDrawer("1001", "thandi@example.com");
        // Counts the requests for the first page of the seller's conversations. Exactly one means
        // the drawer path loaded the list a single time.
        long listLoads = server.requests().stream()
                .filter(r -> r.path.endsWith("users/1001/conversations?page=0&size=100")).count();
        assertEquals(1, listLoads);

        ActivityController<MessageBoxSdkChatActivity> controller = Robolectric.buildActivity(
                MessageBoxSdkChatActivity.class, tapRow(inbox, "Toyota Corolla")).setup();
        MessageBoxSdkChatActivity chat = controller.get();
        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        TextView price = chat.findViewById(R.id.mb_id_conversationAdPrice);
        // The three seeded messages and the ad price arrive separately, so the wait covers both
        // before the price is read.
        TestSupport.waitUntil(() -> messages.getAdapter().getItemCount() == 3 && price.getText().length() > 0);
        assertTrue(price.getText().toString().contains("95"));

        // This list belongs to the server's store, so its size grows as the server accepts
        // messages, and the waits below poll it.
        List<Store.Message> held = server.store().conversations.get("c1").messages;
        send(chat, "Saturday at nine suits me");
        EditText input = chat.findViewById(R.id.mb_id_messageInput);
        // the server holds the reply before its answer reaches the chat
        TestSupport.waitUntil(() -> held.size() == 4 && input.getText().length() == 0);
        assertEquals("1001", held.get(3).senderId);
        // The reply POST sent from the seller's side carries TO_BUYER in its body.
        assertTrue(server.takeRequest("POST", "replies/reply-to-ad-conversation").bodyText().contains("TO_BUYER"));
        assertEquals("", ((EditText) chat.findViewById(R.id.mb_id_messageInput)).getText().toString());

        // Row 0 is the buyer's first message, so a tap on its initials opens the ads list of the
        // buyer, user 1002.
        row(messages, 0).itemView.findViewById(R.id.mb_id_avatarText).performClick();
        Intent ads = started(chat, PostersAdListActivity.class);
        assertEquals("1002", ads.getBundleExtra("args").getString("userId"));

        File picked = File.createTempFile("picked", ".png");
        // The picker result only needs a file that exists and can be read.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        chat.findViewById(R.id.mb_id_sendImageButton).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Hands the file back as the GET_CONTENT result, as the system picker would.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Five stored messages and five rows show the upload produced a message and the list shows
        // it.
        TestSupport.waitUntil(() -> held.size() == 5 && messages.getAdapter().getItemCount() == 5);
        // The stored text is the uploaded picture's URL on the server, not the local file path.
        assertTrue(held.get(4).text.startsWith(server.url() + "pictures/"));
        // Lists any chat*.picture files left in the cache directory; none may remain once the
        // upload is done.
        String[] copies = chat.getCacheDir().list((dir, name) -> name.startsWith("chat") && name.endsWith(".picture"));
        assertEquals(0, copies.length);
        row(messages, 4).itemView.findViewById(R.id.mb_id_messageImage).performClick();
        MessageBoxChatZoomImageActivity zoom = Robolectric.buildActivity(MessageBoxChatZoomImageActivity.class,
                started(chat, MessageBoxChatZoomImageActivity.class)).setup().get();
        assertTrue(zoom.findViewById(R.id.chat_zoom_image) instanceof ZoomImageView);

        // A new intent sent to the same controller reaches the open chat instead of building
        // another activity.
        controller.newIntent(tapRow(inbox, "Mountain bike"));
        // The bike conversation holds one message, so a count of 1 means the car conversation's
        // rows are gone. The list is looked up afresh on each poll.
        TestSupport.waitUntil(() -> ((RecyclerView) chat.findViewById(R.id.chat_messages)).getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder bike = row(chat.findViewById(R.id.chat_messages), 0);
        assertEquals("Would you take 8000 for the bike?", ((TextView) bike.itemView.findViewById(R.id.mb_id_messageText)).getText().toString());
    }

    // J58 as the buyer: a refused message keeps its text; a deleted conversation shows the error; a
    // user without a display name is asked for one
    @Test
    public void buyerKeepsARefusedMessageAndSeesErrors() throws Exception {
        // The buyer has no display name on the server, so opening a chat must start the
        // display-name prompt.
        server.store().users.get("1002").displayName = null;
        MessageBoxSdkActivity inbox = inboxFromTheDrawer("1002", "pieter@example.com");
        Intent toCorolla = tapRow(inbox, "Toyota Corolla");
        MessageBoxSdkChatActivity chat = Robolectric.buildActivity(MessageBoxSdkChatActivity.class, toCorolla).setup().get();
        // The prompt is started asynchronously, so the test waits for any recorded start before
        // looking for it.
        TestSupport.waitUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals(MessageBoxDisplayNameActivity.class.getName(), started(chat, MessageBoxDisplayNameActivity.class).getComponent().getClassName());

        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        TestSupport.waitUntil(() -> messages.getAdapter().getItemCount() == 3);
        // Only the next reply POST fails with 500; the resend after it goes through.
        server.failNext("replies/reply-to-ad-conversation", 500);
        // Resetting toasts lets the wait below see only the toast raised by this send.
        ShadowToast.reset();
        send(chat, "Is the price negotiable?");
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(chat.getString(R.string.MessageBoxSendFailed), ShadowToast.getTextOfLatestToast());
        assertEquals("Is the price negotiable?", ((EditText) chat.findViewById(R.id.mb_id_messageInput)).getText().toString());
        // The text kept in the field after the failure is sent again unchanged, and this time it
        // is stored with the buyer as sender.
        chat.findViewById(R.id.mb_id_sendButton).performClick();
        List<Store.Message> held = server.store().conversations.get("c1").messages;
        TestSupport.waitUntil(() -> held.size() == 4);
        assertEquals("1002", held.get(3).senderId);

        // With the conversation removed from the store, a new chat for the same intent cannot load
        // it and must show MessageBoxConversationNotLoaded.
        server.store().conversations.remove("c1");
        ShadowToast.reset();
        Robolectric.buildActivity(MessageBoxSdkChatActivity.class, toCorolla).setup();
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(chat.getString(R.string.MessageBoxConversationNotLoaded), ShadowToast.getTextOfLatestToast());
    }

    // J63, J84 as the buyer: the open chat keeps P2P pushes about it quiet, and a MeetMe hub recreated
    // while the chat is stopped still proposes its place in that chat
    @Test
    public void openChatIsKnownToMeetMeAndP2pPushes() throws Exception {
        MessageBoxSdkActivity inbox = inboxFromTheDrawer("1002", "pieter@example.com");
        ActivityController<MessageBoxSdkChatActivity> controller = Robolectric.buildActivity(
                MessageBoxSdkChatActivity.class, tapRow(inbox, "Toyota Corolla")).setup();
        MessageBoxSdkChatActivity chat = controller.get();
        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        TestSupport.waitUntil(() -> messages.getAdapter().getItemCount() == 3);

        // Seeds a pending payment request of 20 on the server and builds a push about it; the wait
        // below relies on handling the push fetching the payment requests.
        TestSupport.pendingPaymentRequest(server, "20");
        Bundle push = TestSupport.paymentRequestPush();
        P2pPaymentNotificationHandler.getInstance().handlePush(push);
        NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.waitUntil(() -> server.requests().stream().anyMatch(r -> r.path.contains("p2pPay/paypal/paymentRequests")));
        // Waits 700 ms more after that fetch, so a notification posted late would still be counted
        // before the check.
        long settled = System.currentTimeMillis() + 700;
        TestSupport.waitUntil(() -> System.currentTimeMillis() > settled);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        chat.findViewById(R.id.mb_id_startMeetMeButton).performClick();
        Intent meetMe = started(chat, MeetMeHubActivity.class);
        // The chat is paused and stopped first, so the hub is created and recreated while the chat
        // is not in the foreground.
        controller.pause().stop();
        // recreate() rebuilds the hub activity, so whatever links it to the chat must survive
        // being rebuilt.
        MeetMeHubActivity hub = Robolectric.buildActivity(MeetMeHubActivity.class, meetMe).setup().recreate().get();
        hub.showLocationPicker();
        TestSupport.waitUntil(() -> hub.findViewById(R.id.mb_id_meetme_address) != null);
        ((EditText) hub.findViewById(R.id.mb_id_meetme_address)).setText("Canal Walk, Cape Town");
        hub.findViewById(R.id.mb_id_meetme_use_place).performClick();
        TestSupport.waitUntil(() -> true);
        hub.findViewById(R.id.mb_id_meetme_send).performClick();
        List<Store.Message> held = server.store().conversations.get("c1").messages;
        TestSupport.waitUntil(() -> held.size() == 4);
        assertTrue(held.get(3).text.contains("Canal Walk, Cape Town"));

        // the chat stopped, its pushes notify again
        P2pPaymentNotificationHandler.getInstance().handlePush(push);
        // Exactly one notification: the push handled while the chat was open posted none, and this
        // one posted one.
        TestSupport.waitUntil(() -> shadowOf(manager).getAllNotifications().size() > 0);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
