/*
 * Keeps one in-memory list of the signed-in user's conversations, tagged with the user it was
 * loaded for, and fetches single conversations with all their messages. loadConversations answers
 * from the kept list or starts one request per user and server, gathering concurrent callers so
 * one response serves them all. Each single conversation fetched is merged into the kept list by
 * keep(). Two listener lists, one for list events and one for single-conversation events, hear
 * every result; a caller that is also registered hears only once. map turns the raw CAPI models
 * into Conversation and MBChatMessage, choosing the other party by whether the user owns the ad.
 */
package com.ebay.app.messageBox.repositories;

import android.text.TextUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.models.MBChatMessage;
import com.ebay.app.messageBox.models.RawConversation;
import com.ebay.app.messageBox.models.RawConversationList;
import com.ebay.app.messageBox.models.RawMessage;
import com.ebay.app.userAccount.UserAccountManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations of the signed-in user from CAPI ({@code users/{u}/conversations}). The list is kept
 * for the user it was loaded for; answers arrive on the main thread.
 */
public class ConversationRepositoryImpl implements ConversationRepository {

    /** Messages asked for when one conversation is loaded: all of them. */
    private static final int ALL_MESSAGES = Integer.MAX_VALUE;

    /**
     * Created on first getInstance, which is synchronized so only one instance is made.
     */
    private static ConversationRepositoryImpl sInstance;

    private final UserAccountManager mAccount;
    /**
     * Copy-on-write lists let a listener add or remove itself while a notification loop runs,
     * without a ConcurrentModificationException; each loop walks a snapshot.
     */
    private final List<ConversationListListener> mListListeners = new CopyOnWriteArrayList<>();
    private final List<ConversationListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * The list and the user it was loaded for are set together in onSuccess. Sign-out does not
     * clear them; isListOfCurrentUser hides them instead.
     */
    private ConversationList.Editable mConversations;
    private String mListUserId;
    /**
     * Key "userId baseUrl" of the list request in flight, null when none. mWaiting holds the
     * callers to answer when it returns.
     */
    private String mLoading;
    private final List<ConversationListListener> mWaiting = new ArrayList<>();

    public interface ConversationListListener {
        void onConversationListLoaded(ConversationList conversations);

        void onConversationAdded(Conversation conversation, ConversationList conversations);

        void onConversationChanged(Conversation conversation, ConversationList conversations);

        void onConversationDeleted(Conversation conversation, ConversationList conversations);

        void onError(ApiErrorCode errorCode);
    }

    public interface ConversationListener {
        void onConversationReceived(Conversation conversation, int unreadMessages);

        void onError(ApiErrorCode errorCode);
    }

    ConversationRepositoryImpl(UserAccountManager account) {
        mAccount = account;
    }

    public static synchronized ConversationRepositoryImpl getInstance() {
        if (sInstance == null) {
            sInstance = new ConversationRepositoryImpl(UserAccountManager.getInstance());
        }
        return sInstance;
    }

    @Override
    public ConversationList getConversationList() {
        // Null whenever nobody is signed in or another user is, even while mConversations still
        // holds the earlier user's list.
        return isListOfCurrentUser() ? mConversations : null;
    }

    private boolean isListOfCurrentUser() {
        return mConversations != null && mAccount.isLoggedIn() && TextUtils.equals(mListUserId, mAccount.getUserId());
    }

    @Override
    public Conversation getConversation(String conversationId) {
        // Linear scan of the kept list. A null id, or no list for the current user, gives null.
        ConversationList list = getConversationList();
        if (list != null && conversationId != null) {
            for (Conversation conversation : list) {
                if (conversationId.equals(conversation.getConversationId())) {
                    return conversation;
                }
            }
        }
        return null;
    }

