package com.ebay.app.messageBox;

import android.net.Uri;
import android.text.TextUtils;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.core.utils.Logger;
import com.ebay.app.contactPoster.models.RawReplyToAdConversation;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.messageBox.repositories.ConversationRepository;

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
        Conversation conversation = mRepository.getConversation(conversationId);
        send(conversation == null ? null : conversation.getAdId(), conversationId, reply, null);
    }

    /**
     * Sends the text; a conversation id of null starts a conversation about the ad. Empty text is
     * not sent.
     */
    public void send(String adId, final String conversationId, String text, final SendListener listener) {
        if (TextUtils.isEmpty(text == null ? null : text.trim())) {
            return;
        }
        RawReplyToAdConversation reply = new RawReplyToAdConversation();
        reply.adId = adId;
        reply.conversationId = conversationId;
        reply.message = text;
        reply.direction.value = "TO_OWNER";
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
