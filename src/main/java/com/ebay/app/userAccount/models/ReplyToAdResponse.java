package com.ebay.app.userAccount.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Response to a reply to an ad; only the hashed user email is read from it.
 */
@Namespace(reference="http://www.marketplace.example/schema/reply/v1")
@Root(name="reply-to-ad", strict=false)
public class ReplyToAdResponse {

    @Namespace(reference="http://www.marketplace.example/schema/reply/v1")
    @Element(name = "hashed-user-email-hex", required = false)
    private String mHashedUserEmailHex;

    /**
     * Nothing in this class assigns the field, so the value is null unless something outside the
     * class sets it.
     */
    public String getHashedUserEmailHex() {
        return mHashedUserEmailHex;
    }
}
