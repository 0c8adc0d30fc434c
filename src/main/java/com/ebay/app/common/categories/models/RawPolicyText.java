/*
 * Maps one policy-text element, taking its text content as the policy string; unknown content is
 * ignored.
 */
package com.ebay.app.common.categories.models;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
@Root(name="policy-text", strict = false)
public class RawPolicyText {

    @Text
    public String mPolicyText;
}
