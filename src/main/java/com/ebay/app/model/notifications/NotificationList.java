/*
 * Groups notifications with the deviceId and uuId they belong to.
 */
package com.ebay.app.model.notifications;

import java.util.ArrayList;

public class NotificationList {
    public ArrayList notifications;
    public String deviceId;
    public String uuId;
}
