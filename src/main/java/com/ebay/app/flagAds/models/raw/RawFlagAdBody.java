package com.ebay.app.flagAds.models.raw;

import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * Raw Flag Ad that will get serialized into XML when flagging an Ad.
 */
@j(a="http://www.marketplace.example/schema/flag/v1", b="flag")
@n(a = "flagAd", b = false)
public class RawFlagAdBody {
    @j(a="http://www.marketplace.example/schema/flag/v1", b="flag")
    @c(a = "comment", c = false)
    public String mComment;
    @j(a="http://www.marketplace.example/schema/flag/v1", b="flag")
    @c(a = "reason", c = false)
    public String mReason;
    @j(a="http://www.marketplace.example/schema/flag/v1", b="flag")
    @c(a = "email", c = false)
    public String mEmail;

    /**
     * Leaves comment, reason and email null.
     */
    public RawFlagAdBody(){

    }

    /**
     * The argument order is comment, reason, email. The values are stored as given.
     */
    public RawFlagAdBody(String comment, String reason, String email){
        this.mComment = comment;
        this.mReason = reason;
        this.mEmail = email;
    }
}
