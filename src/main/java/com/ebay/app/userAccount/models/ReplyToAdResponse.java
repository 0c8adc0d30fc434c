package com.ebay.app.userAccount.models;

import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Response to a reply to an ad; only the hashed user email is read from it.
 */
@j(a="http://www.marketplace.example/schema/reply/v1")
@n(a="reply-to-ad", b=false)
public class ReplyToAdResponse {

    @j(a="http://www.marketplace.example/schema/reply/v1")
    @c(a = "hashed-user-email-hex", c = false)
    private String mHashedUserEmailHex;

    /**
     * Nothing in this class assigns the field, so the value is null unless something outside the
     * class sets it.
     */
    public String getHashedUserEmailHex() {
        return mHashedUserEmailHex;
    }
}
