/*
 * Wraps the stats root so that its repeated stat children are read into one list.
 */
package com.ebay.app.common.models.ad.raw;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "stats", strict = false)
@Namespace(reference = "http://www.belrevex.com/schema/stat/v1")
public class RawAdStatList {

    /**
     * Inline: stat elements sit directly under the root with no wrapper element, and if none are
     * present the list stays null.
     */
    @ElementList(inline = true, required = false)
    public List<RawAdStat> stats;

}
