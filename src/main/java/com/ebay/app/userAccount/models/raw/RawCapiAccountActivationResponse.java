/*
 * Reads the user-activation XML reply into a token and signature pair that cannot change after
 * parsing. Because strict is false, unknown elements in the reply are ignored.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList({@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user"), @Namespace(reference = "http://www.belrevex.com/schema/types/v1")})
@Root(name = "user-activation", strict = false)
public class RawCapiAccountActivationResponse {

    @Element(name = "token")
    @NamespaceList({@Namespace(reference = "http://www.belrevex.com/schema/user/v1"), @Namespace(reference = "http://www.belrevex.com/schema/types/v1")})
    private String mToken;
    @Element(name = "signature")
    @NamespaceList({@Namespace(reference = "http://www.belrevex.com/schema/user/v1"), @Namespace(reference = "http://www.belrevex.com/schema/types/v1")})
    private String mSignature;

    // Simple XML matches these parameters to the token and signature elements by their annotation
    // names, so the fields can stay private with no default constructor. Both elements are
    // required by default, so a reply lacking either one fails to parse.
    public RawCapiAccountActivationResponse(@Element(name = "token") String token, @Element(name = "signature") String signature) {
        mToken = token;
        mSignature = signature;
    }

    public String getToken() {
        return mToken;
    }

    public String getSignature() {
        return mSignature;
    }

}
