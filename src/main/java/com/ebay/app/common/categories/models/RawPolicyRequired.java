/*
 * Maps the policy-required element: the title and description come from attributes, and the policy
 * texts from a policy-texts wrapper element, with each entry parsed as RawPolicyText. Every part
 * is optional and unknown content is ignored.
 */
package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
@Root(name = "policy-required", strict = false)
public class RawPolicyRequired {

    @Attribute(name = "title", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String title;

    @Attribute(name = "description", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public String description;

    @ElementList(name = "policy-texts", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public List<RawPolicyText> policyTexts;

}
