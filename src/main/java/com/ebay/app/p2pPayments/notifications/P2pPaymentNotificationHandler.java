/*
 * Turns an incoming payment or invite push into a system notification that opens the matching
 * chat. handlePush validates and stores the bundle, then notifyForConversation waits for the
 * conversation list, finds the conversation, loads it, and zips the payment-request and invite
 * loads before deciding whether to notify or only refresh an open chat. The stored push bundle,
 * the last payment request, the conversation cache and the per-ad timestamps are shared by every
 * push in flight, and the later steps read them after the asynchronous loads finish. Title and
 * body come from push data only when the push's state matches the request's state; otherwise they
 * come from string resources.
 */
package com.ebay.app.p2pPayments.notifications;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ebay.app.R;
import com.ebay.app.common.activities.NotificationMediatorActivity;
import com.ebay.app.common.adDetails.AdDetailsLoader;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.notifications.NotificationChannels;
import com.ebay.app.common.push.AlarmHelper;
import com.ebay.app.common.push.DefaultPushSettings;
import com.ebay.app.common.push.NotificationChannelTracker;
import com.ebay.app.common.push.PushSettings;
import com.ebay.app.common.push.handlers.BasePushHandler;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.models.ConversationList;
import com.ebay.app.messageBox.repositories.ConversationRepository;
import com.ebay.app.messageBox.repositories.ConversationRepositoryImpl;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkActivity;
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.p2pPayments.models.P2pInviteRequest;
import com.ebay.app.p2pPayments.models.P2pPaymentRequest;
import com.ebay.app.p2pPayments.models.P2pState;
import com.ebay.app.p2pPayments.repositories.P2pPaymentRepository;
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository;
import com.ebay.core.utils.Logger;
import com.ebay.core.utils.StringUtils;
import com.belrevex.messageBox.AppContainer;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that turns incoming P2P payment and invite pushes into notifications
 * for the matching conversation.
 */
public class P2pPaymentNotificationHandler extends BasePushHandler {
    private static final String logTag = Logger.makeTag(P2pPaymentNotificationHandler.class);

    private static final Object instanceLock = new Object();
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * handler to other threads.
     */
    private static volatile P2pPaymentNotificationHandler instance;

    private PushSettings pushSettings;
    private ConversationRepository conversationRepository;
    private AlarmHelper notificationHelper;
    private PaymentRequestRepository paymentRequestRepository;
    private P2pPaymentRepository inviteRepository;
    private P2pPaymentConfig p2pConfig;
    private AdDetailsLoader adRepository;
    private SupportedCurrency supportedCurrency;
    private AppConfig appConfig;
    private AppContext context;
    private AppContainer messageBoxManager;

    /**
     * Keyed by (adId, posterId); entries are added in handleLoadedConversation and read by
     * createContentIntent, which needs an entry for the ad and poster of the request it notifies
     * about.
     */
    private Map<Pair<String,String>, Conversation> conversationCache;
    /**
     * Id of the conversation the user is viewing; a push for it refreshes that chat instead of
     * posting a notification.
     */
    private String activeConversationId;
    /**
     * Bundle of the most recent push, read after the asynchronous loads by the title, text and
     * state lookups.
     */
    private Bundle pushBundle;
    /**
     * Last payment request found; formatAmount reads it when building the pending-payment body.
     */
    private P2pPaymentRequest paymentRequest;
    /**
     * Milliseconds of the last payment notification for each ad id, used to drop repeats that
     * arrive within three seconds.
     */
    private Map<String,Long> recentAdTimestamps = new HashMap<>();

    /**
     * Selects the event name, the body text, and whether a title is shown.
     */
    enum RequestType {
        PAYMENT,
        INVITE
    }

    @Override
    public String getChannelId() {
        return new NotificationChannels().getP2pPaymentsChannelId();
    }

