/*
 * Maps one contact-method XML element's optional name and enabled attributes. enabled is kept as
 * the raw string, so any conversion to a boolean is left to whoever reads it.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;

/**
 * Represents a contact method returned from CAPI
 */
@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
public class RawCapiContactMethod {
    @Attribute(required = false)
    public String name;

    @Attribute(required = false)
    public String enabled;
}
