/*
 * Models a chat message that carries an image, with a remote URL, an optional local file path and
 * an upload status. The copy constructor turns any MBChatMessage into an image message, gets its
 * URL from ChatImageHelper and marks it UPLOADED. setImageUrl stores a rewritten URL rather than
 * the raw one.
 */
package com.ebay.app.messageBox.models;

import com.ebay.app.common.utils.ImageUrlRewriter;
import com.ebay.app.messageBox.utils.ChatImageHelper;

public class MBChatImage extends MBChatMessage {

    private String mImageUrl;
    private MBImageUploadStatus mUploadStatus;
    private String mLocalFilePath;

    public MBChatImage() {
    }

    /**
     * Copies the base fields but not the conversation id or navigation links. The local file path
     * is kept only when the source is already an MBChatImage.
     */
    public MBChatImage(MBChatMessage message) {
        mId = message.mId;
        mSenderId = message.mSenderId;
        mMessage = message.mMessage;
        mSentDate = message.mSentDate;
        mStatus = message.mStatus;
        mMyMessage = message.mMyMessage;
        mIsRobot = message.mIsRobot;
        if (message instanceof MBChatImage) {
            mLocalFilePath = ((MBChatImage) message).getLocalFilePath();
        }
        mImageUrl = ChatImageHelper.INSTANCE.getImageUrl(message);
        mUploadStatus = MBImageUploadStatus.UPLOADED;
    }

    @Override
    public MBMessageType getMessageType() {
        return MBMessageType.CHAT_IMAGE;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLocalFilePath() {
        return mLocalFilePath;
    }

    public MBImageUploadStatus getUploadStatus() {
        return mUploadStatus;
    }

    public void setImageUrl(String imageUrl) {
        if (imageUrl != null) {
            // A non-null URL goes through ImageUrlRewriter before it is stored, and null clears
            // the stored URL.
            mImageUrl = new ImageUrlRewriter(imageUrl).rewrite();
        } else {
            mImageUrl = null;
        }
    }

    public void setImageUploadStatus(MBImageUploadStatus status) {
        mUploadStatus = status;
    }

    public void setLocalFilePath(String localFilePath) {
        mLocalFilePath = localFilePath;
    }

    public enum MBImageUploadStatus {
        UPLOADING,
        UPLOADED,
        FAILED
    }
}