    /**
     * Takes every collaborator as a parameter; the private no-argument constructor below supplies
     * the app-wide instances.
     */
    P2pPaymentNotificationHandler(PushSettings pushSettings, ConversationRepository conversationRepository,
                                  AlarmHelper notificationHelper, PaymentRequestRepository paymentRequestRepository,
                                  P2pPaymentRepository inviteRepository, P2pPaymentConfig p2pConfig,
                                  AdDetailsLoader adRepository, SupportedCurrency supportedCurrency,
                                  AppContext context, AppConfig appConfig, AppContainer messageBoxManager) {
        this.pushSettings = pushSettings;
        this.conversationRepository = conversationRepository;
        this.notificationHelper = notificationHelper;
        this.paymentRequestRepository = paymentRequestRepository;
        this.inviteRepository = inviteRepository;
        this.p2pConfig = p2pConfig;
        this.adRepository = adRepository;
        this.supportedCurrency = supportedCurrency;
        this.appConfig = appConfig;

        conversationCache = new HashMap<>();

        this.context = context;
        this.messageBoxManager = messageBoxManager;
    }
    
    private P2pPaymentNotificationHandler() {
        this(new DefaultPushSettings(), ConversationRepositoryImpl.getInstance(), new AlarmHelper(),
             PaymentRequestRepository.getInstance(), P2pPaymentRepository.getInstance(), P2pPaymentConfig.getInstance(),
             new AdDetailsLoader(), new SupportedCurrency(), AppContext.getInstance(), AppConfig.getInstance(),
             AppContainer.getInstance());
    }

    public static P2pPaymentNotificationHandler getInstance() {
        // Double-checked locking: the unsynchronised check avoids taking the lock once the
        // instance exists, and the second check stops two threads from both creating one.
        if (instance == null) {
            synchronized(instanceLock) {
                if (instance == null) {
                    instance = new P2pPaymentNotificationHandler();
                }
            }
        }

        return instance;
    }

    public void setActiveConversationId(String activeConversationId) {
        this.activeConversationId = activeConversationId;
    }

    public void clearActiveConversationId() {
        activeConversationId = null;
    }

    public void handlePush(Bundle bundle) {
        if (bundle == null) {
            Logger.d(logTag, "handlePush called, but payment message bundle was null");
            return;
        }

        // Pushes are dropped silently while push is disabled in settings.
        if (!pushSettings.isPushEnabled()) {
            return;
        }

        // Stored before validation, so even a push rejected below replaces the bundle that any
        // notification still in progress will read.
        pushBundle = bundle;

        String adId = bundle.getString("adId");
        String posterId = bundle.getString("posterId");
        String replierId = bundle.getString("replierId");
        String paymentId = bundle.getString("requestId");
        String inviteId = bundle.getString("inviteId");

        // A push needs an ad, a poster, a replier and at least one of a payment id or an invite
        // id.
        if ((StringUtils.isEmpty(paymentId) && StringUtils.isEmpty(inviteId)) || StringUtils.isEmpty(adId) || StringUtils.isEmpty(posterId) || StringUtils.isEmpty(replierId)) {
            Logger.d(logTag, "Received invalid payment request.");
            return;
        }

        // When both ids are present the payment id is used; an invite id travels in the same
        // parameter.
        notifyForConversation(StringUtils.isEmpty(paymentId) ? inviteId : paymentId, adId, posterId, replierId);
    }

