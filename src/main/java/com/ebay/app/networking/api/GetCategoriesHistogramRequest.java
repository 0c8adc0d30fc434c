/*
 * Asks the ads endpoint for per-category counts rather than ads. page and size are both 0,
 * histogramsExpand is "category", and only ACTIVE ads count. processReply parses the reply as a
 * histogram ad list and returns its histogram Hashtable.
 */
package com.ebay.app.networking.api;

import com.ebay.app.config.AppSettings;
import com.ebay.app.data.db.LocationDatabase;
import com.ebay.app.model.AdList;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.util.Hashtable;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class GetCategoriesHistogramRequest extends ClassifiedsApi {
    public String categoryId;
    public String locationId;

    public GetCategoriesHistogramRequest(String locationId, String categoryId) {
        init("GET", ApiConfig.getInstance().baseUrl);
        this.locationId = locationId;
        this.categoryId = categoryId;
        this.url += "ads";
        // When the location database is enabled, the id is translated with resolveLocationId
        // before it becomes a query parameter. The public locationId field keeps the id as passed
        // in.
        if (AppSettings.getInstance().locationDatabaseEnabled) {
            LocationDatabase db = new LocationDatabase();
            locationId = db.resolveLocationId(locationId);
            db.close();
        }
        this.httpURLParameters.put("categoryId", categoryId);
        this.httpURLParameters.put("locationId", locationId);
        this.httpURLParameters.put("page", "0");
        this.httpURLParameters.put("size", "0");
        this.httpURLParameters.put("histogramsExpand", "category");
        this.httpURLParameters.put("ad-status", "ACTIVE");
    }

    @Override
    public Hashtable processReply() throws IOException, ParserConfigurationException, SAXException {
        AdList adList = ResponseParser.parseHistogramAdList(this.getResultStream(), true);
        this.getResultStream().close();
        return adList.getHistogram();
    }
}
