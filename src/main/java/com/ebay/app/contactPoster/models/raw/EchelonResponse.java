/*
 * Maps an XML evaluation response, read by Simple XML, into action, message and value strings.
 * Each string stays empty when its element is absent, and isAllowed turns the action into a yes/no
 * answer.
 */
package com.ebay.app.contactPoster.models.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "evaluation-response", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/echelon/v1", prefix = "echelon")
public class EchelonResponse {

    @Namespace(reference = "http://www.belrevex.com/schema/echelon/v1")
    @Element(name = "action", required = false)
    public String action = "";

    @Namespace(reference = "http://www.belrevex.com/schema/echelon/v1")
    @Element(name = "message", required = false)
    public String message = "";

    @Namespace(reference = "http://www.belrevex.com/schema/echelon/v1")
    @Element(name = "value", required = false)
    public String value = "";

    public enum RateLimitPermission {
        ALLOW, BLOCK
    }

    /**
     * The comparison ignores case, so "allow" or "Allow" pass. An empty action, "BLOCK", any other
     * text or null returns false.
     */
    public boolean isAllowed(){
        return RateLimitPermission.ALLOW.toString().equalsIgnoreCase(this.action);
    }

}
