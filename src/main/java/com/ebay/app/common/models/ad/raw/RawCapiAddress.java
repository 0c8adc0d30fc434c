/*
 * Maps an ad-address element to private text fields with a getter and setter for each one. The
 * root is in the ad namespace, but every child is read from the types namespace. All children are
 * optional and the root is not strict, so missing parts stay null and unknown elements are
 * skipped. Nothing is parsed or checked here: coordinates, radius and the map flag remain strings.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "ad-address", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
public class RawCapiAddress {

    /**
     * full-address is stored separately from the street, city, state, zip and country parts;
     * nothing here builds one from the others.
     */
    @Element(name = "full-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private String mFullAddress;
    @Element(name = "street", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private String mStreet;
    @Element(name = "city", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private String mCity;
    @Element(name = "state", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private String mState;
    @Element(name = "zip-code", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private String mZipCode;
    @Element(name = "country", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private String mCountry;
    /**
     * Latitude and longitude are raw text, so callers must parse them, and an absent coordinate
     * reads as null.
     */
    @Element(name = "latitude", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private String mLatitude;
    @Element(name = "longitude", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private String mLongitude;
    @Element(name = "radius", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private String mRadius;
    /**
     * This is the address's own visible-on-map flag, distinct from the ad-level field of the same
     * element name.
     */
    @Element(name = "visible-on-map", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private String visibleOnMap;

    /**
     * The accessors only read and write the fields, with no trimming, defaults or validation.
     */
    public String getFullAddress() {
        return mFullAddress;
    }

    public void setFullAddress(String fullAddress) {
        mFullAddress = fullAddress;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    public String getVisibleOnMap() {
        return visibleOnMap;
    }

    public void setVisibleOnMap(String visibleOnMap) {
        this.visibleOnMap = visibleOnMap;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getRadius() {
        return mRadius;
    }

    /**
     * Stores radius exactly as given, with no check that it is numeric.
     */
    public void setRadius(String radius) {
        mRadius = radius;
    }
}
