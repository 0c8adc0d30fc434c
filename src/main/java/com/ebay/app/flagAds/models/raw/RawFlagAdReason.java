package com.ebay.app.flagAds.models.raw;

import org.simpleframework.xml.c;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * This class is a raw flag ad reason.
 */
@j(a="http://www.marketplace.example/schema/flag/v1", b="flag")
@n(a = "reason", b = false)
public class RawFlagAdReason {
    /**
     * Identifier of the reason, kept apart from the localized display name below.
     */
    @j(a="http://www.marketplace.example/schema/flag/v1", b="flag")
    @c(a = "id-name")
    String mIdName;
    @j(a="http://www.marketplace.example/schema/flag/v1", b="flag")
    @c(a = "localized-name")
    String mLocalizedName;
    /**
     * A single flag, while FlagAdReason distinguishes three comment modes.
     */
    @j(a="http://www.marketplace.example/schema/flag/v1", b="flag")
    @c(a = "requires-additional-comment")
    boolean mRequiresAdditionalComment;
    @j(a="http://www.marketplace.example/schema/flag/v1", b="flag")
    @c(a = "requires-email")
    boolean mRequiresEmail;

    /**
     * Starts with the strings null and both flags false until set.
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
