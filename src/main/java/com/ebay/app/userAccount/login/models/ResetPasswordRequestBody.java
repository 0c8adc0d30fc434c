/*
 * Simple XML writes these public fields as user-namespaced children of a reset-password element.
 * The caller fills them before the body is sent, and required = false lets a field left null be
 * skipped instead of failing.
 */
package com.ebay.app.userAccount.login.models;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/** The new password with the reset link's token and signature (POST users/{id}/resetpassword). */
@Namespace(reference = "http://www.marketplace.example/schema/user/v1", prefix = "user")
@Root(name = "reset-password", strict = false)
public class ResetPasswordRequestBody {

    @Element(name = "password", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1", prefix = "user")
    public String password;

    /**
     * The token and signature are sent next to the password as separate elements.
     */
    @Element(name = "token", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1", prefix = "user")
    public String token;

    @Element(name = "signature", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1", prefix = "user")
    public String signature;
}
