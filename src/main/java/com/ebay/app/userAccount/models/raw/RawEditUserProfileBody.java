/*
 * Builds a partial user-profile XML body for an edit from a map of field names to values. The
 * constructor copies each recognized key into its matching optional element. Fields whose keys are
 * absent from the map stay null, so their elements are left out. A billing address arrives as a
 * BillingAddress model and is turned into a RawBillingAddress, which derives its own full-address
 * text.
 */
package com.ebay.app.userAccount.models.raw;

import com.ebay.app.userAccount.models.BillingAddress;

import java.util.Map;
import java.util.Set;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * The root declares both the user and types prefixes, so the billing address's types-namespaced
 * children can use the types prefix.
 */
@NamespaceList({@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
        , @Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types")})
@Root(name = "user-profile")
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawEditUserProfileBody {
    @Element(name = "user-display-name", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    private String mUserDisplayName;

    // This is a primitive boolean, so the element is always written, as false when the map has no
    // UserPhotoEnabled key. A null value under that key throws NullPointerException on unboxing.
    @Element(name = "user-photo-enabled", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    private boolean mUserPhotoEnabled;

    @Element(name = "user-photo-url", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    private String mUserPhotoUrl;

    @Element(name = "billing-address", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    private RawBillingAddress mBillingAddress;

    // Keys other than the cases below are ignored. Each value must have the type it is cast
    // to, or a ClassCastException is thrown.
    public RawEditUserProfileBody(Map<String, Object> fields) {
        Set<String> keySet = fields.keySet();
        for (String key : keySet) {
            switch (key) {
                case "UserDisplayName":
                    mUserDisplayName = (String) fields.get(key);
                    break;
                case "UserPhotoEnabled":
                    mUserPhotoEnabled = (Boolean) fields.get(key);
                    break;
                case "UserPhotoUrl":
                    mUserPhotoUrl = (String) fields.get(key);
                    break;
                case "UserBillingAddress":
                    // The value must be non-null, because its getters are called right away to
                    // build the raw address.
                    BillingAddress billingAddress = (BillingAddress) fields.get(key);
                    mBillingAddress = new RawBillingAddress(billingAddress.getStreet(),
                            billingAddress.getAdditionalDeliveryInfo(), billingAddress.getCity(), billingAddress.getState(),
                            billingAddress.getZipCode(), billingAddress.getCountry());
                    break;
            }
        }
    }
}
