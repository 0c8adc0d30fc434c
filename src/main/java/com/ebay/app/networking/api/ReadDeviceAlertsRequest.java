/*
 * Requests the alert list for a device token with a GET on alerts and parses the reply into an
 * AlertList. The token is appended to the URL text as a query string rather than through
 * httpURLParameters.
 */
package com.ebay.app.networking.api;

import com.ebay.app.model.alerts.AlertList;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ReadDeviceAlertsRequest extends ClassifiedsApi {

    public ReadDeviceAlertsRequest(String deviceToken) {
        init("GET", ApiConfig.getInstance().baseUrl);
        url = url + "alerts?deviceToken=" + deviceToken;
    }

    @Override
    public AlertList processReply() throws IOException, ParserConfigurationException, SAXException {
        AlertList alerts = ResponseParser.parseAlertList(getResultStream());
        getResultStream().close();

        return alerts;
    }
}
