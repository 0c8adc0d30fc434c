/*
 * Builds the XML body for a user-activation request. The root is in the user namespace and carries
 * a version attribute plus required token and signature elements, and the types namespace is
 * declared on it as well.
 */
package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.utils.AppEnvironment;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList(@Namespace(reference = "http://www.belrevex.com/schema/types/v1"))
@Root(name = "user-activation")
@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
public class RawCapiAccountActivationRequest {
    @Attribute(name = "version", required = true)
    public String version;
    @Element(name = "token", required = true)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
    public String token;
    @Element(name = "signature", required = true)
    @Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
    public String signature;

    public RawCapiAccountActivationRequest() {}

    public RawCapiAccountActivationRequest(String token, String signature) {
        // The version is read from the app-wide API configuration when the request is built. The
        // no-argument constructor leaves version, token and signature null.
        this.version = AppEnvironment.getInstance().getConfiguration().getApiConfiguration().getApiVersion();
        this.token = token;
        this.signature = signature;
    }
}
