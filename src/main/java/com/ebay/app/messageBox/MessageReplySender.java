package com.ebay.app.messageBox;

import android.net.Uri;
import android.text.TextUtils;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.core.utils.Logger;
import com.ebay.app.contactPoster.models.RawReplyToAdConversation;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.repositories.ConversationRepository;
import com.ebay.app.messageBox.repositories.ConversationRepositoryImpl;
import com.ebay.app.userAccount.UserAccountManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends a chat message with CAPI's {@code replies/reply-to-ad-conversation}: into a conversation,
 * or about an ad, which starts the conversation. The conversation is loaded again once the server
 * holds the message.
 */
public class MessageReplySender {

    private static final String TAG = Logger.makeTag(MessageReplySender.class);

    public interface SendListener {
        /** The server holds the message; the id of the conversation it went into. */
        void onMessageSent(String conversationId);

        void onMessageFailed(ApiError error);
    }

    private final ConversationRepository mRepository;

    public MessageReplySender() {
        this(ConversationRepository.getInstance());
    }

    MessageReplySender(ConversationRepository repository) {
        mRepository = repository;
    }

    /** A reply into an existing conversation (e.g. typed into its notification). */
    public void sendReply(String conversationId, String reply) {
        send(null, conversationId, reply, null);
    }

    /**
     * Sends the text; a conversation id of null starts a conversation about the ad. Empty text is
     * not sent. A conversation not loaded yet is loaded first, to know which side the user is on.
     */
    public void send(final String adId, final String conversationId, final String text, final SendListener listener) {
        if (TextUtils.isEmpty(text == null ? null : text.trim())) {
            return;
        }
        Conversation conversation = mRepository.getConversation(conversationId);
        if (conversationId == null || conversation != null) {
            post(adId == null && conversation != null ? conversation.getAdId() : adId, conversationId, text, conversation, listener);
            return;
        }
        mRepository.loadConversation(conversationId, new ConversationRepositoryImpl.ConversationListener() {
            @Override
            public void onConversationReceived(Conversation loaded, int unreadMessages) {
                if (conversationId.equals(loaded.getConversationId())) {
                    post(adId == null ? loaded.getAdId() : adId, conversationId, text, loaded, listener);
                }
            }

            @Override
            public void onError(ApiErrorCode errorCode) {
                if (listener != null) {
                    listener.onMessageFailed(new ApiError(errorCode, null));
                }
            }
        });
    }

    /** The owner of the conversation's ad writes to the buyer, anyone else to the owner. */
    private void post(String adId, final String conversationId, String text, Conversation conversation, final SendListener listener) {
        RawReplyToAdConversation reply = new RawReplyToAdConversation();
        reply.adId = adId;
        reply.conversationId = conversationId;
        reply.message = text;
        boolean toBuyer = conversation != null && conversation.getBuyerId() != null
                && !conversation.getBuyerId().equals(UserAccountManager.getInstance().getUserId());
        reply.direction.value = toBuyer ? "TO_BUYER" : "TO_OWNER";
        ApiService.getInstance().getCapiService().replyToAdConversation(reply).enqueue(new ApiCallback<Void>() {
                    private String mSentTo = conversationId;

                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        String location = response.headers().get("Location");
                        if (mSentTo == null && location != null) {
                            mSentTo = Uri.parse(location).getLastPathSegment();
                        }
                        super.onResponse(call, response);
                    }

                    @Override
                    public void onSuccess(Void result) {
                        if (mSentTo != null) {
                            mRepository.refreshConversation(mSentTo);
                        }
                        if (listener != null) {
                            listener.onMessageSent(mSentTo);
                        }
                    }

                    @Override
                    public void onFail(ApiError error) {
                        Logger.warn(TAG, "Message not sent: " + error.getMessage());
                        if (listener != null) {
                            listener.onMessageFailed(error);
                        }
                    }
                });
    }
}