    @Override
    public Conversation getConversation(String adId, String userId) {
        ConversationList list = getConversationList();
        if (list != null && adId != null && userId != null) {
            for (Conversation conversation : list) {
                // The user may match as the other party or as the buyer; the first such
                // conversation in list order is returned.
                if (adId.equals(conversation.getAdId())
                        && (userId.equals(conversation.getCounterPartyId()) || userId.equals(conversation.getBuyerId()))) {
                    return conversation;
                }
            }
        }
        return null;
    }

    @Override
    public Conversation getConversation(Ad ad) {
        // An unread match returns at once; otherwise the first match in list order is kept. For
        // one ad, [A read, B unread] gives B, and [A read, C read] gives A.
        ConversationList list = getConversationList();
        Conversation found = null;
        if (list != null && ad != null) {
            for (Conversation conversation : list) {
                if (TextUtils.equals(ad.getId(), conversation.getAdId())) {
                    if (conversation.thereAreUnreadMessages()) {
                        return conversation;
                    }
                    if (found == null) {
                        found = conversation;
                    }
                }
            }
        }
        return found;
    }

    @Override
    public void loadConversations(final ConversationListListener listener, boolean forceRefresh) {
        // With nobody signed in, registered listeners and the caller get UNKNOWN_ERROR and no
        // request is made.
        if (!mAccount.isLoggedIn()) {
            notifyListError(listener, ApiErrorCode.UNKNOWN_ERROR);
            return;
        }
        // The kept list goes only to the caller; registered listeners are not told again.
        if (!forceRefresh && isListOfCurrentUser()) {
            if (listener != null) {
                listener.onConversationListLoaded(mConversations);
            }
            return;
        }
        final String userId = mAccount.getUserId();
        // a list on its way for this user from this server answers this caller too (the inbox and
        // its scheduler)
        final String load = userId + " " + AppEnvironment.getInstance().getEndpoint().getCapiConfig().getBaseUrl();
        // Same key means the caller joins the request already out. A new key clears the earlier
        // waiters, and takeWaiting gives the old request's callbacks an empty list, so those
        // waiters receive nothing.
        boolean onItsWay = load.equals(mLoading);
        if (!onItsWay) {
            mWaiting.clear();
            mLoading = load;
        }
        // A caller asking twice before the answer is listed once and answered once.
        if (listener != null && !mWaiting.contains(listener)) {
            mWaiting.add(listener);
        }
        if (onItsWay) {
            return;
        }
        ApiService.getInstance().getCapiService().getAllConversations(userId).enqueue(new ApiCallback<RawConversationList>() {
            @Override
            public void onSuccess(RawConversationList result) {
                // Read before takeWaiting, which clears mLoading. A superseded response, or one
                // for a user no longer signed in, is dropped without touching the kept list.
                boolean current = load.equals(mLoading);
                List<ConversationListListener> waiting = takeWaiting(load);
                if (!current || !mAccount.isLoggedIn() || !TextUtils.equals(userId, mAccount.getUserId())) {
                    return;
                }
                // A null body or null conversation array is stored as an empty list, not treated
                // as an error.
                ConversationList.Editable conversations = new ConversationList.Editable();
                if (result != null && result.mRawConversations != null) {
                    for (RawConversation raw : result.mRawConversations) {
                        conversations.add(map(raw, userId, false));
                    }
                }
                mConversations = conversations;
                mListUserId = userId;
                // Registered listeners first, then waiters not also registered, so nobody hears
                // twice.
                for (ConversationListListener registered : mListListeners) {
                    registered.onConversationListLoaded(conversations);
                }
                for (ConversationListListener waiter : waiting) {
                    if (!mListListeners.contains(waiter)) {
                        waiter.onConversationListLoaded(conversations);
                    }
                }
            }

            @Override
            public void onFail(ApiError error) {
                // A failure of a superseded request is ignored; only the current one reports.
                if (!load.equals(mLoading)) {
                    return;
                }
                List<ConversationListListener> waiting = takeWaiting(load);
                // Passing null reaches only registered listeners; the unregistered waiters are
                // told next.
                notifyListError(null, error.getCode());
                for (ConversationListListener waiter : waiting) {
                    if (!mListListeners.contains(waiter)) {
                        waiter.onError(error.getCode());
                    }
                }
            }
        });
    }