    private void notifyForConversation(final String paymentId, final String adId, final String posterId, final String replierId) {
        // One-shot listener: the base class unregisters on the first list event of any kind, and
        // only a completed list load continues the flow.
        ConversationListCallback conversationListCallback = new ConversationListCallback(conversationRepository) {
            @Override
            public void onConversationsReceived(ConversationList conversations) {
                // Looks the conversation up in the repository, first by poster and then by
                // replier, rather than in the received list.
                Conversation conversation = findConversation(adId, posterId, replierId);
                // Blocked conversations and ones reported by the user get no notification.
                if (conversation == null || conversation.isBlocked() || conversation.isReportedByMe()) {
                    return;
                }

                ConversationCallback conversationCallback = new ConversationCallback(conversationRepository) {
                    @Override
                    public void onConversationLoaded(final Conversation conversation, int messageWithConversationCount) {
                        // Both repositories learn about the conversation before their loads are
                        // requested.
                        paymentRequestRepository.registerConversation(conversation);
                        inviteRepository.registerConversation(conversation);
                        // Waits for both the payment-request load and the invite load; if either
                        // fails, onZipFailed logs and nothing is shown.
                        Single.zip(paymentRequestRepository.loadPaymentRequests(conversation), inviteRepository.loadInvites(conversation), Pair::new)
                                .subscribe(pair -> handleLoadedConversation(adId, posterId, conversation, paymentId, pair), e -> onZipFailed(e));
                    }

                    private void handleLoadedConversation(String adId, String posterId, Conversation conversation, String paymentId, Pair pair) {
                        // Must run before any notification is built, because createContentIntent
                        // reads the conversation back from this cache.
                        cacheConversation(adId, posterId, conversation);

                        P2pPaymentRequest paymentRequest = findPaymentRequest(paymentId);
                        // Stored on the handler so that formatAmount can reach it while the body
                        // text is built.
                        P2pPaymentNotificationHandler.this.paymentRequest = paymentRequest;

                        P2pInviteRequest inviteRequest = findInvite(conversation);

                        // For the chat that is already open, both the local repository and the
                        // message box are refreshed instead of notifying.
                        if (!isActiveConversation(conversation)) {

                            // A matching payment request takes precedence over an invite when both
                            // are found.
                            if (paymentRequest != null) {
                                notifyPaymentRequest(paymentRequest);
                            } else if (inviteRequest != null) {
                                notifyInvite(inviteRequest);
                            } else {
                                Logger.d(logTag, "Could not find paymentRequest with id " + paymentId
                                        + " or inviteRequest in conversation with id "
                                        + conversation.getConversationId());
                            }

                        } else {
                            conversationRepository.refreshConversation(conversation.getConversationId());
                            messageBoxManager.refreshConversation(conversation.getConversationId());
                        }
                    }

                    private void onZipFailed(Throwable e) {
                        Logger.d(logTag, "Error loading payment requests or invites for ad ID: " + adId + ", posterId: " + posterId + ": " + e);
                    }

                    @Override
                    public void onLoadFailed(ApiErrorCode errorCode) {
                        Logger.d(logTag, "Error loading conversation messaged for ad ID: " + adId + ", posterId: " + posterId);
                    }
                };

                // Registered before the load is started so that the result reaches this callback.
                conversationCallback.register();
                conversationRepository.loadConversation(conversation.getConversationId(), conversationCallback);
            }
        };

        conversationListCallback.register();
        conversationRepository.loadConversations(conversationListCallback, false);
    }

    private Conversation findConversation(String adId, String posterId, String replierId) {
        Conversation conversation = conversationRepository.getConversation(adId, posterId);
        // Falls back to the replier's conversation when none exists for the poster.
        return (conversation == null) ? conversationRepository.getConversation(adId, replierId) : conversation;
    }

    private void cacheConversation(String adId, String posterId, Conversation conversation) {
        // android.util.Pair compares both elements in equals and hashCode, so a fresh Pair with
        // the same ids finds the stored entry.
        conversationCache.put(new Pair(adId, posterId), conversation);
    }

    private Conversation getCachedConversation(String adId, String posterId) {
        return conversationCache.get(new Pair(adId, posterId));
    }

    private P2pPaymentRequest findPaymentRequest(String paymentId) {
        return paymentRequestRepository.getPaymentRequest(paymentId);
    }

    private P2pInviteRequest findInvite(Conversation conversation) {
        return inviteRepository.getInviteRequest(conversation);
    }

