/*
 * Builds a POST to the "alerts" path under the configured base URL that creates a saved-search
 * alert from the held Alert. getMessageContent returns the XML built by generateXMLContent as
 * UTF-8 content. addHttpHeaders runs the base headers first, then passes the
 * X-ECG-Authorization-User name with the user's login credentials. A 201 reply stores credentials
 * from the response, and a 401 flags a session timeout. processReply parses the alert returned in
 * the result stream.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.alerts.Alert;
import com.ebay.app.model.alerts.AlertDestination;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.ixmevo.apache.a.k_2;
import org.ixmevo.apache.a.s;
import org.xml.sax.SAXException;

public class CreateUserAlertRequest extends ClassifiedsApi {
    public Alert alert;

    public CreateUserAlertRequest(Alert alert) {
        init("POST", ApiConfig.getInstance().baseUrl);
        this.alert = alert;
        this.url += "alerts";
    }

    /**
     * Appends children in a fixed order: alert type, search description, saved-search link, then
     * one alert-destination block per destination with its type, status, frequency and destination
     * value. The saved-search URL and each destination value go through org.a.a.a.g.a before
     * insertion, while the enum-like values are appended as their toString text.
     */
    private String generateXMLContent() {
        StringBuilder message = commonXMLAttributes("ad:alert", null);
        message.append("<ad:alert-type>");
        message.append("<ad:value>").append(this.alert.alertType.toString()).append("</ad:value>");
        message.append("</ad:alert-type>");
        appendTag(message, "ad:search-description", this.alert.description, true);
        message.append("<ad:search-link rel=\"saved-search\" href=\"").append(org.a.a.a.g.a(this.alert.url)).append("\"/>");
        message.append("<ad:alert-destinations>");
        // The cast requires destinations to be an ArrayList, and any other list type throws
        // ClassCastException here. An empty list yields an empty alert-destinations element.
        ArrayList<AlertDestination> alertDestinations = (ArrayList<AlertDestination>) this.alert.destinations;
        Iterator<AlertDestination> iterator = alertDestinations.iterator();
        while (iterator.hasNext()) {
            AlertDestination destination = iterator.next();
            message.append("<ad:alert-destination>");
            message.append("<ad:destination-type><ad:value>").append(destination.destinationType.toString()).append("</ad:value></ad:destination-type>");
            message.append("<ad:status><ad:value>").append(destination.statusType.toString()).append("</ad:value></ad:status>");
            appendTag(message, "ad:alert-frequency", destination.frequency, false);
            message.append("<ad:destination>").append(org.a.a.a.g.a(destination.destination)).append("</ad:destination>");
            message.append("</ad:alert-destination>");
        }
        message.append("</ad:alert-destinations>");
        message.append("</ad:alert>");
        return message.toString();
    }

    @Override
    public void addHttpHeaders(org.ixmevo.apache.a.b.c.l request) {
        super.addHttpHeaders(request);
        request.b("X-ECG-Authorization-User", getUserLoginCredentials());
    }

    @Override
    public k_2 getMessageContent() {
        return new org.ixmevo.apache.a.g.h(generateXMLContent(), "UTF-8");
    }

    public boolean onHTTP201(org.ixmevo.apache.a.h.b.a_2 context, s response, InputStream data) {
        return saveUserCredentials(response);
    }

    @Override
    public boolean onHTTP401(org.ixmevo.apache.a.h.b.a_2 context, s response, InputStream data) {
        setSessionTimeoutError();
        return false;
    }

    @Override
    public Alert processReply() throws IOException, ParserConfigurationException, SAXException {
        Alert newAlert = ResponseParser.parseAlert(getResultStream());
        getResultStream().close();
        return newAlert;
    }
}
