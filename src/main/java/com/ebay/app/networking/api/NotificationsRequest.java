/*
 * Builds the XML body for the notifications endpoint, which registers push subscriptions with a
 * POST or removes them with a DELETE. Each constructor calls init with the API base URL and the
 * HTTP method, then appends the "notifications" path. generateXMLContent writes the device and
 * uuid tags, then up to two notification elements, one for saved-search alerts and one for
 * bump-ups. Each element depends on an app-wide support flag and on either its push flag or its
 * id. getMessageContent hands that XML over as the body, and processReply parses the response into
 * a NotificationList.
 */
package com.ebay.app.networking.api;

import com.ebay.app.config.AppSettings;
import com.ebay.app.model.notifications.Notification;
import com.ebay.app.model.notifications.NotificationList;
import com.ebay.app.util.parsers.ResponseParser;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.k_2;
import org.xml.sax.SAXException;

public class NotificationsRequest extends ClassifiedsApi {
    private String uuId;
    private String deviceId;
    private String userId;
    private String savedSearchNotificationId;
    private String bumpupNotificationId;
    private boolean savedSearchPushEnabled;
    private boolean bumpupPushEnabled;

    /**
     * Removal form: the push flags stay false, so each notification element is written only when
     * its id is non-null, and then it carries that id.
     */
    public NotificationsRequest(String uuId, String deviceId, String userId, String savedSearchNotificationId, String bumpupNotificationId) {
        init("DELETE", ApiConfig.getInstance().apiBaseUrl);
        this.uuId = uuId;
        this.deviceId = deviceId;
        this.userId = userId;
        this.savedSearchNotificationId = savedSearchNotificationId;
        this.bumpupNotificationId = bumpupNotificationId;
        url += "notifications";
    }

    /**
     * Registration form: both ids stay null, so each notification element has no id attribute and
     * is written only when its push flag is true.
     */
    public NotificationsRequest(String uuId, String deviceId, String userId, boolean savedSearchPushEnabled, boolean bumpupPushEnabled) {
        init("POST", ApiConfig.getInstance().apiBaseUrl);
        this.uuId = uuId;
        this.deviceId = deviceId;
        this.userId = userId;
        this.savedSearchPushEnabled = savedSearchPushEnabled;
        this.bumpupPushEnabled = bumpupPushEnabled;
        url += "notifications";
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l requestHeaders) {
        super.addHttpHeaders(requestHeaders);
        requestHeaders.b("Content-Type", "application/xml");
        // The user's login credentials go in this header, on top of whatever the superclass adds.
        requestHeaders.b("X-ECG-Authorization-User", getUserLoginCredentials());
    }

    public String generateXMLContent() {
        StringBuilder xmlBuilder = commonXMLAttributes("notifications", null);
        appendTag(xmlBuilder, "deviceid", deviceId, true);
        appendTag(xmlBuilder, "uuid", uuId, true);
        // Example: with search-alert push supported, the flag false and the id null, no
        // saved-search element is written, and the document holds only deviceid and uuid.
        if (AppSettings.getInstance().searchAlertPushSupported && (savedSearchPushEnabled || savedSearchNotificationId != null)) {
            // Saved searches
            xmlBuilder.append("<notification");
            if (savedSearchNotificationId != null) {
                xmlBuilder.append(" id=\"").append(savedSearchNotificationId).append("\"");
            }
            xmlBuilder.append(">");
            xmlBuilder.append("<notificationType>");
            appendTag(xmlBuilder, "value", "PUSH", true);
            xmlBuilder.append("</notificationType>");
            xmlBuilder.append("<notificationFeatureType>");
            appendTag(xmlBuilder, "value", Notification.NotificationFeatureType.SEARCHALERTS.toString(), true);
            xmlBuilder.append("</notificationFeatureType>");
            xmlBuilder.append("<user-id>" + userId + "</user-id>");
            xmlBuilder.append("</notification>");
        }

        if (AppSettings.getInstance().bumpUpPushSupported && (bumpupPushEnabled || bumpupNotificationId != null)) {
            // Bump ups
            xmlBuilder.append("<notification");
            // The id attribute is what ties the element to an existing subscription in the DELETE
            // form.
            if (bumpupNotificationId != null) {
                xmlBuilder.append(" id=\"");
                xmlBuilder.append(bumpupNotificationId);
                xmlBuilder.append("\"");
            }
            xmlBuilder.append(">");
            xmlBuilder.append("<notificationType>");
            appendTag(xmlBuilder, "value", "PUSH", true);
            xmlBuilder.append("</notificationType>");
            xmlBuilder.append("<notificationFeatureType>");
            appendTag(xmlBuilder, "value", Notification.NotificationFeatureType.BUMPUP.toString(), true);
            xmlBuilder.append("</notificationFeatureType>");
            appendTag(xmlBuilder, "user-id", userId, true);
            xmlBuilder.append("</notification>");
        }

        xmlBuilder.append("</notifications>");
        return xmlBuilder.toString();
    }

    @Override
    public k_2 getMessageContent() {
        // The generated XML is passed with the charset name UTF-8, so non-ASCII text in ids or
        // tags is encoded as UTF-8.
        return new org.ixmevo.apache.a.g.h(generateXMLContent(), "UTF-8");
    }

    @Override
    public NotificationList processReply() throws IOException, ParserConfigurationException, SAXException {
        // The stream is closed only after the parser has finished reading it.
        NotificationList r = ResponseParser.parseNotifications(getResultStream());
        getResultStream().close();
        return r;
    }
}
