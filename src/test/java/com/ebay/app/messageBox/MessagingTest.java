/*
 * Robolectric tests of the messaging screens and their parts, each run against a new local server
 * from TestSupport that setUp starts and tearDown stops. Most tests sign a user in, then drive a
 * screen or call a repository, uploader, receiver or presenter directly, and check both the views
 * and what the server recorded or now holds in its store. Asynchronous work is awaited with
 * TestSupport.waitUntil or by idling the main looper; row and text lay a RecyclerView out and read
 * one of its rows.
 */
package com.ebay.app.messageBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.RemoteInput;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.belrevex.messageBox.FullScreenImageActivity;
import com.belrevex.messageBox.adapters.viewHolders.ConversationMessageViewHolder;
import com.belrevex.messageBox.views.ComposeMessageViewImpl;
import com.belrevex.messageBox.adapters.viewHolders.ImageMessageViewHolder;
import com.belrevex.messageBox.meetme.hub.MeetMeFragment;
import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity;
import com.belrevex.messageBox.repositories.MessageRepository;
import com.belrevex.messageBox.network.ebayPictureService.EbayPictureUploader;
import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.messageBox.activities.MessageBoxChatZoomImageActivity;
import com.ebay.app.messageBox.activities.MessageBoxDisplayNameActivity;
import com.ebay.app.common.models.MessageBoxSdkDrawerMenuItem;
import com.ebay.app.common.repositories.NudgeRepository;
import com.ebay.app.messageBox.fragments.ChatZoomImageFragment;
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity;
import com.ebay.app.messageBox.push.notifications.ConversationRemoteInputReceiver;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.belrevex.messageBox.models.ConversationAd;
import com.belrevex.messageBox.models.ConversationUser;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.MBChatImage;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.models.MBMessageInterface;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.repositories.ConversationRepository;
import com.ebay.app.messageBox.repositories.ConversationRepositoryImpl;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.messageBox.views.presenters.MBPayPalHeaderPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.p2pPayments.activities.P2pErrorActivity;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.app.userAccount.models.UserProfile;
import androidx.fragment.app.FragmentActivity;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J57: the inbox lists the signed-in user's conversations from the server, newest first
    @Test
    public void inboxListsTheUsersConversations() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        MessageBoxSdkActivity inbox = Robolectric.buildActivity(MessageBoxSdkActivity.class).setup().get();
        RecyclerView list = inbox.findViewById(R.id.conversation_list);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // The inbox's action bar title is fixed text, not the signed-in user's name.
        assertEquals("Message Box", inbox.getSupportActionBar().getTitle().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // A recorded GET for this user's first page shows the list came from the server.
        assertNotNull(server.takeRequest("GET", "users/1001/conversations?page=0&size=100"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The top row is the bike conversation, so it is the newer of the two in the seeded store.
        View first = list.getChildAt(0);
        // The row names the other party of the conversation, not the signed-in user.
        assertEquals("Pieter Botha", ((TextView) first.findViewById(R.id.conversation_counter_party)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.conversation_ad_title)).getText().toString().startsWith("Mountain bike"));
    }

    // J58: the chat shows the conversation of its args through the chat SDK's rows (times by its
    // group rule); a message sent from its compose bar reaches the server's conversation; a
    // cancelled display-name prompt closes the chat
    @Test
    public void chatShowsAndSendsMessages() throws Exception {
        TestSupport.signIn(server, "1002", "pieter@example.com");
        // Without this, the profile nudge would add a fourth row and the count of 3 below would
        // not be reached.
        NudgeRepository.Companion.dismiss("1002");
        Intent intent = MessageBoxSdkChatActivity.createIntentForConversation("c1");
        // The factory puts the id inside an "args" bundle, not as a top-level extra.
        assertEquals("c1", intent.getBundleExtra("args").getString("conversation_id"));
        MessageBoxSdkChatActivity chat = Robolectric.buildActivity(MessageBoxSdkChatActivity.class, intent).setup().get();
        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        TestSupport.waitUntil(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals(3, messages.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = row(messages, 0);
        assertTrue(first instanceof ConversationMessageViewHolder);
        assertEquals("Hi, is the Corolla still available?", text(first, R.id.mb_id_messageText));
        assertTrue(text(first, R.id.mb_id_messageTime).contains(", ")); // days ago: time and date
        // the ad card at the top shows the conversation's ad, and a tap opens its details
        TextView adTitle = chat.findViewById(R.id.mb_id_conversationAdTitle);
        assertEquals("Toyota Corolla 1.6 for sale", adTitle.getText().toString());
        ((View) adTitle.getParent()).performClick();
        Intent details = shadowOf(chat).getNextStartedActivity();
        assertEquals("101", ((Ad) details.getBundleExtra("args").getParcelable("ad")).getId());

        assertTrue(chat.findViewById(R.id.mb_id_messageInput).getParent() instanceof ComposeMessageViewImpl);
        // A message whose whole text is a picture URL on this server; the third send must show as
        // a picture row.
        String picture = server.url() + "pictures/m7/large";
        List<Store.Message> held = server.store().conversations.get("c1").messages;
        for (String message : new String[]{"See you at nine", "I will bring cash", picture}) {
            // Each send waits for the store to grow by one before the next, so the three messages
            // are stored in the order sent.
            int before = held.size();
            ((EditText) chat.findViewById(R.id.mb_id_messageInput)).setText(message);
            chat.findViewById(R.id.mb_id_sendButton).performClick();
            TestSupport.waitUntil(() -> held.size() == before + 1);
        }
        // Three seeded messages plus three sent ones make six rows.
        TestSupport.waitUntil(() -> messages.getAdapter().getItemCount() == 6);
        assertEquals("1002", held.get(3).senderId);
        assertEquals("See you at nine", held.get(3).text);
        // messages of one party within a minute: only the last shows its time (once the list has
        // taken the server's copy of each sent message)
        TestSupport.waitUntil(() -> row(messages, 3).itemView.findViewById(R.id.mb_id_messageTime).getVisibility() == View.GONE);
        assertEquals(View.GONE, row(messages, 3).itemView.findViewById(R.id.mb_id_messageTime).getVisibility());
        assertEquals(View.GONE, row(messages, 4).itemView.findViewById(R.id.mb_id_messageTime).getVisibility());
        // J61: a picture message shows as a picture row, and a tap opens it zoomed
        RecyclerView.ViewHolder pictureRow = row(messages, 5);
        assertTrue(pictureRow instanceof ImageMessageViewHolder);
        // The picture row is the last of the three quick sends, so its time stays visible.
        assertEquals(View.VISIBLE, pictureRow.itemView.findViewById(R.id.mb_id_messageTime).getVisibility());
        pictureRow.itemView.findViewById(R.id.mb_id_messageImage).performClick();
        Intent zoom = shadowOf(chat).getNextStartedActivity();
        // The zoom intent carries the message's URL unchanged, under imageUrl in the args bundle.
        assertEquals(picture, zoom.getBundleExtra("args").getString("imageUrl"));

        // onActivityResult is protected on Activity, so it is reached by reflection. The call
        // passes the request code with a cancelled result and no data, after which the chat must
        // be finishing.
        Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        onResult.setAccessible(true);
        onResult.invoke(chat, 6263, Activity.RESULT_CANCELED, null);
        assertTrue(chat.isFinishing());
    }

    /**
     * Lays the list out in a 4000-pixel-tall box first so the row at that position has a view
     * holder; the result is null for a position that was not laid out.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads the text of one view in a row; the cast fails if that view is not a TextView.
     */
    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    // J88: the drawer's message entry shows the unread total of the loaded conversations
    @Test
    public void drawerMessageEntryCountsUnreadMessages() throws Exception {
        TestSupport.signIn(server, "1002", "pieter@example.com");
        // Lowers the buyer's seen mark for c1 to 0 so that conversation has unread messages.
        server.store().conversations.get("c1").seen.put("1002", 0);
        List<ConversationList> loaded = new ArrayList<>();
        // The load is awaited before the drawer item is built and its count is read.
        ConversationRepository.getInstance().loadConversations(new ConversationListCollector(loaded), true);
        TestSupport.waitUntil(() -> !loaded.isEmpty());

        MessageBoxSdkDrawerMenuItem item = new MessageBoxSdkDrawerMenuItem();
        assertEquals(MessageBoxSdkActivity.class, item.getItemClass());
        // 4 is the unread total the seeded store gives for the buyer once c1's seen mark is 0.
        assertEquals(4, item.mCount);
        assertTrue(item.isEnabled());
    }

    /** Keeps each list loaded. */
    private static class ConversationListCollector implements ConversationRepositoryImpl.ConversationListListener {
        private final List<ConversationList> lists;

        ConversationListCollector(List<ConversationList> lists) {
            this.lists = lists;
        }

        @Override
        public void onConversationListLoaded(ConversationList conversations) {
            lists.add(conversations);
        }

        @Override
        public void onConversationAdded(Conversation conversation, ConversationList conversations) {
        }

        @Override
        public void onConversationChanged(Conversation conversation, ConversationList conversations) {
        }

        @Override
        public void onConversationDeleted(Conversation conversation, ConversationList conversations) {
        }

        @Override
        public void onError(ApiErrorCode errorCode) {
        }
    }

    // A list still on its way when its user signs out and another signs in reaches no one: the
    // next user's inbox gets only their own (empty) list
    @Test
    public void anEarlierUsersListIsNotShownToTheNext() throws Exception {
        List<ConversationList> loaded = new ArrayList<>();
        ConversationListCollector collector = new ConversationListCollector(loaded);
        ConversationRepositoryImpl repository = ConversationRepositoryImpl.getInstance();
        // The collector is registered on a singleton repository, so it is removed in finally;
        // otherwise later tests would keep delivering into it.
        repository.addConversationListListener(collector);
        try {
            TestSupport.signIn(server, "1002", "pieter@example.com");
            // Runs the main-thread work left by the sign-in, so the loop below stops only when the
            // load's result is queued.
            shadowOf(Looper.getMainLooper()).idle();
            // No listener is passed, so this list can reach the collector only through its
            // registration above.
            repository.loadConversations(null, true);
            // Pieter's list is back and waits on the main thread
            long end = System.currentTimeMillis() + 15000;
            // Spins while the main looper has nothing queued, for up to 15 seconds. The second
            // sign-in then happens while the first user's list is posted but not yet delivered.
            while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            // Switching user before the looper runs makes the first list arrive after its user has
            // left.
            TestSupport.signIn(server, "1003", "ayanda@example.com");
            repository.loadConversations(null, true);
            TestSupport.waitUntil(() -> !loaded.isEmpty());
            // The first list the collector receives is the empty one of the user who signed in
            // second, so the earlier user's list was never delivered.
            assertEquals(0, loaded.get(0).size());
        } finally {
            repository.removeConversationListListener(collector);
        }
    }

    @Test
    public void firstMessageAboutAnAdStartsTheConversation() throws Exception {
        TestSupport.signIn(server, "1003", "ayanda@example.com");
        NudgeRepository.Companion.dismiss("1003");
        // An ad with no conversation yet: the chat is opened from the ad instead of a conversation
        // id, so the first send has to create the conversation on the server.
        ConversationAd ad = new ConversationAd("101", "R 95 000", "Toyota Corolla 1.6 for sale", "",
                new ConversationUser("1001", "Thandi Mokoena", ""));
        MessageBoxSdkChatActivity chat = Robolectric.buildActivity(MessageBoxSdkChatActivity.class,
                MessageBoxSdkChatActivity.createIntentForAd(ad)).setup().get();
        RecyclerView messages = chat.findViewById(R.id.chat_messages);

        ((EditText) chat.findViewById(R.id.mb_id_messageInput)).setText("Is it still available?");
        chat.findViewById(R.id.mb_id_sendButton).performClick();
        // The chat starts empty, so one row means the sent message is shown.
        TestSupport.waitUntil(() -> messages.getAdapter().getItemCount() == 1);

        // The new conversation's id is not known to the test, so it is found by its replier, user
        // 1003.
        Store.Conversation started = server.store().conversations.values().stream()
                .filter(c -> "1003".equals(c.replierId)).findFirst().get();
        assertEquals("101", started.adId);
        assertEquals("Is it still available?", started.messages.get(0).text);
        assertEquals(1, messages.getAdapter().getItemCount());
    }

    @Test
    public void messageHoldingOnlyAPictureUrlIsAChatImage() {
        // A model test with no server: two messages whose texts differ only by a leading word.
        MBChatMessage picture = new MBChatMessage();
        picture.setId("m1");
        picture.setMessage("https://127.0.0.1/pictures/m7/large");
        MBChatMessage link = new MBChatMessage();
        link.setId("m2");
        link.setMessage("See https://127.0.0.1/pictures/m7/large");
        Conversation conversation = new Conversation();
        conversation.setConversationList(Arrays.asList(picture, link));

        // getConversationMessages picks a display type for each raw message. A text that is
        // exactly a picture URL becomes an MBChatImage carrying that URL, while the same URL
        // inside other words stays a plain chat message.
        List<MBMessageInterface> shown = conversation.getConversationMessages();
        assertEquals(MBMessageInterface.MBMessageType.CHAT_IMAGE, shown.get(0).getMessageType());
        assertEquals("https://127.0.0.1/pictures/m7/large", ((MBChatImage) shown.get(0)).getImageUrl());
        assertEquals(MBMessageInterface.MBMessageType.CHAT_MESSAGE, shown.get(1).getMessageType());
    }

    // J64: the chat ends with the complete-profile nudge; its action opens profile editing, and
    // "not now" puts it away for this user
    @Test
    public void profileNudgeInChatOpensProfileEditing() throws Exception {
        TestSupport.signIn(server, "1002", "pieter@example.com");
        MessageBoxSdkChatActivity chat = Robolectric.buildActivity(MessageBoxSdkChatActivity.class,
                MessageBoxSdkChatActivity.createIntentForConversation("c1")).setup().get();
        RecyclerView messages = chat.findViewById(R.id.chat_messages);
        // The nudge is not dismissed for this user, so it adds a fourth row after the three
        // messages and is the last child once the list is laid out.
        TestSupport.waitUntil(() -> messages.getAdapter().getItemCount() == 4);
        messages.measure(0, 0);
        messages.layout(0, 0, 1000, 4000);
        View nudge = messages.getChildAt(messages.getChildCount() - 1);

        nudge.findViewById(R.id.nudge_positive_button).performClick();
        assertEquals(EditUserProfileActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        // After the positive action, the nudge row leaves the list and three rows remain.
        TestSupport.waitUntil(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals(3, messages.getAdapter().getItemCount());
    }

    // J59: the display-name prompt refuses an empty name; a valid one is saved on the server
    @Test
    public void displayNameIsCheckedThenPatchedIntoTheProfile() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        MessageBoxDisplayNameActivity activity = Robolectric.buildActivity(MessageBoxDisplayNameActivity.class).setup().get();
        MaterialEditText name = activity.findViewById(R.id.display_name_edit_text);
        Button set = activity.findViewById(R.id.set_display_name_button);

        // A name of only spaces is refused: the field shows an error and the activity stays open.
        name.setText("  ");
        set.performClick();
        assertNotNull(name.getError());
        assertTrue(!activity.isFinishing());

        name.setText("Thandi M");
        set.performClick();
        // A valid name sets RESULT_OK and finishes the screen; the PATCH can arrive later, so it
        // is awaited below.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // the PATCH carries the photo setting of the profile, asked for first when not cached
        TestSupport.waitUntil(() -> server.requests().stream().anyMatch(r -> r.method.equals("PATCH")));
        StandInServer.Recorded patch = server.takeRequest("PATCH", "users/1001/profile");
        assertNotNull(patch);
        assertTrue(patch.bodyText().contains("Thandi M"));
    }

    // J60: an inline reply typed into a message notification goes into its conversation, and the
    // conversation's notification is dismissed
    @Test
    public void inlineReplyIsSentIntoTheConversation() throws Exception {
        TestSupport.signIn(server, "1002", "pieter@example.com");
        // The conversation id travels as a plain extra, and the typed text is attached the way a
        // notification's RemoteInput adds it, under "remote_reply".
        Intent intent = new Intent().putExtra("conversation_id", "c1");
        Bundle typed = new Bundle();
        typed.putCharSequence("remote_reply", "Saturday at nine is fine");
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("remote_reply").build()}, intent, typed);

        // The receiver is called directly, not through a broadcast, with the application as its
        // context.
        new ConversationRemoteInputReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);

        List<Store.Message> messages = server.store().conversations.get("c1").messages;
        TestSupport.waitUntil(() -> messages.size() == 4);
        assertEquals("Saturday at nine is fine", messages.get(3).text);
        // The first broadcast sent from the application dismisses the conversation's notification
        // and carries its id under extra_id.
        Intent dismiss = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("c1", dismiss.getStringExtra("extra_id"));
    }

    // J61: a chat picture opens zoomed, its URL handed to the zoom fragment as "imageUrl"
    @Test
    public void zoomScreenGetsTheImageUrl() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start puts the URL in an "args" bundle on the intent; the zoom activity then hands that
        // value to its fragment's arguments.
        MessageBoxChatZoomImageActivity.Companion.start(host, "https://pics.example/p1.jpg");
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("https://pics.example/p1.jpg", next.getBundleExtra("args").getString("imageUrl"));

        MessageBoxChatZoomImageActivity zoom = Robolectric.buildActivity(MessageBoxChatZoomImageActivity.class, next).setup().get();
        ChatZoomImageFragment fragment = (ChatZoomImageFragment) zoom.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals("https://pics.example/p1.jpg", fragment.getArguments().getString("imageUrl"));
    }

    // J62: the chat's picture pager opens at the page asked for
    @Test
    public void fullScreenPagerOpensAtTheGivenPage() {
        // Two URLs with a start index of 1 must open on the second page.
        Intent intent = FullScreenImageActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                Arrays.asList("https://pics.example/a.jpg", "https://pics.example/b.jpg"), 1);
        FullScreenImageActivity activity = Robolectric.buildActivity(FullScreenImageActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.mb_id_full_screen_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    // J65: a chat picture goes to the picture service as UploadSiteHostedPictures multipart
    @Test
    public void pictureUploadIsMultipartToThePictureService() throws Exception {
        TestSupport.signIn(server, "1002", "pieter@example.com");
        File picture = File.createTempFile("chat", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});

        // blockingGet waits for the upload and returns the picture URL, or throws if the upload
        // fails.
        String url = new EbayPictureUploader(server.url()).upload(picture, "image/png").blockingGet();

        // The upload is a POST to ws/api.dll; its call-name header, its multipart content type and
        // the XML payload part of its body are checked below.
        StandInServer.Recorded upload = server.takeRequest("POST", "ws/api.dll");
        assertEquals("UploadSiteHostedPictures", upload.header("X-EBAY-API-CALL-NAME"));
        assertTrue(upload.header("Content-Type").startsWith("multipart/"));
        assertTrue(upload.bodyText().contains("XML Payload"));
        assertTrue(url.startsWith(server.url() + "pictures/"));
    }

    // J63: the MeetMe hub shows its first page; a picked place is proposed in the open chat
    @Test
    public void meetMeHubProposesThePickedPlaceInTheOpenChat() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        // No chat is open here, so the active conversation id is set on the repository by hand for
        // the hub to send into.
        MessageRepository.getInstance().setActiveConversationId("c1");
        MeetMeHubActivity hub = Robolectric.buildActivity(MeetMeHubActivity.class).setup().get();
        // Idling the main looper lets the hub's first fragment transaction commit before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.mb_id_meetme_hub_content) instanceof MeetMeFragment);

        hub.showLocationPicker();
        shadowOf(Looper.getMainLooper()).idle();
        EditText address = hub.findViewById(R.id.mb_id_meetme_address);
        // With the address still empty, using the place is refused and the field shows an error.
        hub.findViewById(R.id.mb_id_meetme_use_place).performClick();
        assertNotNull(address.getError());
        address.setText("Canal Walk, Cape Town");
        hub.findViewById(R.id.mb_id_meetme_use_place).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hub.findViewById(R.id.mb_id_meetme_send).performClick();

        // Send finishes the hub at once; the message reaches c1 in the store afterwards, so it is
        // awaited.
        assertTrue(hub.isFinishing());
        List<Store.Message> messages = server.store().conversations.get("c1").messages;
        TestSupport.waitUntil(() -> messages.size() == 4);
        assertTrue(messages.get(3).text.contains("Canal Walk, Cape Town"));
    }

    @Test
    public void failedPictureUploadIsAnError() throws Exception {
        // Only the next picture-service request fails with 500; the file stays empty because the
        // request is refused anyway.
        server.failNext("ws/api.dll", 500);
        File picture = File.createTempFile("chat", ".png");
        // Success maps to null and an error to itself, so blockingGet returns the error instead of
        // throwing it.
        Throwable error = new EbayPictureUploader(server.url()).upload(picture, "image/png")
                .map(u -> (Throwable) null).onErrorReturn(e -> e).blockingGet();
        assertNotNull(error);
    }

    // The chat's PayPal header: an invite the server refuses opens the P2P error screen with the error
    @Test
    public void payPalHeaderShowsARefusedInvite() throws Exception {
        TestSupport.signIn(server, "1001", "thandi@example.com");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // A dynamic proxy implements the header view: it records the name of each method called,
        // returns the activity from getContext so the presenter can start screens, and returns
        // null for everything else.
        MBPayPalHeaderPresenter.PayPalHeaderView header = (MBPayPalHeaderPresenter.PayPalHeaderView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MBPayPalHeaderPresenter.PayPalHeaderView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getName().equals("getContext") ? activity : null;
                });
        UserProfile me = new UserProfile();
        // Marks the paying user as linked to PayPal; the other profile, both lists and the ad are
        // left empty.
        me.setP2pPaypalLinked(true);
        Conversation conversation = new Conversation();
        conversation.setConversationId("c1");
        conversation.setAdId("101");
        conversation.setBuyerId("1001");

        new MBPayPalHeaderPresenter(header).onPayWithPayPal(new MBPayPalHeaderPresenter.PaypalHeaderViewModel(
                me, new UserProfile(), Collections.emptyList(), Collections.emptyList(), conversation, new Ad()));
        // The button is disabled as soon as the payment starts, and the wait for enableButton
        // lasts until the request has ended.
        assertTrue(calls.contains("disableButton"));
        TestSupport.waitUntil(() -> calls.contains("enableButton"));

        Intent error = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2pErrorActivity.class.getName(), error.getComponent().getClassName());
        // The error travels under the P2pErrorActivity_P2pRequestError extra, and its code is the
        // server's FORBIDDEN.
        P2pError p2pError = error.getParcelableExtra("P2pErrorActivity_P2pRequestError");
        assertEquals("FORBIDDEN", p2pError.getErrorCode());
    }
}
