/*
 * Maps one reason element of the flag XML namespace to fields via Simple XML annotations, with
 * plain getters and setters. Unknown child elements are ignored because strict is false. Its four
 * elements are required, so a reason element missing any of them fails to deserialize.
 */
package com.ebay.app.flagAds.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * This class is a raw flag ad reason.
 */
@Namespace(reference="http://www.marketplace.example/schema/flag/v1", prefix="flag")
@Root(name = "reason", strict = false)
public class RawFlagAdReason {
    @Namespace(reference="http://www.marketplace.example/schema/flag/v1", prefix="flag")
    @Element(name = "id-name")
    String mIdName;
    @Namespace(reference="http://www.marketplace.example/schema/flag/v1", prefix="flag")
    @Element(name = "localized-name")
    String mLocalizedName;
    /**
     * Simple XML turns the element's text into a boolean when reading it.
     */
    @Namespace(reference="http://www.marketplace.example/schema/flag/v1", prefix="flag")
    @Element(name = "requires-additional-comment")
    boolean mRequiresAdditionalComment;
    @Namespace(reference="http://www.marketplace.example/schema/flag/v1", prefix="flag")
    @Element(name = "requires-email")
    boolean mRequiresEmail;

    /**
     * Simple XML needs a no-argument constructor to create instances while parsing.
     */
    public RawFlagAdReason() {

    }

    public String getIdName() {
        return mIdName;
    }

    public void setIdName(String idName) {
        this.mIdName = idName;
    }

    public String getLocalizedName() {
        return mLocalizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.mLocalizedName = localizedName;
    }

    public boolean requiresAdditionalComment() {
        return mRequiresAdditionalComment;
    }

    public void setRequiresAdditionalComment(boolean requiresAdditionalComment) {
        this.mRequiresAdditionalComment = requiresAdditionalComment;
    }

    public boolean requiresEmail() {
        return mRequiresEmail;
    }

    public void setRequiresEmail(boolean requiresEmail) {
        this.mRequiresEmail = requiresEmail;
    }
}
