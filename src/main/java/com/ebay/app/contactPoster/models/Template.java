/*
 * Holds one name/value pair that TemplateConverter writes as an element named by the key, with the
 * value as its text, letting a reply carry extra fields not declared elsewhere. The no-argument
 * constructor leaves both parts null.
 */
package com.ebay.app.contactPoster.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

/** 
 * Name/value pair serialized through TemplateConverter.
 */

@Element( required = false, type = Template.class )
@Convert( TemplateConverter.class )
@Root(strict = false)
@Namespace( reference = "http://www.marketplace.example/schema/reply/v1", prefix="reply" )
public class Template<K,V>
{
    private K mName;
    private V mValue;
    
    public Template() {}
    
    public Template( K key, V value )
    {
        mName = key;
        mValue = value;
    }
    
    public V getValue()
    {
        return mValue;
    }
    
    public K getName()
    {
        return mName;
    }
}