    /** The callers of this list load, which is no longer on its way. */
    private List<ConversationListListener> takeWaiting(String load) {
        // Only the request matching mLoading takes the waiters. Clearing mLoading lets the next
        // call start a fresh request.
        if (!load.equals(mLoading)) {
            return new ArrayList<>();
        }
        mLoading = null;
        List<ConversationListListener> waiting = new ArrayList<>(mWaiting);
        mWaiting.clear();
        return waiting;
    }

    private void notifyListError(ConversationListListener listener, ApiErrorCode code) {
        for (ConversationListListener registered : mListListeners) {
            registered.onError(code);
        }
        if (listener != null && !mListListeners.contains(listener)) {
            listener.onError(code);
        }
    }

    @Override
    public void loadConversation(final String conversationId, final ConversationListener listener) {
        if (!mAccount.isLoggedIn()) {
            notifyError(listener, ApiErrorCode.UNKNOWN_ERROR);
            return;
        }
        final String userId = mAccount.getUserId();
        // Each call sends its own request; there is no sharing of in-flight loads here.
        // ALL_MESSAGES asks for every message.
        ApiService.getInstance().getCapiService().getPopulatedConversation(userId, conversationId, ALL_MESSAGES)
                .enqueue(new ApiCallback<RawConversation>() {
                    @Override
                    public void onSuccess(RawConversation result) {
                        Conversation conversation = map(result, userId, true);
                        // The unread count is read before being zeroed, so listeners receive the
                        // count the server sent while the kept conversation shows 0.
                        int unread = conversation.getNumberOfUnreadMessages();
                        // The server counts them read now that they were fetched.
                        conversation.setNumberOfUnreadMessages(0);
                        // Merged before any listener runs, so list listeners are handed the
                        // updated list. Any outcome other than a new insertion, including no list
                        // kept for this user, is reported as a change.
                        boolean added = keep(conversation, userId);
                        for (ConversationListener registered : mListeners) {
                            registered.onConversationReceived(conversation, unread);
                        }
                        if (listener != null && !mListeners.contains(listener)) {
                            listener.onConversationReceived(conversation, unread);
                        }
                        for (ConversationListListener registered : mListListeners) {
                            if (added) {
                                registered.onConversationAdded(conversation, mConversations);
                            } else {
                                registered.onConversationChanged(conversation, mConversations);
                            }
                        }
                    }

                    @Override
                    public void onFail(ApiError error) {
                        // Failures go to registered conversation listeners and to the caller if
                        // not registered.
                        notifyError(listener, error.getCode());
                    }
                });
    }

    /** Puts the loaded conversation into the kept list; true when it was not in it yet. */
    private boolean keep(Conversation conversation, String userId) {
        // A response for a user who has since been replaced never enters the new user's list.
        if (!isListOfCurrentUser() || !TextUtils.equals(userId, mListUserId)) {
            return false;
        }
        // indexOf uses Conversation.equals. A known conversation is replaced where it stands,
        // while a new one goes to the front.
        int index = mConversations.indexOf(conversation);
        if (index >= 0) {
            mConversations.set(index, conversation);
            return false;
        }
        List<Conversation> first = new ArrayList<>();
        first.add(conversation);
        mConversations.addToBeginningOfList(first);
        return true;
    }

    private void notifyError(ConversationListener listener, ApiErrorCode code) {
        for (ConversationListener registered : mListeners) {
            registered.onError(code);
        }
        if (listener != null && !mListeners.contains(listener)) {
            listener.onError(code);
        }
    }

    @Override
    public void refreshConversation(String conversationId) {
        // No caller, so only the registered listeners hear the result.
        loadConversation(conversationId, null);
    }

