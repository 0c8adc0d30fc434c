/*
 * Holds every filter of one ad search as public fields and converts it between forms.
 * getBundleFromSearchParametersUrl turns a URL query string into a Bundle,
 * getSearchParametersFromUrlBundle turns that Bundle into an object, and writeToBundle turns the
 * object back into request arguments. writeToParcel and the Parcel constructor carry it between
 * Android components, while save and update hand it to SearchParametersStore. Attribute filters
 * are kept in attrs as name to selected option, and attrDisplay holds a readable label per name.
 */
package com.ebay.app.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.data.db.ApiConstants;
import com.ebay.app.data.db.LocationDatabase;
import com.ebay.app.data.db.SearchParametersStore;
import com.ebay.app.StringResources;
import com.ebay.app.util.AppContext;
import com.ebay.app.util.LoggingConfig;
import com.ebay.app.util.AppUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SearchParameters implements Parcelable {

    public String categoryId;
    public String locationId;
    public String maximumDistance;
    public String sortType;
    public String adType;
    public String priceType;
    /**
     * A value of -1 means no bound. writeToBundle sends a price only when it is 0 or more, and
     * parseInt maps bad input to -1.
     */
    public int minPrice;
    public int maxPrice;
    public String keyword;
    public boolean requireImages;
    public String searchTitle;

    public String latitude;
    public String longitude;
    public String distanceUnit;

    /**
     * Maps attribute name to selected option value. It is filled by setAttributes or from a URL
     * Bundle, and read by writeToBundle and loadAttributes.
     */
    public Hashtable attrs;
    /**
     * Maps attribute name to a label of the form displayString=optionDisplay. Only setAttributes
     * builds it, and writeToBundle does not use it.
     */
    public Hashtable attrDisplay;
    
    /**
     * Set through setId. It travels through the parcel and, when non-null, goes into
     * writeToBundle's output under "ID".
     */
    private String _id;

    /**
     * Starts from the default category and location with open filters.
     * getSearchParametersFromUrlBundle keeps these defaults for any key missing from its Bundle.
     */
    public SearchParameters() {
        super();
        categoryId = LoggingConfig.getDefaultCategoryId();
        locationId = LocationDatabase.getDefaultLocationId();
        maximumDistance = "";
        sortType = "DATE_DESCENDING";
        adType = "ALL";
        priceType = "ALL";
        minPrice = -1;
        maxPrice = -1;
        keyword = "";
        requireImages = false;
        attrs = new Hashtable();
        attrDisplay = new Hashtable();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side alone
     * scrambles the values. latitude, longitude, distanceUnit and searchTitle are not in the
     * parcel and come back null.
     */
    public SearchParameters(Parcel in) {
        super();
        _id = in.readString();
        categoryId = in.readString();
        keyword = in.readString();
        locationId = in.readString();
        maximumDistance = in.readString();
        maxPrice = in.readInt();
        minPrice = in.readInt();
        requireImages = (in.readInt() == 1);
        sortType = in.readString();
        adType = in.readString();
        priceType = in.readString();
        attrs = AppUtils.readHashtable(in);
        attrDisplay = AppUtils.readHashtable(in);
    }

    /**
     * Starts from default parameters and overwrites only the fields whose key is present, so a
     * Bundle from getBundleFromSearchParametersUrl maps straight back. Keys use the URL names: q
     * for keyword, distance for maximumDistance and pictureRequired for requireImages.
     */
    public static SearchParameters getSearchParametersFromUrlBundle(Bundle bundle) {
        SearchParameters params = new SearchParameters();
        if (bundle.keySet().contains("categoryId")) {
            params.categoryId = bundle.getString("categoryId");
        }
        if (bundle.keySet().contains("locationId")) {
            params.locationId = bundle.getString("locationId");
        }
        if (bundle.keySet().contains("latitude")) {
            params.latitude = bundle.getString("latitude");
        }
        if (bundle.keySet().contains("longitude")) {
            params.longitude = bundle.getString("longitude");
        }
        if (bundle.keySet().contains("distance")) {
            params.maximumDistance = bundle.getString("distance");
        }
        if (bundle.keySet().contains("distanceUnit")) {
            params.distanceUnit = bundle.getString("distanceUnit");
        }
        if (bundle.keySet().contains("sortType")) {
            params.sortType = bundle.getString("sortType");
        }
        if (bundle.keySet().contains("adType")) {
            params.adType = bundle.getString("adType");
        }
        if (bundle.keySet().contains("priceType")) {
            params.priceType = bundle.getString("priceType");
        }
        if (bundle.keySet().contains("q")) {
            params.keyword = bundle.getString("q");
        }
        if (bundle.keySet().contains("pictureRequired")) {
            // Boolean.parseBoolean gives true only for "true" in any letter case. Any other text,
            // or null, gives false.
            params.requireImages = Boolean.parseBoolean(bundle.getString("pictureRequired"));
        }
        if (bundle.keySet().contains("minPrice")) {
            // Prices go through parseInt: "25" gives 25, "19.99" gives 19, and "abc" gives -1,
            // which means no bound.
            params.minPrice = parseInt(bundle.getString("minPrice"));
        }
        if (bundle.keySet().contains("maxPrice")) {
            params.maxPrice = parseInt(bundle.getString("maxPrice"));
        }
        // Each key such as attr[color] becomes the attrs entry color. Every "attr[" and "]" in the
        // key is stripped, not only the outer ones.
        for (String key : bundle.keySet()) {
            if ((key.startsWith("attr[")) && (key.endsWith("]"))) {
                String name = key.replaceAll("attr\\[", "").replaceAll("]", "");
                String value = bundle.getString(key);
                params.attrs.put(name, value);
            }
        }
        return params;
    }

    /**
     * Tries an integer first, then a float truncated toward zero, and returns -1 when both fail. A
     * null argument is parsed as "-1" and so also yields -1.
     */
    private static int parseInt(String val) {
        try {
            return Integer.parseInt(val != null ? val : "-1");
        }
        catch (NumberFormatException nfe) {
            try {
                return (int)Float.parseFloat(val != null ? val : "-1");
            }
            catch (NumberFormatException nfe2) {
                return -1;
            }
        }
    }

    /**
     * Splits the query string into pairs and copies each known key into a new Bundle, removing it
     * from the pair map as it goes. locationId is always put, even when null; categoryId falls
     * back to ApiConstants.DEFAULT_CATEGORY_ID, and q falls back to an empty string. A null params
     * returns an empty Bundle and leaves otherParams untouched.
     */
    public static android.os.Bundle getBundleFromSearchParametersUrl(String params, HashMap otherParams,
            boolean untested) {
        if (params == null)
            return new android.os.Bundle();

        android.os.Bundle sendBundle = new android.os.Bundle();
        HashMap paramPairs = new HashMap<String, String>();
        AppUtils.parseUrlParameters(params, paramPairs);

        String featuredWithString = (String)paramPairs.get("featuredWith");
        if (featuredWithString != null)
            sendBundle.putString("featuredWith", featuredWithString);
        paramPairs.remove("featuredWith");

        sendBundle.putString("locationId", (String)paramPairs.get("locationId"));
        paramPairs.remove("locationId");

        String categoryId = (String)paramPairs.get("categoryId");
        sendBundle.putString("categoryId", categoryId != null ? categoryId : ApiConstants.DEFAULT_CATEGORY_ID);
        paramPairs.remove("categoryId");

        String distanceString = (String)paramPairs.get("distance");
        if (distanceString != null)
            sendBundle.putString("distance", distanceString);
        paramPairs.remove("distance");

        String latitudeString = (String)paramPairs.get("latitude");
        if (latitudeString != null)
            sendBundle.putString("latitude", latitudeString);
        paramPairs.remove("latitude");

        String longitudeString = (String)paramPairs.get("longitude");
        if (longitudeString != null)
            sendBundle.putString("longitude", longitudeString);
        paramPairs.remove("longitude");

        String distanceUnitString = (String)paramPairs.get("distanceUnit");
        if (distanceUnitString != null)
            sendBundle.putString("distanceUnit", distanceUnitString);
        paramPairs.remove("distanceUnit");

        String sortTypeValStr = (String)paramPairs.get("sortType");
        if (sortTypeValStr != null)
            sendBundle.putString("sortType", sortTypeValStr);
        paramPairs.remove("sortType");

        String adTypeValStr = (String)paramPairs.get("adType");
        if (adTypeValStr != null)
            sendBundle.putString("adType", adTypeValStr);
        paramPairs.remove("adType");

        String priceTypeValStr = (String)paramPairs.get("priceType");
        if (priceTypeValStr != null)
            sendBundle.putString("priceType", priceTypeValStr);
        paramPairs.remove("priceType");

        String minPriceValStr = (String)paramPairs.get("minPrice");
        if (minPriceValStr != null)
            sendBundle.putString("minPrice", minPriceValStr);
        paramPairs.remove("minPrice");

        String maxPriceValStr = (String)paramPairs.get("maxPrice");
        if (maxPriceValStr != null)
            sendBundle.putString("maxPrice", maxPriceValStr);
        paramPairs.remove("maxPrice");

        String decoded = (String)paramPairs.get("q");
        if (decoded != null)
            sendBundle.putString("q", URLDecoder.decode(decoded));
        else
            sendBundle.putString("q", "");
        paramPairs.remove("q");

        String imgReqStr = (String)paramPairs.get("pictureRequired");
        if (imgReqStr != null)
            sendBundle.putString("pictureRequired", imgReqStr);
        paramPairs.remove("pictureRequired");

        // Look for any additional attributes
        Iterator it = paramPairs.entrySet().iterator();
        // Removing through the iterator rather than the map keeps the loop valid while attr[...]
        // pairs move into the Bundle under their full key.
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            String key = (String)pair.getKey();
            if (key.startsWith("attr[")) {
                sendBundle.putString(key, (String)paramPairs.get(key));
                it.remove();
            }
        }

        // Whatever remains after the known keys and attr pairs were removed goes into the caller's
        // map, so unknown URL parameters are kept.
        if (otherParams != null)
            otherParams.putAll(paramPairs);

        return sendBundle;
    }

    public String getId() {
        return _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This will go and get the attributeData from our stored hashtable and add it to the passed
     * AttributeData objects.
     */
    public void loadAttributes(ArrayList<AttributeData> attributeDataList) {
        if (attributeDataList == null)
            return;

        // Sets the stored option on each AttributeData whose name has an entry in attrs. Items
        // with no entry are left as they were.
        for (AttributeData data : attributeDataList) {
            if (attrs.containsKey(data.getName()))
                data.setSelectedOption((String)attrs.get(data.getName()));
        }
    }

    /**
     * Builds a fresh SearchParametersStore on every call; this object keeps no store reference.
     */
    public void save() {
        SearchParametersStore store = new SearchParametersStore();
        store.save(this);
    }

    /**
     * Rebuilds both tables from scratch, so a null list leaves them empty rather than unchanged.
     * An option counts only if it is non-empty and differs from the localized NoneSelected text,
     * which needs the AppContext context.
     */
    public void setAttributes(ArrayList<AttributeData> attributeDataList) {
        attrs.clear();
        attrDisplay.clear();

        if (attributeDataList == null)
            return;

        String none = AppContext.getContext().getString(StringResources.NoneSelected);
        for (AttributeData data : attributeDataList) {
            if (data.getSelectedOption() != null && data.getSelectedOption().length() > 0
                && !data.getSelectedOption().equals(none)) {
                attrs.put(data.getName(), data.getSelectedOption());
                attrDisplay.put(data.getName(),
                    data.getDisplayString() + "=" + data.getOptionDisplayFromOption(data.getSelectedOption()));
            }
        }
    }

    public void setId(String id) {
        _id = id;
    }

    @Override
    public String toString() {
        // Builds a debug line of all fields. Attributes follow Hashtable order, which is not
        // insertion order.
        String attrDisplayString = "";
        String attrsString = "";

        Set keys = attrs.keySet();
        for (Object key : keys) {
            attrsString += (" attr: " + key + " = " + (String)attrs.get(key));
        }

        keys = attrDisplay.keySet();
        for (Object key : keys) {
            attrDisplayString += (" display_attr: " + key + " = " + (String)attrDisplay.get(key));
        }

        return "category: '" + categoryId + "' location: '" + locationId + "' maximumDistance: '" + maximumDistance
               + "' sortType: '" + sortType + "' adType: '" + adType + "' priceType: '" + priceType + "' minPrice: "
               + minPrice + " maxPrice: " + maxPrice + " keyword: '" + keyword + "' requireImages: " + requireImages
               + attrDisplayString + attrsString;
    }

    public void update() {
        SearchParametersStore store = new SearchParametersStore();
        store.update(this);
    }

    /**
     * Puts locationId and categoryId into out under the literal keys "?locationId=" and
     * "?categoryId=", together with RequireImages and the optional title and ID. All other request
     * arguments go into a nested Bundle stored under "args".
     */
    public void writeToBundle(Bundle out) {
        android.os.Bundle bundle = new android.os.Bundle();
        out.putString("?locationId=", this.locationId);
        out.putString("?categoryId=", this.categoryId);
        out.putBoolean("RequireImages", this.requireImages);
        if (this.searchTitle != null) {
            out.putString("searchTitle", this.searchTitle);
        }
        if (this._id != null) {
            out.putString("ID", this._id);
        }
        // The keyword is URL-encoded and then HTML-escaped, so "red bike" becomes "red+bike".
        // Attribute values below are encoded the same way.
        bundle.putString("q", TextUtils.htmlEncode(URLEncoder.encode(this.keyword)));

        // For category "55555", adType and priceType are ignored and OFFERED and FREE are always
        // sent.
        if (this.categoryId != null && this.categoryId.equals("55555")) {
            bundle.putString("adType", "OFFERED");
            bundle.putString("priceType", "FREE");
        } else {
            bundle.putString("priceType", this.priceType);
            bundle.putString("adType", this.adType);
        }

        if (this.minPrice > -1) {
            bundle.putString("minPrice", Integer.toString(minPrice));
        }
        if (this.maxPrice > -1) {
            bundle.putString("maxPrice", Integer.toString(maxPrice));
        }

        // Distance is sent only if it parses as an integer above zero. "25" is sent as the
        // original string, while "0", "2.5" and "abc" are dropped.
        if (this.maximumDistance != null && this.maximumDistance.length() > 0) {
            int maxDisInt = 0;
            try {
                maxDisInt = Integer.parseInt(this.maximumDistance);
            } catch (NumberFormatException nfe) {
                // not a number: the distance is left out
            }
            ;
            if (maxDisInt > 0) {
                bundle.putString("distance", this.maximumDistance);
            }
        }
        // Attributes on Searches
        Set attrsEntries = (this.attrs.entrySet());
        Iterator iter = attrsEntries.iterator();

        // Each attrs entry becomes the key attr[name], matching the keys read by
        // getSearchParametersFromUrlBundle.
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>)iter.next();
            bundle.putString("attr[" + entry.getKey() + "]",
                TextUtils.htmlEncode(URLEncoder.encode(entry.getValue())));
        }
        bundle.putString("sortType", this.sortType);

        if (this.latitude != null)
            bundle.putString("latitude", this.latitude);

        if (this.longitude != null)
            bundle.putString("longitude", this.longitude);

        if (this.distanceUnit != null)
            bundle.putString("distanceUnit", this.distanceUnit);

        out.putBundle("args", bundle);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This field order is the contract with the Parcel constructor, so a new field must go at
        // the same position on both sides.
        out.writeString(_id);
        out.writeString(categoryId);
        out.writeString(keyword);
        out.writeString(locationId);
        out.writeString(maximumDistance);
        out.writeInt(maxPrice);
        out.writeInt(minPrice);
        // The boolean is written as 1 or 0, and the reader treats only 1 as true.
        out.writeInt(requireImages ? 1 : 0);
        out.writeString(sortType);
        out.writeString(adType);
        out.writeString(priceType);
        AppUtils.writeHashtable(out, attrs);
        AppUtils.writeHashtable(out, attrDisplay);
    }

    /**
     * Android calls this creator to rebuild a SearchParameters through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public SearchParameters createFromParcel(Parcel in) {
            return new SearchParameters(in);
        }

        public SearchParameters[] newArray(int size) {
            return new SearchParameters[size];
        }
    };
}
