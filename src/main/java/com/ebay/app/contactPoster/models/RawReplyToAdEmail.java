/*
 * Simple XML model of an email reply to an ad, built by
 * ContactPosterReplyBuilder.buildReplyToEmail. id and locale are the attributes marked required;
 * the builder always sets id, but sets locale only when the config supplies one. The message
 * element is written as CDATA because of data = true.
 */
package com.ebay.app.contactPoster.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Data model specific methods for containing required reply details
 */
@Namespace( reference = "http://www.marketplace.example/schema/reply/v1", prefix = "reply")
@Root( name = "reply-to-ad")
public class RawReplyToAdEmail
{

    @Element(name = "ad-id", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String adId;
    
    @Element(name = "reply-from-email", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String emailAddress;
    
    @Element(name = "username", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String name;
    
    @Element(name = "reply-message", data = true, required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String message;
    
    @Element(name = "phone", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String phone;
    
    @Element(name = "reply-form", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public Form form;
    
    @Element(name = "attachment-id", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
    public String attachmentId;
    
    @Attribute(name = "id")
    public String id;
    
    /**
     * Inline list of Template entries, each written by TemplateConverter as an element named after
     * its key; the builder never fills it.
     */
    @ElementList( type = Template.class, inline = true, required = false )
    public List<Template<String,String>> template;
    
    @Attribute( required = false )
    public String version;
    
    @Attribute( name = "locale" )
    public String locale;
    
    public static class Form 
    {
        /**
         * Required inside the form, but the builder creates the form only when a copy is
         * requested, so it is only ever written as true.
         */
        @Element( name = "copy-me" )
        @Namespace(reference = "http://www.marketplace.example/schema/reply/v1")
        public boolean copyMe;
    }
}
