/*
 * Simple XML model of a reply-to-ad template read from the server, where each field is an optional
 * MetaDataOption. strict = false lets parsing skip undeclared elements, and any element absent
 * from the XML leaves its field null.
 */
package com.ebay.app.contactPoster.models;

import com.ebay.app.search.models.MetaDataOption;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data model specific methods for containing and retrieving Reply templates from the server
 */
@Namespace( reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply" )
@Root( name = "reply-to-ad", strict = false )
public class RawReplyTemplate
{
    @Element( name = "ad-id", required = false )
    public MetaDataOption adId;
    
    @Element( name = "reply-from-email", required = false )
    public MetaDataOption replyFromEmail;
    
    @Element( name = "username", required = false )
    public MetaDataOption username;
    
    @Element( name = "phone", required = false )
    public MetaDataOption phone;
    
    @Element( name = "reply-message", required = false )
    public MetaDataOption replyMessage;
    
    @Element( name = "attachment-id", required = false )
    public MetaDataOption attachmentId;
}
