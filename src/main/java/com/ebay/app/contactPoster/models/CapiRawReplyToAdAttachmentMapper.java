/*
 * Reduces an attachment upload response to its attachment ID, passing null through for a null
 * response.
 */
package com.ebay.app.contactPoster.models;

import com.ebay.app.common.data.RawMapper;

public class CapiRawReplyToAdAttachmentMapper implements RawMapper<String, RawReplyToAdAttachmentResponse> {
    @Override
    public String mapFromRaw(RawReplyToAdAttachmentResponse object) {
        return object != null ? object.getAttachmentId() : null;
    }
}
