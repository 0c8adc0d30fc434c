/*
 * Maps one stat element to an ad id, a stat type, and an optional value and message, all kept as
 * text.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "stat", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/stat/v1")
public class RawAdStat {

    /**
     * adId and type are required, so a stat element lacking either one fails to deserialize.
     */
    @Element(name = "adId")
    public String adId;

    @Element(name = "type")
    public String type;

    @Element(name = "value", required = false)
    public String value;

    @Element(name = "message", required = false)
    public String message;
}
