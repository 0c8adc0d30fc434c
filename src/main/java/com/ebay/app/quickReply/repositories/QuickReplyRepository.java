/*
 * Loads an ad's canned replies and publishes each outcome as a sticky event, so subscribers
 * registering after the call completes still receive the latest one. On success the replies are
 * sorted, mapped to QuickReply, stored and posted; on failure only the error is posted.
 */
package com.ebay.app.quickReply.repositories;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.contactPoster.models.RawReplyToAdConversation;
import com.ebay.app.quickReply.events.QuickRepliesFailedEvent;
import com.ebay.app.quickReply.events.QuickRepliesLoadedEvent;
import com.ebay.app.quickReply.models.QuickReply;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The canned replies of CAPI `GET replies/reply-to-ad-conversation/metadata/{adId}`, in their
 * order, handed on as sticky QuickRepliesLoadedEvent (or QuickRepliesFailedEvent). The last
 * loaded replies are kept as the local ones.
 */
public class QuickReplyRepository {
    /**
     * Created lazily; getInstance is synchronized so concurrent first calls create one instance.
     */
    private static QuickReplyRepository instance;

    /**
     * An empty immutable list until the first successful load.
     */
    private List<QuickReply> localQuickReplies = Collections.emptyList();

    public static synchronized QuickReplyRepository getInstance() {
        if (instance == null) {
            instance = new QuickReplyRepository();
        }
        return instance;
    }

    public void requestQuickReplies(String adId) {
        ApiService.getInstance().getCapiService().getQuickReply(adId).enqueue(new ApiCallback<RawReplyToAdConversation>() {
            @Override
            public void onSuccess(RawReplyToAdConversation result) {
                // A null result or list yields an empty list, which still replaces the stored
                // replies and is posted. The copy keeps the sort off the response's own list.
                List<RawReplyToAdConversation.RawQuickReply> raw = result != null && result.quickReplies != null
                        ? new ArrayList<>(result.quickReplies) : new ArrayList<>();
                // Orders 3, 1, 2 come out as 1, 2, 3; Integer.compare avoids the overflow of
                // subtracting.
                Collections.sort(raw, (a, b) -> Integer.compare(a.order, b.order));
                List<QuickReply> replies = new ArrayList<>();
                for (RawReplyToAdConversation.RawQuickReply reply : raw) {
                    replies.add(new QuickReply(reply.id, reply.value));
                }
                localQuickReplies = replies;
                EventBus.getDefault().postSticky(new QuickRepliesLoadedEvent(replies));
            }

            @Override
            public void onFail(ApiError error) {
                // The stored replies from an earlier success stay as they were.
                EventBus.getDefault().postSticky(new QuickRepliesFailedEvent(error));
            }
        });
    }

    /** The replies of the last successful load; none before one. */
    public List<QuickReply> getLocalQuickReplies() {
        return localQuickReplies;
    }
}
