/*
 * Maps a counter XML element to three text fields: the ad id, the counter type and its value.
 * Unlisted child elements are ignored because the root is not strict.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "counter", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/counter/v1", prefix = "counter")
public class CounterResponse {

    @Element(name = "adId",required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/counter/v1")
    public String adId;

    @Element(name = "type",required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/counter/v1")
    public String type;

    @Element(name = "value",required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/counter/v1")
    public String value;

    /**
     * Every field starts as an empty string, so an element missing from the response reads as ""
     * rather than null.
     */
    public CounterResponse() {
        adId = "";
        type = "";
        value = "";
    }
}
