/*
 * Holds one clickable link inside a message: a span given by start and end offsets, a destination
 * type string and a parameter string. The fields can be filled through the full constructor or one
 * at a time through the setters, and no value is checked or derived.
 */
package com.ebay.app.messageBox.models;

public class MBMessageNavigationLink {
    private Integer mClickableSpanStart;
    private Integer mClickableSpanEnd;
    private String mClickableDestinationType;
    private String mClickableParameters;

    /**
     * The no-argument constructor leaves all four fields null, and the span offsets are boxed
     * Integers, so callers must check for null before unboxing them.
     */
    public MBMessageNavigationLink(){
    }


    public MBMessageNavigationLink(Integer clickableSpanStart, Integer clickableSpanEnd, String clickableDestinationType, String clickableParameters) {
        mClickableSpanStart = clickableSpanStart;
        mClickableSpanEnd = clickableSpanEnd;
        mClickableDestinationType = clickableDestinationType;
        mClickableParameters = clickableParameters;
    }

    public Integer getClickableSpanStart() {
        return mClickableSpanStart;
    }

    public void setClickableSpanStart(Integer clickableSpanStart) {
        mClickableSpanStart = clickableSpanStart;
    }

    public Integer getClickableSpanEnd() {
        return mClickableSpanEnd;
    }

    public void setClickableSpanEnd(Integer clickableSpanEnd) {
        mClickableSpanEnd = clickableSpanEnd;
    }

    public String getClickableDestinationType() {
        return mClickableDestinationType;
    }

    public void setClickableDestinationType(String clickableDestinationType) {
        mClickableDestinationType = clickableDestinationType;
    }

    public String getClickableParameters() {
        return mClickableParameters;
    }

    public void setClickableParameters(String clickableParameters) {
        mClickableParameters = clickableParameters;
    }
}