    @Override
    public void addConversationListListener(ConversationListListener listener) {
        // Adding a listener already present does nothing, so it is never notified twice; removing
        // an unknown one is a no-op.
        if (!mListListeners.contains(listener)) {
            mListListeners.add(listener);
        }
    }

    @Override
    public void removeConversationListListener(ConversationListListener listener) {
        mListListeners.remove(listener);
    }

    @Override
    public void addConversationListener(ConversationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeConversationListener(ConversationListener listener) {
        mListeners.remove(listener);
    }

    // ---- CAPI → model

    /** The other party is the replier when the user owns the ad, else the ad's owner. */
    static Conversation map(RawConversation raw, String userId, boolean populated) {
        Conversation conversation = new Conversation();
        // User "7", owner "7", replier "9": the other party is "9" and reportedByMe comes from
        // sellerFlagged. TextUtils.equals also treats a null user and a null owner as the owner.
        boolean iAmOwner = TextUtils.equals(userId, raw.adOwnerId);
        conversation.setConversationId(raw.id);
        // Missing ad fields become empty strings; buyer and party ids stay as sent, null included.
        conversation.setAdId(raw.adId == null ? "" : raw.adId);
        conversation.setAdTitle(raw.adSubject == null ? "" : raw.adSubject);
        conversation.setAdImageUrl(raw.adImgUrl == null ? "" : raw.adImgUrl);
        conversation.setBuyerId(raw.adReplierId);
        conversation.setBuyerEmail(raw.adReplierEmail);
        conversation.setCounterPartyId(iAmOwner ? raw.adReplierId : raw.adOwnerId);
        conversation.setCounterPartyName(iAmOwner ? raw.adReplierName : raw.adOwnerName);
        conversation.setCounterPartyEmail(iAmOwner ? raw.adReplierEmail : raw.adOwnerEmail);
        conversation.setNumberOfUnreadMessages(parseCount(raw.unreadCount));
        conversation.setReportedByMe(iAmOwner ? raw.sellerFlagged : raw.buyerFlagged);
        conversation.setReportedByCounterParty(iAmOwner ? raw.buyerFlagged : raw.sellerFlagged);
        List<MBChatMessage> messages = new ArrayList<>();
        if (raw.mRawMessages != null) {
            for (RawMessage rawMessage : raw.mRawMessages) {
                messages.add(map(rawMessage, raw.id, userId));
            }
        }
        conversation.setConversationList(messages);
        conversation.setHaveMessagesPopulated(populated);
        return conversation;
    }

    private static MBChatMessage map(RawMessage raw, String conversationId, String userId) {
        MBChatMessage message = new MBChatMessage();
        message.setId(raw.id);
        message.setConversationId(conversationId);
        message.setMessage(raw.message);
        message.setSenderId(raw.senderId);
        message.setSentDate(parseDate(raw.postTimeStamp));
        message.setIsRobot(raw.isRobot);
        // Each message comes from the server, so all are marked SENT; the user's own are those
        // whose sender equals the user id.
        message.setMyMessage(TextUtils.equals(userId, raw.senderId));
        message.setStatus(MBChatMessage.MBMessageStatus.SENT);
        message.setMbMessageClickableSpansFromRawMessageLink(raw.links);
        return message;
    }

    /**
     * Null, blank or non-numeric counts read as 0; " 3 " reads as 3.
     */
    private static int parseCount(String count) {
        try {
            return count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Date parseDate(String timeStamp) {
        if (timeStamp == null) {
            return null;
        }
        try {
            // The timestamp is normalized by DeviceUtils before parsing with the configured
            // pattern. A new formatter per call means no SimpleDateFormat is shared between
            // threads, and an unparsable stamp leaves the date null.
            return new SimpleDateFormat(AppConfig.getInstance().getDatePattern(), Locale.US)
                    .parse(DeviceUtils.normalizeDateTime(timeStamp));
        } catch (ParseException e) {
            return null;
        }
    }
}
