/*
 * Builds a GET search on the ads endpoint and parses the result into an AdList. The no-argument
 * constructor only sets the method and path. Every other constructor chains to it, adds its own
 * filters to httpURLParameters, and ends with _init. _init adds paging and either a field list or
 * _expanded=true. Filters come from a refine mask; from category, location and distance; from a
 * Bundle of extra query values; or from a list of user ids.
 */
package com.ebay.app.networking.api;

import android.os.Bundle;

import com.ebay.app.data.location.LocationDatabase;
import com.ebay.app.model.AdList;
import com.ebay.app.util.AppUtils;
import com.ebay.app.util.parser.ResponseParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SearchRequest extends ClassifiedsApi {

    public SearchRequest() {
        init("GET", ApiConfig.getInstance().baseUrl);
        url += "ads";
    }

    public SearchRequest(String locationRefineMask, String page, String size, Bundle querydict) {
        this();

        String refineMask = locationRefineMask;
        HashMap map = new HashMap();
        // parseRefineMask fills the map from the mask string, and every entry becomes a query
        // parameter. The Bundle values added next replace any entry with the same key.
        AppUtils.parseRefineMask(refineMask, map);
        httpURLParameters.putAll(map);

        addOptionalQueryDict(querydict);

        _init(page, size);
    }

    public SearchRequest(String categoryId, String location, String page, String size) {
        this(categoryId, location, page, size, null, (Bundle) null);
    }

    public SearchRequest(String categoryId, String location, String page, String size, Bundle querydict) {
        this(categoryId, location, page, size, null, querydict);
    }

    public SearchRequest(String categoryId, String location, String page, String size, String distance, Bundle querydict) {
        this();

        // The location is translated to its public id; when that lookup returns null, no
        // locationId parameter is sent.
        String publicLocId = LocationDatabase.getPublicLocationId(location);
        // Only this constructor adds ad-status=ACTIVE; the refine-mask and user-id constructors do
        // not.
        httpURLParameters.put("ad-status", "ACTIVE");

        if (publicLocId != null) {
            httpURLParameters.put("locationId", publicLocId);
        }

        if (categoryId != null) {
            httpURLParameters.put("categoryId", categoryId);
        }

        if (distance != null) {
            httpURLParameters.put("distance", distance);
        }

        // The Bundle is applied after the fixed filters, so a key such as categoryId in it
        // replaces the value set above.
        addOptionalQueryDict(querydict);

        _init(page, size);
    }

    public SearchRequest(String[] userIds, String page, String size) {
        this();

        addUserIds(userIds);
        _init(page, size);
    }

    /**
     * Called last in each constructor, so page and size overwrite any page or size entries that
     * came from the refine mask or the Bundle.
     */
    protected void _init(String page, String size) {
        httpURLParameters.put("page", page);
        httpURLParameters.put("size", size);

        if (ApiConfig.getInstance().useFieldSelection) {
            addField("title");
            addField("price");
            addField("ad-address.city");
            addField("ad-address.state");
            addField("ad-address.latitude");
            addField("ad-address.longitude");
            addField("pictures");
            addField("category");
            addField("locations");
            addField("creation-date-time");
            addField("start-date-time");
            addField("user-id");

            addField("rank");
            addField("view-ad-count");
            addField("features-active");
        } else {
            httpURLParameters.put("_expanded", "true");
        }
    }

    protected void addOptionalQueryDict(Bundle querydict) {
        if (querydict != null) {
            // Only keys whose getString value is non-null are copied, so keys holding null or a
            // non-String value are skipped.
            Set keys = querydict.keySet();
            Iterator it = keys.iterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                String value = querydict.getString(key);
                if (value != null) {
                    httpURLParameters.put(key, value);
                }
            }
        }
    }

    protected void addUserIds(String[] ids) {
        StringBuilder sb = new StringBuilder();
        // Joins the ids with commas; for example, {"7","9","12"} becomes "7,9,12", and an empty
        // array gives an empty userIds value.
        int size = ids.length;

        for (int i = 0; i < size; i++) {
            sb.append(ids[i]);
            if (i + 1 != size) {
                sb.append(",");
            }
        }

        httpURLParameters.put("userIds", sb.toString());
    }

    @Override
    public AdList processReply() throws IOException, ParserConfigurationException, SAXException {
        AdList ads = ResponseParser.parseAdList(getResultStream(), true);
        getResultStream().close();
        return ads;
    }
}
