/*
 * Maps a feature-group-active XML element, read non-strictly so unknown children or attributes are
 * ignored, into optional name, group, localized label and display fields.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name="feature-group-active", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/feature/v1", prefix = "feat")
public class RawCapiFeatureGroupActive {

    @Attribute(required = false)
    public String name;

    @Attribute(required = false)
    public String group;

    @Attribute(name = "localized-label", required = false)
    public String localizedLabel;

    /**
     * A boxed Boolean, so it is null when the attribute is missing, not false, and unboxing it
     * without a check can throw.
     */
    @Attribute(required = false)
    public Boolean display;


}
