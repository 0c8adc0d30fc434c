/*
 * Serialises Template entries for Simple XML by renaming the output node to the pair's key and
 * setting its text to the value, so a pair ("color", "red") is written as a color element
 * containing red.
 */
package com.ebay.app.contactPoster.models;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * Writes a Template as its name and value; reading is not supported.
 */
public class TemplateConverter implements Converter<Object>
{
    public Object read( InputNode node )
    {
      return readTemplate( node );
    }
    
    public void write( OutputNode node, Object value )
    {
      // The cast is unchecked; a value that is not a Template fails here with a
      // ClassCastException.
      write( node, (Template<String,String>) value );
    }
    
    public Template<String,String> readTemplate( InputNode node )
    {
        throw new UnsupportedOperationException( "Not supported yet." );
    }
    
    public void write( OutputNode node, Template<String,String> keyValuePair )
    {
        node.setName( keyValuePair.getName() );
        node.setValue( keyValuePair.getValue() );
    }
}
