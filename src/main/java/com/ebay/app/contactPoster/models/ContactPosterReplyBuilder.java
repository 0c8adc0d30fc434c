package com.ebay.app.contactPoster.models;

import com.ebay.app.common.config.AppConfig;

/**
 * Collects reply fields and builds either an e-mail reply or an in-app conversation reply; only
 * the ad id is required up front.
 */
public class ContactPosterReplyBuilder
{
    private String mAdId;
    private String mEmailAddress;
    private String mName;
    private String mMessageBody;
    private String mPhone;
    private boolean mSendCopy = false;
    private ReplyTemplate mTemplate;
    private String mAttachmentId;
    private String mConversationId;
    
    /**
     * Sets the ID of the ad the message is being sent to
     * @param adId The ad ID
     */
    public ContactPosterReplyBuilder(String adId)
    {
        mAdId = adId;
    }
    
    /**
     * Sets the e-mail address of the user that is sending the message
     * @param emailAddress The e-mail address
     * @return A builder containing the e-mail address
     */
    public ContactPosterReplyBuilder setEmailAddress(String emailAddress)
    {
        mEmailAddress = emailAddress;
        return this;
    }
    
    /**
     * Sets the name of the user that is sending the message
     * @param name The name of the user
     * @return A builder containing the name
     */
    public ContactPosterReplyBuilder setName(String name)
    {
        mName = name;
        return this;
    }
    
    /**
     * Sets the phone number of the user that is sending the message
     * @param phone The phone number
     * @return A builder containing the phone number
     */
    public ContactPosterReplyBuilder setPhone(String phone)
    {
        mPhone = phone;
        return this;
    }
    
    /**
     * Sets the body of the message being sent to the poster
     * @param message The message text
     * @return A builder containing the message
     */
    public ContactPosterReplyBuilder setMessageBody(String message)
    {
        mMessageBody = message;
        return this;
    }
    
    /**
     * Sets the ID of the attachment that will be included with the message
     * @param attachmentId The attachment ID
     * @return A builder containing the attachmentID
     */
    public ContactPosterReplyBuilder setAttachmentId(String attachmentId)
    {
        mAttachmentId = attachmentId;
        return this;
    }
    
    /**
     * Sets whether the user sending the message should get a copy of it
     * @param sendCopy Value indicating if a copy should be sent to the user
     * @return A builder containing the value
     */
    public ContactPosterReplyBuilder setSendCopy(boolean sendCopy)
    {
        mSendCopy = sendCopy;
        return this;
    }
    
    /**
     * Sets the template that should be used when sending the email
     * @param template The template
     * @return A builder containing the template
     */
    public ContactPosterReplyBuilder setTemplate(ReplyTemplate template)
    {
        mTemplate = template;
        return this;
    }
    
    /**
     * Sets the conversation ID for use if we are continuing an in-app conversation
     * @param conversationId The conversation ID
     * @return A builder containing the conversationID
     */
    public ContactPosterReplyBuilder setConversationId(String conversationId)
    {
        mConversationId = conversationId;
        return this;
    }
    
    /**
     * Builds an e-mail reply with the collected required and optional values
     * @return A completed ReplyToAdEmail, ready to send to CAPI
     */
    public RawReplyToAdEmail buildReplyToEmail()
    {
        RawReplyToAdEmail replyToAd = new RawReplyToAdEmail();
        
        // Locale is copied only when configured. RawReplyToAdEmail declares locale as a required
        // attribute.
        if (AppConfig.getInstance().getLocale() != null)
        {
            replyToAd.locale = AppConfig.getInstance().getLocale();
        }
        
        // The id attribute always carries the builder's ad id, even when a template supplies a
        // different ad-id element.
        replyToAd.id = mAdId;
        
        // With a template, the name, phone, e-mail, message and send-copy set on this builder are
        // ignored. Only the fields the template supplies are filled.
        if (mTemplate != null)
        {
            replyToAd = getKeysFromTemplate(replyToAd);
        }
        else // We fall back to the required values if there's no template set
        {
            replyToAd.adId = mAdId;
            
            if (mName != null)
            {
                replyToAd.name = mName;
            }
            
            if (mPhone != null)
            {
                replyToAd.phone = mPhone;
            }

            replyToAd.emailAddress = mEmailAddress;
            replyToAd.message = mMessageBody;
            
            // The reply-form element is written only when a copy is requested, so false sends no
            // form at all.
            if (mSendCopy)
            {
                replyToAd.form = new RawReplyToAdEmail.Form();
                replyToAd.form.copyMe = mSendCopy;
            }
        }
        
        // The attachment applies in both the template path and the non-template path.
        if (mAttachmentId != null)
        {
            replyToAd.attachmentId = mAttachmentId;
        }
        
        return replyToAd;
    }
    
    /**
     * Builds an in-app message using an existing conversationId and the collected required and optional values
     * @return A completed ReplyToAdConversation, ready to send to CAPI
     */
    public RawReplyToAdConversation buildReplyToAdConversation()
    {
        RawReplyToAdConversation replyToAdConversation = new RawReplyToAdConversation();
        replyToAdConversation.adId = mAdId;
        replyToAdConversation.email = mEmailAddress;
        replyToAdConversation.phone = mPhone;
        replyToAdConversation.username = mName;
        replyToAdConversation.message = mMessageBody;
        replyToAdConversation.attachmentId = mAttachmentId;
        replyToAdConversation.conversationId = mConversationId;
        // Direction is always TO_OWNER. This relies on the field initializer in
        // RawReplyToAdConversation having created direction.
        replyToAdConversation.direction.value = "TO_OWNER";
        return replyToAdConversation;
    }
    
    /**
     * Populates the required fields from a template
     * @param replyToAd An e-mail reply to be populated with details from a template
     * @return An e-mail reply where items have replaced those set from template values
     */
    private RawReplyToAdEmail getKeysFromTemplate(RawReplyToAdEmail replyToAd)
    {
        // Each field is set only when the template supplies it; entries the template lacks leave
        // that element null.
        if (mTemplate.getAdId() != null)
        {
            replyToAd.adId = mTemplate.getAdId().stringValue;
        }
        if (mTemplate.getReplyFromEmail() != null)
        {
            replyToAd.emailAddress = mTemplate.getReplyFromEmail().stringValue;
        }
        if (mTemplate.getPhone() != null)
        {
            replyToAd.phone = mTemplate.getPhone().stringValue;
        }
        if (mTemplate.getUsername() != null)
        {
            replyToAd.name = mTemplate.getUsername().stringValue;
        }
        if (mTemplate.getReplyMessage() != null)
        {
            replyToAd.message = mTemplate.getReplyMessage().stringValue;
        }
        
        return replyToAd;
    }
}
