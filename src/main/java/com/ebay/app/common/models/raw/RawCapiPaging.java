/*
 * Maps the paging block of a search response: the total number of results and an inline list of
 * link elements, each parsed as a RawCapiLink subtype bound to the types namespace. numFound stays
 * 0 when its element is absent.
 */
package com.ebay.app.common.models.raw;

import com.ebay.app.common.models.ad.raw.RawCapiLink;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;

@Namespace(reference = "http://www.belrevex.com/schema/types/v1", prefix = "types")
public class RawCapiPaging {

    @ElementList(entry="link", required = false, inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    private List<RawCapiPagingLink> links;

    @Element(name="numFound", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public int numFound;

    /**
     * Replaces a null list with an empty ArrayList and stores it, so callers can iterate or add
     * without a null check, and later calls return that same instance.
     */
    public List<RawCapiPagingLink> getLinks() {
        if(links == null) {
            links = new ArrayList<>();
        }
        return links;
    }

    public void setLinks(List<RawCapiPagingLink> links) {
        this.links = links;
    }

    /**
     * Adds no members; the class-level annotation places the inherited link fields in the types
     * namespace.
     */
    @Namespace(reference = "http://www.belrevex.com/schema/types/v1")
    public static class RawCapiPagingLink extends RawCapiLink {

    }
}
