package com.ebay.app.model;

/**
 * Holds the display string, type and required flag of a reply field
 */
public class ReplyMetadata{
    public static final String REQUIRED = "required";

    public String displayString;
    public AttributeData.AttributeType type;
    public boolean required;
    public String stringValue;

    public ReplyMetadata(String display, String type, String required){
        this.displayString = display;
        this.type = AttributeData.AttributeType.fromString(type);
        // Required only on an exact, case-sensitive "required". A null argument throws
        // NullPointerException.
        this.required = required.equals(REQUIRED);
    }
}
