/*
 * Holds one notification's category, delivery channel, optional related id and description, and
 * converts both nested enums from string codes. NotificationType.fromString matches names
 * case-insensitively and falls back to UNKNOWN. Type's toString and fromString are exact inverses
 * for every constant except UNKNOWN, so a constant written out with toString reads back as the
 * same constant.
 */
package com.ebay.app.common.notifications.models;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * This is the basic notification model and should be used to represent each Notification
 * item on the whole app.
 */
public class Notification {

    /**
     * Optional id tied to the notification; only the two-argument constructor sets it, and
     * otherwise it stays null.
     */
    public String extraId;
    public String description;
    public Type type;
    /**
     * No constructor sets the channel, so it stays null until assigned.
     */
    public Notification.NotificationType notificationType;

    public Notification() {
        // Basic constructor
    }

    public Notification(Type type) {
        this.type = type;
    }

    public Notification(Type type, String extraId) {
        this.type = type;
        this.extraId = extraId;
    }

    public enum NotificationType {
        EMAIL,
        PUSH,
        UNKNOWN;

        /**
         * The argument must be non-null because equalsIgnoreCase is called on it; "push" and
         * "Push" both give PUSH, and any other text gives UNKNOWN.
         */
        public static NotificationType fromString(String type) {
            if (type.equalsIgnoreCase("EMAIL")) {
                return EMAIL;
            } else if (type.equalsIgnoreCase("PUSH")) {
                return PUSH;
            }
            return UNKNOWN;
        }
    }

    /**
     * This enum maps all supported notification types.
     */
    public enum Type {

        BUMP_UP,
        SEARCH_ALERTS,
        CHAT_MESSAGE,
        P2P_PAYMENT_REQUEST,
        WATCHLIST_FOMO,
        MARKETING,
        UNKNOWN;

        /**
         * Includes UNKNOWN as well as the six named types.
         */
        public static final Set<Type> All = EnumSet.allOf(Type.class);
        public static final Set<Type> None = new HashSet<>();

        @Override
        public String toString() {
            switch (this) {
                case BUMP_UP:
                    return "BUMPUP";
                case SEARCH_ALERTS:
                    return "SEARCHALERTS";
                case CHAT_MESSAGE:
                    return "CHATMESSAGE";
                case P2P_PAYMENT_REQUEST:
                    return "P2P_PAY_REQUEST";
                case WATCHLIST_FOMO:
                    return "WATCHLISTFOMO";
                case MARKETING:
                    return "MARKETING";
                // UNKNOWN has no code and writes out as null.
                default:
                    return null;
            }
        }

        /**
         * Case-insensitive inverse of toString; unmatched text, including "UNKNOWN", returns null
         * rather than UNKNOWN. P2P_PAYMENT_REQUEST reads from "P2P_PAY_REQUEST", which differs
         * from its constant name, so Enum.valueOf cannot stand in for this method.
         */
        public static Type fromString(String type) {
            if (type.equalsIgnoreCase("BUMPUP")) {
                return BUMP_UP;
            } else if (type.equalsIgnoreCase("SEARCHALERTS")) {
                return SEARCH_ALERTS;
            } else if (type.equalsIgnoreCase("CHATMESSAGE")) {
                return CHAT_MESSAGE;
            } else if (type.equalsIgnoreCase("P2P_PAY_REQUEST")){
                return P2P_PAYMENT_REQUEST;
            } else if (type.equalsIgnoreCase("WATCHLISTFOMO")) {
                return WATCHLIST_FOMO;
            } else if (type.equalsIgnoreCase("MARKETING")) {
                return MARKETING;
            }
            return null;
        }

    }
}
