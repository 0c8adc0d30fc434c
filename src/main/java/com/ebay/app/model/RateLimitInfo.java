/*
 * Holds a rate-limit decision that starts as blocking, plus the kinds of event that can be
 * limited.
 */
package com.ebay.app.model;

public class RateLimitInfo {
    public static final String BLOCK = "BLOCK";
    public static final String ALLOW = "ALLOW";

    /**
     * Any action other than "ALLOW", compared ignoring case, counts as blocked, and so does null.
     */
    public String action = BLOCK;
    public String message = "Default blocking action";
    public String value = "";

    public boolean isAllowed() {
        return ALLOW.equalsIgnoreCase(action);
    }

    /**
     * Kinds of events that are rate limited.
     */
    public enum RateLimitEvent{
        PHONE_CALL,
        SMS;

        @Override
        public String toString(){
            String eventName;

            // Gives readable labels; the default branch is not reached by either current constant.
            switch(this){
                case PHONE_CALL:
                    eventName = "Phone Call";
                    break;
                case SMS:
                    eventName = "SMS";
                    break;
                default:
                    eventName = "Unknown";
                    break;
            }

            return eventName;
        }
    }
}
