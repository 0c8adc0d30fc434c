/*
 * Serializes the user-profile XML body for creating a profile. It holds a display name, an email
 * and the marketing-email opt-in, all in the user namespace.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "user-profile")
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCreateUserProfileBody {
    @Element(name = "user-display-name")
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String userDisplayName;

    @Element(name = "user-email")
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public String userEmail;

    /**
     * This is a primitive boolean, so the element is always written, as false unless it was set.
     */
    @Element(name = "send-marketing-email")
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1")
    public boolean marketingOptIn;
}
