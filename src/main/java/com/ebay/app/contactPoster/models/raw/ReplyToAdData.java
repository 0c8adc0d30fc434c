/*
 * Holds all the data needed to send a reply to an ad: the ad, sender details, message, optional
 * attachment, optional reply template and three option flags. Instances are built only through the
 * nested builder. Callers chain the builder's setters in any order and then call build, which
 * copies every builder field into the final fields. A field that was never set stays null, or
 * false for the flags, and nothing is checked on the way through.
 */
package com.ebay.app.contactPoster.models.raw;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.contactPoster.models.ReplyTemplate;

public class ReplyToAdData {
    private final Ad mAd;
    private final String mAttachmentId;
    private final String mFileName;
    private final String mName;
    private final String mEmail;
    private final String mMessage;
    private final String mPhone;
    private final ReplyTemplate mTemplateData;
    private final boolean mUseReplyTemplate;
    private final boolean mSendCopy;
    private final boolean mNamePhoneRequired;
    private final String mChannelId;

    /**
     * The constructor is private, so build is the only way to get an instance. Values are read
     * from the builder once, so later builder calls do not change an object that is already built.
     * Object references such as the Ad and the ReplyTemplate are shared with the builder, not
     * copied.
     */
    private ReplyToAdData(ReplyToAdDataBuilder replyToAdDataBuilder) {
        this.mAd = replyToAdDataBuilder.mAd;
        this.mAttachmentId = replyToAdDataBuilder.mAttachmentId;
        this.mFileName = replyToAdDataBuilder.mFileName;
        this.mName = replyToAdDataBuilder.mName;
        this.mEmail = replyToAdDataBuilder.mEmail;
        this.mMessage = replyToAdDataBuilder.mMessage;
        this.mPhone = replyToAdDataBuilder.mPhone;
        this.mTemplateData = replyToAdDataBuilder.mTemplateData;
        this.mUseReplyTemplate = replyToAdDataBuilder.mUseReplyTemplate;
        this.mSendCopy = replyToAdDataBuilder.mSendCopy;
        this.mNamePhoneRequired = replyToAdDataBuilder.mNamePhoneRequired;
        this.mChannelId = replyToAdDataBuilder.mChannelId;
    }

    public Ad getAd() {
        return mAd;
    }

    public String getAttachmentId() {
        return mAttachmentId;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getChannelId() {
        return mChannelId;
    }

    /**
     * Returns the flag as it was set. It is independent of getTemplateData, which may still be
     * null when this is true.
     */
    public boolean shouldUseReplyTemplate() {
        return mUseReplyTemplate;
    }

    public ReplyTemplate getTemplateData() {
        return mTemplateData;
    }

    public boolean shouldSendCopy(){
        return mSendCopy;
    }

    public boolean isNamePhoneRequired() {
        return mNamePhoneRequired;
    }

    /**
     * A mutable builder whose setters each return this so calls can be chained. A builder can be
     * reused: each build takes a fresh snapshot of the current values. For example, calling build,
     * then phone("x"), then build again gives two objects that differ only in phone.
     */
    public static class ReplyToAdDataBuilder {
        private Ad mAd;
        private String mAttachmentId;
        private String mFileName;
        private String mName;
        private String mEmail;
        private String mMessage;
        private String mPhone;
        private ReplyTemplate mTemplateData;
        private boolean mUseReplyTemplate;
        private boolean mSendCopy;
        private boolean mNamePhoneRequired;
        private String mChannelId;

        public ReplyToAdDataBuilder attachmentId(String attachmentId) {
            this.mAttachmentId = attachmentId;
            return this;
        }

        public ReplyToAdDataBuilder ad(Ad ad) {
            this.mAd = ad;
            return this;
        }

        public ReplyToAdDataBuilder fileName(String fileName) {
            this.mFileName = fileName;
            return this;
        }

        public ReplyToAdDataBuilder name(String name) {
            this.mName = name;
            return this;
        }

        public ReplyToAdDataBuilder email(String email) {
            this.mEmail = email;
            return this;
        }

        public ReplyToAdDataBuilder message(String message) {
            this.mMessage = message;
            return this;
        }

        public ReplyToAdDataBuilder phone(String phone) {
            this.mPhone = phone;
            return this;
        }

        public ReplyToAdDataBuilder templateData(ReplyTemplate templateData) {
            this.mTemplateData = templateData;
            return this;
        }

        public ReplyToAdDataBuilder useReplyTemplate(boolean useReplyTemplate) {
            this.mUseReplyTemplate = useReplyTemplate;
            return this;
        }

        public ReplyToAdDataBuilder sendCopy(boolean sendCopy) {
            this.mSendCopy = sendCopy;
            return this;
        }

        public ReplyToAdDataBuilder namePhoneRequired(boolean namePhoneRequired) {
            this.mNamePhoneRequired = namePhoneRequired;
            return this;
        }

        public ReplyToAdDataBuilder channelId(String channelId) {
            this.mChannelId = channelId;
            return this;
        }

        /**
         * Performs no validation. A build() with no setters called returns an object whose
         * strings, ad and template are all null and whose three flags are false.
         */
        public ReplyToAdData build() {
            return new ReplyToAdData(this);
        }
    }
}
