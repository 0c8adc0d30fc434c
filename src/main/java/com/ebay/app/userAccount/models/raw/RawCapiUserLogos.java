/*
 * Maps a user-logos XML element whose picture children sit directly beneath it, with no wrapper.
 * It lets callers pick a single picture by its rel value.
 */
package com.ebay.app.userAccount.models.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/user/v1", prefix = "user")
@Root(name = "user-logos")
public class RawCapiUserLogos {

    /**
     * inline = true means the picture entries are direct children of user-logos. An absent list
     * keeps the empty ArrayList.
     */
    @ElementList(entry = "picture", required = false, inline = true)
    @Namespace(reference = "http://www.belrevex.com/schema/picture/v1", prefix = "pic")
    public List<RawUserPicture> mRawUserPictures = new ArrayList<>();

    public RawCapiUserLogos() {}

    public RawCapiUserLogos(@ElementList(entry = "picture", required = false, inline = true) List<RawUserPicture> userPictures) {
        mRawUserPictures = userPictures;
    }

    public void setRawUserPictures(List<RawUserPicture> userPictures) {
        mRawUserPictures = userPictures;
    }

    /**
     * Returns the first picture whose getRel() equals type, or null when nothing matches or the
     * list is empty. Every picture must have a non-null rel, and the list itself must be non-null.
     */
    public RawUserPicture getPictureByType(String type) {
        for (RawUserPicture userPicture : mRawUserPictures) {
            if (userPicture.getRel().equals(type)) {
                return userPicture;
            }
        }
        return null;
    }


}
