/*
 * Holds the email, id and token that are read from a single user-login element nested inside a
 * user-logins XML document.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "user-logins", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCapiUserAuthentication {
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    @Element(name = "email", required = false)
    @Path("user-login")
    public String email = "";

    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    @Element(name = "id", required = false)
    @Path("user-login")
    public String userId = "";

    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    @Element(name = "token", required = false)
    @Path("user-login")
    public String token = "";

    public RawCapiUserAuthentication() {};

    /**
     * The parameters come in the order id, email, token, which differs from the order the fields
     * are declared in.
     */
    public RawCapiUserAuthentication(String userId, String email, String token) {
        this.userId = userId;
        this.email = email;
        this.token = token;
    }
}
