/*
 * Request body that Simple XML serializes as a delete-ad element; its reason and comment children
 * both carry the ad namespace prefix.
 */
package com.ebay.app.myAds.networking.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/** Why the user deletes an ad (DELETE users/{u}/ads/{id} body). */
@Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
@Root(name = "delete-ad", strict = false)
public class DeleteUserAdRequestBody {

    /**
     * Optional: a null reason is left out of the XML instead of failing serialization.
     */
    @Element(name = "reason", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    public String reason;

    @Element(name = "comment", required = false)
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1", prefix = "ad")
    public String comment;
}
