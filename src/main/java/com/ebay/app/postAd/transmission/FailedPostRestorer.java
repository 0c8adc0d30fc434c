package com.ebay.app.postAd.transmission;

import com.ebay.app.postAd.models.DraftAd;

/**
 * A failed post the user gave up on (dismissed its notification) becomes the post form's draft,
 * so nothing typed is lost.
 */
public class FailedPostRestorer {

    public void restore(FailedPost failedPost) {
        if (failedPost != null && failedPost.getAd() != null) {
            DraftAd.getInstance().saveDraft(failedPost.getAd());
        }
    }
}
