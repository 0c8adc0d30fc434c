/*
 * Holds one link's href and rel attributes from XML and gives links value equality, so two links
 * with the same href and rel compare equal and hash alike. The picture and video link classes
 * extend it.
 */
package com.ebay.app.common.models.ad.raw;

import org.simpleframework.xml.Attribute;

public class RawCapiLink {
    @Attribute(required = false)
    public String href;

    @Attribute(required = false)
    public String rel;


    public RawCapiLink() {
    }

    public RawCapiLink(String urlHref, String relSize) {
        href = urlHref;
        rel = relSize;
    }


    public String getRelSize() {
        return this.rel;
    }

    public String getUrlHref() {
        return this.href;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a picture link and a video link with identical href and
        // rel are still unequal.
        if (o == null || getClass() != o.getClass()) return false;

        RawCapiLink that = (RawCapiLink) o;

        // Null-safe comparison: two null hrefs count as equal, a null and a non-null do not. The
        // next line applies the same rule to rel.
        if (href != null ? !href.equals(that.href) : that.href != null) return false;
        return !(rel != null ? !rel.equals(that.rel) : that.rel != null);

    }

    @Override
    public int hashCode() {
        // Combines href then rel with the usual multiplier 31, counting null as 0, which keeps
        // hashCode consistent with equals.
        int result = href != null ? href.hashCode() : 0;
        result = 31 * result + (rel != null ? rel.hashCode() : 0);
        return result;
    }
}
