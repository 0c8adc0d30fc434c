/*
 * Models a picture as the list of its links parsed from XML. getLinks lazily replaces a null list
 * with an empty one, so it never returns null. Equality and hashing delegate to that list. Because
 * RawCapiLink defines equals, two pictures are equal when their lists hold equal links in the same
 * order.
 */
package com.ebay.app.common.models.ad.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;

/**
 * Represents a picture and its links returned from CAPI
 */
@Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
public class RawCapiPicture {
    @ElementList(entry = "link", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
    private List<RawCapiPictureLink> links;

    /**
     * Starts with an empty list rather than null.
     */
    public RawCapiPicture() {
        this.setLinks(new ArrayList<RawCapiPictureLink>());
    }

    public List<RawCapiPictureLink> getLinks() {
        if (links == null) {
            links = new ArrayList<RawCapiPicture.RawCapiPictureLink>();
        }
        return this.links;
    }

    /**
     * Accepts null; the next getLinks call then swaps in an empty list.
     */
    public void setLinks (List<RawCapiPictureLink> links){
        this.links = links;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RawCapiPicture that = (RawCapiPicture) o;

        // Going through getLinks() on both sides first turns a null list into an empty one. As a
        // result, two pictures without links compare equal, and equals may set the field on either
        // object.
        return !(getLinks() != null ? !getLinks().equals(that.getLinks()) : that.getLinks() != null);

    }

    @Override
    public int hashCode() {
        // Uses getLinks() as equals does, so a picture whose list was null hashes like one with an
        // empty list.
        return getLinks() != null ? getLinks().hashCode() : 0;
    }

    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
    public static class RawCapiPictureLink extends RawCapiLink {

        public RawCapiPictureLink() {
        }

        public RawCapiPictureLink(String urlHref, String relSize) {
            super(urlHref, relSize);
        }

        public static final String NORMAL = "normal";
    }
}
