package com.ebay.app.contactPoster.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data model specific methods for retrieving an attachment attachmentId from the server
 */
@Namespace( reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
@Root( name = "reply-file")
public class RawReplyToAdAttachmentResponse
{
    /**
     * This element is required, so a response without attachment-id fails to parse instead of
     * yielding null.
     */
    @Element( name = "attachment-id")
    public String attachmentId;
    
    public String getAttachmentId()
    {
        return attachmentId;
    }
}
