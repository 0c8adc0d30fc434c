/*
 * Holds the data for one incoming message notification, with plain accessors for ids, image URL,
 * ad title and a robot flag. The raw notification text is read as "name: message", and getUsername
 * and getMessageText split it at the first colon.
 */
package com.ebay.app.messageBox.models;

import android.text.TextUtils;

public class MessageData {
    private String mConversationId;
    private String mSenderId;
    private String mAdImageUrl;
    private String mAdId;

    private String mRawNotificationText;
    private String mAdTitle;
    private boolean mIsRobot;

    public String getConversationId() {
        return mConversationId;
    }

    public void setConversationId(String conversationId) {
        mConversationId = conversationId;
    }

    public String getAdImageUrl() {
        return mAdImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        mAdImageUrl = adImageUrl;
    }

    public String getAdId() {
        return mAdId;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public String getRawNotificationText() {
        return mRawNotificationText;
    }

    public void setRawNotificationText(String rawNotificationText) {
        mRawNotificationText = rawNotificationText;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    public void setAdTitle(String adTitle) {
        mAdTitle = adTitle;
    }

    public String getSenderId() {
        return mSenderId;
    }

    public void setSenderId(String senderId) {
        mSenderId = senderId;
    }

    public boolean isRobot() {
        return mIsRobot;
    }

    public void setIsRobot(boolean isRobot) {
        mIsRobot = isRobot;
    }

    /**
     * Takes the trimmed text before the first colon: "buyer1: Is it available?" gives "buyer1".
     * Text with no colon, or null text, gives an empty string.
     */
    public String getUsername() {
        if (containsUsername()) {
            return mRawNotificationText.substring(0, mRawNotificationText.indexOf(":")).trim();
        }

        return "";
    }

    private boolean containsUsername() {
        return mRawNotificationText != null
                && mRawNotificationText.contains(":")
                && mRawNotificationText.length() > mRawNotificationText.indexOf(":");
    }

    /**
     * Takes the trimmed text after the first colon: "a: b: c" gives "b: c", and "name:" gives an
     * empty string. Without a colon the raw text is returned unchanged, null included.
     */
    public String getMessageText() {
        if (containsUsername()) {
            return TextUtils.substring(mRawNotificationText, mRawNotificationText.indexOf(":") + 1, mRawNotificationText.length()).trim();
        }

        return mRawNotificationText;
    }
}
