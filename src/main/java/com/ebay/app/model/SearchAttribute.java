/*
 * Stores search attribute values under the fixed keys tag, name, type, style and param and returns
 * them by name.
 */
package com.ebay.app.model;

import java.util.Hashtable;

public class SearchAttribute extends AttributeData {
    private static final long serialVersionUID = -8308730859798631267L;
    private Hashtable attributes;

    public SearchAttribute() {
        attributes = new Hashtable();
    }

    public SearchAttribute(String tag, String name, String type, String style, String param) {
        // Hashtable rejects nulls, so a null for any of the five arguments throws
        // NullPointerException.
        attributes = new Hashtable();
        attributes.put("tag", tag);
        attributes.put("name", name);
        attributes.put("type", type);
        attributes.put("style", style);
        attributes.put("param", param);
    }

    public Object getAttribute(String name){
        return attributes.get(name);
    }
}
