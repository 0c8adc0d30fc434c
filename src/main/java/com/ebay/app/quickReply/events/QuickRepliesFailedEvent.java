package com.ebay.app.quickReply.events;

import com.ebay.app.common.networking.api.apiModels.ApiError;

/** Posted sticky when loading the quick replies failed. */
public class QuickRepliesFailedEvent {
    private final ApiError error;

    public QuickRepliesFailedEvent(ApiError error) {
        this.error = error;
    }

    public ApiError getError() {
        return error;
    }
}
