/*
 * Wraps a list of MBNotification objects as one XML root element for Simple XML serialization.
 */
package com.ebay.app.messageBox.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class MBNotificationList {
    @ElementList
    public List<MBNotification> notifications;

    public MBNotificationList() {
        notifications = new ArrayList<>();
    }

    /**
     * Copies the collection into a new ArrayList, so later changes to the source collection do not
     * affect this list.
     */
    public MBNotificationList(Collection<MBNotification> c) {
        notifications = new ArrayList<>(c);
    }
}
