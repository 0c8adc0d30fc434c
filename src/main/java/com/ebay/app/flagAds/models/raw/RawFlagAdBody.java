/*
 * Request body that the Simple XML library serializes as a flagAd element in the flag namespace,
 * holding an optional comment, reason and email.
 */
package com.ebay.app.flagAds.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Raw Flag Ad that will get serialized into XML when flagging an Ad.
 */
@Namespace(reference="http://www.marketplace.example/schema/flag/v1", prefix="flag")
@Root(name = "flagAd", strict = false)
public class RawFlagAdBody {
    @Namespace(reference="http://www.marketplace.example/schema/flag/v1", prefix="flag")
    @Element(name = "comment", required = false)
    public String mComment;
    @Namespace(reference="http://www.marketplace.example/schema/flag/v1", prefix="flag")
    @Element(name = "reason", required = false)
    public String mReason;
    @Namespace(reference="http://www.marketplace.example/schema/flag/v1", prefix="flag")
    @Element(name = "email", required = false)
    public String mEmail;

    /**
     * Simple XML needs a no-argument constructor to build instances when deserializing.
     */
    public RawFlagAdBody(){

    }

    /**
     * Any argument may be null; the fields are marked not required, so a null one is left out of
     * the XML.
     */
    public RawFlagAdBody(String comment, String reason, String email){
        this.mComment = comment;
        this.mReason = reason;
        this.mEmail = email;
    }
}
