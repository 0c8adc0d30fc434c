/*
 * Holds one notification setting: its id, the user it belongs to, which feature it covers and how
 * it is delivered. Each nested enum maps a string to a constant without regard to case and returns
 * UNKNOWN for any other text.
 */
package com.ebay.app.model.notifications;

public class Notification {
    public String id;
    public String userId;
    public NotificationFeatureType notificationFeatureType;
    public NotificationType notificationType;
    public enum NotificationType{
        EMAIL,
        PUSH,
        UNKNOWN;
        /**
         * str must not be null, since equalsIgnoreCase is called on it.
         */
        public static NotificationType fromString(String str) {
            if (str.equalsIgnoreCase("EMAIL"))
                return EMAIL;
            if (str.equalsIgnoreCase("PUSH"))
                return PUSH;
            return UNKNOWN;
        }
    }
    public enum NotificationFeatureType{
        BUMPUP,
        SEARCHALERTS,
        UNKNOWN;
        public static NotificationFeatureType fromString(String str) {
            if (str.equalsIgnoreCase("BUMPUP"))
                return BUMPUP;
            if (str.equalsIgnoreCase("SEARCHALERTS"))
                return SEARCHALERTS;
            return UNKNOWN;
        }
    }
}
