/*
 * Maps a device's push subscription document for Simple XML. The root holds the device identifiers
 * and a flat list of notification entries, each with its own id, two type values and a user.
 * strict = false on each Root lets unknown elements pass, and required = false on every field lets
 * any of them be absent.
 */
package com.ebay.app.common.notifications.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** The push notifications a device subscribes to (CAPI `notifications`). */
@Root(name = "notifications", strict = false)
public class NotificationSubscription {

    @Element(name = "deviceid", required = false)
    public String deviceId;

    @Element(name = "uuid", required = false)
    public String uuid;

    /**
     * inline = true means the notification elements sit directly under the root with no wrapper
     * element. The list starts empty.
     */
    @ElementList(entry = "notification", inline = true, required = false)
    public List<Notification> notifications = new ArrayList<>();

    @Root(name = "notification", strict = false)
    public static class Notification {
        @Attribute(name = "id", required = false)
        public String id;

        @Element(name = "notificationType", required = false)
        public Value notificationType;

        @Element(name = "notificationFeatureType", required = false)
        public Value notificationFeatureType;

        @Element(name = "user-id", required = false)
        public String userId;
    }

    /**
     * Used for both notificationType and notificationFeatureType; only the value child is read.
     */
    @Root(strict = false)
    public static class Value {
        @Element(name = "value", required = false)
        public String value;
    }
}