    private void notifyPaymentRequest(final P2pPaymentRequest request) {
        final String adId = request.getAdId();

        adRepository.loadAd(adId, new AdDetailsLoader.AdDetailsCallback() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Duplicates are checked only after the ad has loaded, and only payment
                // notifications are throttled this way.
                if (isRecentlyNotified(adId)) {
                    return;
                }
                AdSimpleViewModel adViewModelAd = new AdSimpleViewModel(ad);
                P2pPaymentNotificationHandler.this.paymentRequest = request;
                showNotification(RequestType.PAYMENT, request.getPosterId(), request.hashCode(), request.getState(), adViewModelAd);
                // Recorded only after the notification has been shown, so an ad whose load fails
                // leaves no timestamp.
                recentAdTimestamps.put(adId, System.currentTimeMillis());
            }

            @Override
            public void onAdLoadFailed(ApiError error) {
                Logger.d(logTag, "Error retrieving Ad with ID: " + request.getAdId());
            }

            private boolean isRecentlyNotified(String adId) {
                if (adId == null)
                    return false;
                Long timestamp = recentAdTimestamps.get(adId);
                // Example: shown at 10000 ms, a repeat at 12500 gives 2500 < 3000 and is dropped;
                // a repeat at 13000 gives exactly 3000 and is shown.
                return (timestamp != null && (System.currentTimeMillis() - timestamp < 3000));
            }
        });
    }

    /**
     * Unlike payment requests, invites have no three-second repeat check.
     */
    private void notifyInvite(final P2pInviteRequest invite) {
        adRepository.loadAd(invite.getAdId(), new AdDetailsLoader.AdDetailsCallback() {
            @Override
            public void onAdLoaded(Ad ad) {
                AdSimpleViewModel adViewModelAd = new AdSimpleViewModel(ad);
                showNotification(RequestType.INVITE, invite.getPosterId(), invite.hashCode(), invite.getState(), adViewModelAd);
            }

            @Override
            public void onAdLoadFailed(ApiError error) {
                Logger.d(logTag, "Error retrieving Ad with ID: " + invite.getAdId());
            }
        });
    }

    /**
     * requestId is the request's hashCode, so the notification id and the PendingIntent request
     * code both derive from it.
     */
    private void showNotification(RequestType requestType, String posterId, int requestId, P2pState state, AdSimpleViewModel adViewModelAd) {
        NotificationCompat.Builder builder = buildNotification(posterId, requestId, adViewModelAd);

        String title = getNotificationTitle(state);
        String body = getNotificationText(requestType, state);

        // An invite with no body text is not shown; for example, a fulfilled invite without a
        // matching push message gets "" from getBodyText.
        if (requestType == RequestType.INVITE && android.text.TextUtils.isEmpty(body)) {
            return;
        }

        // Only payment notifications carry a title; invites pass null.
        builder.setContentTitle(requestType != RequestType.PAYMENT ? null : title);
        builder.setContentText(body);

        // Uses the same derived id as the content intent, so a repeat for the same request
        // replaces its earlier notification.
        notificationHelper.getNotificationManager(context).notify(toNotificationId(requestId), builder.build());
        // Analytics are recorded only after the notification has been posted.
        trackNotification(requestType, state);
    }

    private void trackNotification(RequestType requestType, P2pState state) {
        AnalyticsTracker tracker = new AnalyticsTracker();
        String eventName = getPushEventName(requestType, state);
        tracker.trackEvent(eventName);
        NotificationChannelTracker.Companion.trackNotificationShown(context, getChannelId());
    }

    private String getPushEventName(RequestType requestType, P2pState state) {
        String eventName = "";
        // The fulfilled state uses one event name for both payments and invites; any state without
        // its own case is tracked as "Unknown".
        switch (state) {
            case PENDING:
                eventName = requestType == RequestType.PAYMENT ? "P2PPaymentRequestPush" : "P2PPaymentOfferPush";
                break;
            case CANCELLED:
                eventName = requestType == RequestType.PAYMENT ? "P2PPaymentCancelPush" : "P2PPaymentOfferCancelPush";
                break;
            case FULFILLED:
                eventName = "P2PPaymentSendPush";
                break;
            default:
                eventName = "Unknown";
        }
        return eventName;
    }

    private NotificationCompat.Builder buildNotification(String posterId, int requestId, AdSimpleViewModel adViewModelAd) {
        PendingIntent pendingIntent = createContentIntent(posterId, requestId, adViewModelAd);

        NotificationCompat.Builder notificationBuilder = notificationHelper.createNotificationBuilder(context);
        // Priority 1 is NotificationCompat.PRIORITY_HIGH, and "msg" is the message category.
        notificationBuilder.setSmallIcon(appConfig.getNotificationSmallIcon()).setAutoCancel(true).setGroup("p2p_notification_group").setSound(ToastUtils.getSoundUri(appConfig.getNotificationSound())).setPriority(1).setColor(context.getResources().getColor(R.color.notification_accent)).setContentIntent(pendingIntent).setCategory("msg");
        // Notification channels exist only from API 26, so the channel id is set only there.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationBuilder.setChannelId(getChannelId());
        }
        return notificationBuilder;
    }

    private boolean isActiveConversation(Conversation conversation) {
        // With no active conversation set, every conversation counts as inactive.
        return activeConversationId != null && conversation.getConversationId().equals(activeConversationId);
    }

    private PendingIntent createContentIntent(String posterId, int requestId, AdSimpleViewModel adViewModelAd) {
        // Depends on the cache entry made in handleLoadedConversation under this ad id and poster
        // id; the cached conversation is updated with the ad's location.
        Conversation conversation = getCachedConversation(adViewModelAd.getAdId(), posterId);
        conversation.setAdLocationId(adViewModelAd.getLocationId());
        Intent baseIntent = NotificationMediatorActivity.createIntentForActivity(context,
                MessageBoxSdkChatActivity.class).addFlags(131072);
        // Builds the back stack from MessageBoxSdkActivity's declared parents, with the chat
        // intent on top, so leaving the chat goes back into the message box.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context).addParentStack(MessageBoxSdkActivity.class).addNextIntent(baseIntent);
        // The last intent in the stack is the chat intent, which is the one that receives the
        // conversation extras.
        Intent intent = stackBuilder.editIntentAt(stackBuilder.getIntentCount() - 1);
        // Without a conversation id the chat is opened with no arguments.
        if (intent != null && !conversation.getConversationId().isEmpty()) {
            Bundle args = new Bundle();
            args.putString("conversation_id", conversation.getConversationId());
            intent.putExtra("args", args);
            intent.putExtra("PushTypeForTracking", "p2pPayRequest");
        }

        // Uses the notification id as the request code so that each request gets its own
        // PendingIntent rather than sharing one.
        return stackBuilder.getPendingIntent(toNotificationId(requestId), 134217728);
    }

    private  String getNotificationTitle(P2pState state) {
        // A title taken from the push has priority over the resource titles.
        String title = getTitleFromPushData(state);
        if (!TextUtils.isEmpty(title)) {
            return title;
        }

        switch (state) {
            case PENDING:
                title = context.getString(R.string.P2pRequestNotificationTitle);
                break;
            case CANCELLED:
                title = context.getString(R.string.P2pRequestCancelledNotificationTitle);
                break;
            case FULFILLED:
                title = context.getString(R.string.P2pRequestFulfilledNotificationTitle);
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    private String getTitleFromPushData(P2pState state) {
        // The bundle key holding the title comes from config rather than being fixed here.
        String title = p2pConfig.getPushTitleKey();
        String value = pushBundle.getString(title);
        P2pState pushState = getPushState();

        // States are compared by name, so a push whose state differs from the loaded request's
        // state falls back to the resource title.
        boolean isStateMatch = pushState != null && pushState.getName().equals(state.getName());

        if (!isStateMatch || TextUtils.isEmpty(value)) {
            return "";
        }

        return value;
    }

    private String formatAmount(P2pPaymentRequest request) {
        if (request == null) {
            return "";
        }

        // The symbol and amount are joined with no space, e.g. symbol "$" and amount 20 give "$20"
        // when the symbol goes on the left and "20$" otherwise.
        String currencySymbol = supportedCurrency.currencyCodeToSymbol(request.getCurrencyCode());

        if (supportedCurrency.showCurrencySymbolOnTheLeft()) {
            return currencySymbol + request.getAmount();
        } else {
            return request.getAmount() + currencySymbol;
        }
    }

    /**
     * Example: push state PENDING with a message, and a request that is also PENDING, shows the
     * push message; if the request is CANCELLED, or the message is empty, the resource body is
     * used instead.
     */
    String getNotificationText(RequestType type, P2pState state) {
        P2pState pushState = getPushState();

        boolean isStateMatch = pushState != null && pushState.getName().equals(state.getName());
        String pushMessage = getPushMessage();
        String staticBody = getBodyText(type, state);

        if (!isStateMatch || TextUtils.isEmpty(pushMessage)) {
            return staticBody;
        } else {
            return pushMessage;
        }
    }

    private P2pState getPushState() {
        String rawState = pushBundle.getString("state");
        // A missing state yields null, which makes both state comparisons false.
        return TextUtils.isEmpty(rawState) ? null : P2pState.fromString(rawState);
    }

    private String getBodyText(RequestType type, P2pState state) {
        String body;
        switch (state) {
            case PENDING:
                // Only the pending payment body includes the formatted amount, taken from the last
                // stored payment request.
                body = type == RequestType.PAYMENT ?
                        context.getString(R.string.P2pRequestNotificationBody, formatAmount(paymentRequest)) :
                        context.getString(R.string.MessageBoxPayPalInviteNudgeBuyerWouldLikeToPay);
                break;
            case CANCELLED:
                body = type == RequestType.PAYMENT ?
                        context.getString(R.string.P2pRequestCanceledNotificationBody) :
                        context.getString(R.string.MessageBoxPayPalInvitePushCancelSeller);
                break;
            case FULFILLED:
                body = type == RequestType.PAYMENT ?
                        context.getString(R.string.P2pRequestFulfilledNotificationBody) :
                        "";
                break;
            default:
                body = "";
        }

        return body;
    }

    private String getPushMessage() {
        String key = p2pConfig.getPushMessageKey();
        String value = pushBundle.getString(key);
        // Normalises a missing value to "" so callers only need an emptiness check.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    private int toNotificationId(int rawId) {
        // Adds a fixed offset to the hashCode; int addition wraps, so a hashCode near
        // Integer.MAX_VALUE yields a negative id.
        return rawId + 92479;
    }

    /**
     * Turns the repository's list listener into a one-shot wait: any event unregisters it, and
     * only a finished list load is passed on.
     */
    private static abstract class ConversationListCallback implements ConversationRepositoryImpl.ConversationListListener {
        private ConversationRepository repository;

        ConversationListCallback(ConversationRepository repository) {
            this.repository = repository;
        }

        public abstract void onConversationsReceived(ConversationList conversations);

        @Override
        public void onConversationListLoaded(ConversationList conversations) {
            // Unregisters before delegating, so the repository stops calling this object before
            // the next load step begins.
            unregister();
            onConversationsReceived(conversations);
        }

        @Override
        public void onConversationAdded(Conversation conversation, ConversationList conversations) {
            // Added, changed and deleted events, as well as errors, end the wait without
            // continuing the flow.
            unregister();
        }

        @Override
        public void onConversationChanged(Conversation conversation, ConversationList conversations) {
            unregister();
        }

        @Override
        public void onConversationDeleted(Conversation conversation, ConversationList conversations) {
            unregister();
        }

        @Override
        public void onError(ApiErrorCode errorCode) {
            unregister();
        }

        /**
         * Nulling the reference makes repeat calls do nothing; register must be called once,
         * before any event arrives.
         */
        private void unregister() {
            if (repository != null) {
                repository.removeConversationListListener(this);
                repository = null;
            }
        }

        void register() {
            repository.addConversationListListener(this);
        }
    }

    /**
     * Same one-shot pattern for loading a single conversation, except that errors are also
     * forwarded to onLoadFailed.
     */
    private static abstract class ConversationCallback implements ConversationRepositoryImpl.ConversationListener {
        private ConversationRepository repository;

        public abstract void onLoadFailed(ApiErrorCode errorCode);
        public abstract void onConversationLoaded(Conversation conversation, int unreadMessages);

        ConversationCallback(ConversationRepository repository) {
            this.repository = repository;
        }

        @Override
        public void onConversationReceived(Conversation conversation, int unreadMessages) {
            unregister();
            onConversationLoaded(conversation, unreadMessages);
        }

        @Override
        public void onError(ApiErrorCode errorCode) {
            unregister();
            onLoadFailed(errorCode);
        }

        private void unregister() {
            if (repository != null) {
                repository.removeConversationListener(this);
                repository = null;
            }
        }

        void register() {
            repository.addConversationListener(this);
        }
    }
}
