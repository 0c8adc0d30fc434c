/*
 * Models a video as the list of its links parsed from XML, with the same lazy empty-list rule as
 * the picture model. It defines no equals or hashCode, so two videos compare by identity.
 */
package com.ebay.app.common.models.ad.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;

@Namespace(reference = "http://www.belrevex.com/schema/video/v1")
public class RawCapiVideo {

    /**
     * Public, so it can be set to null directly; getLinks recovers by creating an empty list.
     */
    @ElementList(entry = "link", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/video/v1")
    public List<RawCapiVideoLink> links;

    public RawCapiVideo() {
        this.setLinks(new ArrayList<RawCapiVideoLink>());
    }

    public List<RawCapiVideoLink> getLinks() {
        if (links == null){
            links = new ArrayList<RawCapiVideoLink>();
        }
        return this.links;
    }

    /**
     * Null is allowed here, and the next getLinks call replaces it with an empty list.
     */
    public void setLinks (List<RawCapiVideoLink> links){
        this.links = links;
    }

    @Namespace(reference = "http://www.belrevex.com/schema/video/v1")
    public static class RawCapiVideoLink extends RawCapiLink {

        public RawCapiVideoLink() {
        }

        public RawCapiVideoLink(String urlHref, String relSize) {
            super(urlHref, relSize);
        }

    }
}
