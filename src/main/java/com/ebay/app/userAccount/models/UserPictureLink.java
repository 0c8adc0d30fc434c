package com.ebay.app.userAccount.models;

/** One size of a user's picture: the size name and its URL. */
public class UserPictureLink {
    private String mSize;
    private String mUrl;

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
