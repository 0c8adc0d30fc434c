/*
 * Simple XML maps a user-namespaced password-reset-greeting element onto these public fields. With
 * strict = false, unknown elements are ignored, and with required = false a missing element leaves
 * its field null.
 */
package com.ebay.app.userAccount.login.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/** Whose password a reset link resets (GET users/{id}/resetpassword). */
@Namespace(reference = "http://www.marketplace.example/schema/user/v1", prefix = "user")
@Root(name = "password-reset-greeting", strict = false)
public class PasswordResetGreeting {

    /**
     * Each field repeats the root's namespace, so its element is matched as user:id, user:email or
     * user:nickname.
     */
    @Element(name = "id", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1", prefix = "user")
    public String id;

    @Element(name = "email", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1", prefix = "user")
    public String email;

    @Element(name = "nickname", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1", prefix = "user")
    public String nickname;
}
