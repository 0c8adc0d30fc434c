/*
 * Serializes a user-registration XML body with required email and password elements. It can also
 * carry an optional nested user-profile, which is written using RawCapiUserProfile's own element
 * mappings.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "user-registration")
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCapiUserRegistrationRequest {
    @Element(name = "email", required = true)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String email;

    @Element(name = "password", required = true)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String password;

    /**
     * The two-argument constructor leaves this null, so the optional user-profile element is left
     * out of the output.
     */
    @Element(name = "user-profile", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public RawCapiUserProfile userProfile;

    public RawCapiUserRegistrationRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public RawCapiUserRegistrationRequest(String email, String password, RawCapiUserProfile profile) {
        this.email = email;
        this.password = password;
        userProfile = profile;
    }
}
