/*
 * Simple XML maps a namespaced "picture" element onto this class: its optional rel attribute goes
 * into rel, and its "link" children become a list of RawUserPictureLink. The class also declares
 * two public string constants for callers.
 */
package com.ebay.app.userAccount.models.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/picture/v1", prefix = "pic")
@Root(name = "picture")
public class RawUserPicture {

    public static final String SRP = "srp";
    public static final String VIP = "vip";

    /**
     * inline = true reads the link elements directly under picture, with no wrapper element.
     * required = false allows none at all, and then a default-constructed instance keeps its empty
     * initial list.
     */
    @ElementList(entry = "link", required = false, inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1")
    public List<RawUserPictureLink> mRawUserPictureLinks = new ArrayList<>();

    @Attribute(name = "rel", required = false)
    public String rel;

    public RawUserPicture(@ElementList(entry = "link", inline = true) List<RawUserPictureLink> userPictureLinks) {
        this.mRawUserPictureLinks = userPictureLinks;
    }

    public RawUserPicture() {}

    public List<RawUserPictureLink> getRawUserPictureLinks() {return mRawUserPictureLinks;}

    public void setRawUserPictureLinks(List<RawUserPictureLink> mRawUserPictureLinks) {
        this.mRawUserPictureLinks = mRawUserPictureLinks;
    }

    public String getRel() {
        return rel;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }
}
