/*
 * One "link" element under a picture: the rel attribute is exposed as the size and href as the
 * URL. rel has no required = false, so it defaults to required and a link without it fails to
 * parse.
 */
package com.ebay.app.userAccount.models.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
@Root(name = "link")
public class RawUserPictureLink {

    @Attribute(name = "rel")
    private String rel;

    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
    @Attribute(name = "href")
    private String link;

    /**
     * Returns the rel attribute under the name "size".
     */
    public String getSize() {
        return rel;
    }

    public String getUrl() {
        return link;
    }

    public void setSize(String size) {
        rel = size;
    }

    public void setUrl(String url) {
        link = url;
    }
}
