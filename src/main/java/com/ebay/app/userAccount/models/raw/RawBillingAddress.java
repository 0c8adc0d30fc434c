/*
 * Maps a billing address to and from a Simple XML billing-address element. Every part sits in the
 * types namespace and is optional, so a part the server omits leaves its field null. The
 * no-argument constructor is used for parsing. The six-argument constructor also builds
 * mFullAddress by joining the non-empty parts in a fixed order, with single spaces between them.
 */
package com.ebay.app.userAccount.models.raw;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * strict = false lets parsing skip unknown child elements instead of failing.
 */
@Root(name = "billing-address", strict = false)
public class RawBillingAddress {
    @Element(name = "street", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types")
    public String mStreet;
    @Element(name = "additional-delivery-info", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types")
    public String mAdditionalDeliveryInfo;
    @Element(name = "city", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types")
    public String mCity;
    @Element(name = "state", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types")
    public String mState;
    @Element(name = "zip-code", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types")
    public String mZipCode;
    @Element(name = "country", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types")
    public String mCountry;
    @Element(name = "full-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types")
    public String mFullAddress;
    
    public RawBillingAddress() {};
    
    /**
     * mFullAddress is not passed in. It is always derived from the other six arguments, so it
     * cannot disagree with them.
     */
    public RawBillingAddress(String street, String additionalDeliveryInfo, String city, String state, String zipCode, String country) {
        this.mStreet = street;
        this.mAdditionalDeliveryInfo = additionalDeliveryInfo;
        this.mCity = city;
        this.mState = state;
        this.mZipCode = zipCode;
        this.mCountry = country;

        // TextUtils.isEmpty treats null and "" alike, so those parts are skipped with no extra
        // space. For example, street "1 Main St", city "Paris", country "FR" and the rest null
        // give "1 Main St Paris FR".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mStreet)) {
            sb.append(mStreet);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(mAdditionalDeliveryInfo)) {
            sb.append(mAdditionalDeliveryInfo);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(mCity)) {
            sb.append(mCity);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(mState)) {
            sb.append(mState);
            sb.append(" ");
        }
        if (!TextUtils.isEmpty(mZipCode)) {
            sb.append(mZipCode);
            sb.append(" ");
        }
        // Country comes last, so it is appended without a following separator.
        if (!TextUtils.isEmpty(mCountry)) {
            sb.append(mCountry);
        }
        // If all six parts are null or empty, the full address is "".
        mFullAddress = sb.toString();
    }
}
