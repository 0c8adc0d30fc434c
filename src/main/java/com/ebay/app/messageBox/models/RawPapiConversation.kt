package com.ebay.app.messageBox.models

/**
 * @property uid the conversation ID
 * @property adId the id of the ad of the conversation
 * @property adOwnerId the id of ad owner
 * @property adOwnerName the nick name of ad owner
 * @property adReplierId the id of ad replier
 * @property adReplierEmail the email of ad replier
 * @property adReplierName the nick name of ad replier
 * @property adSubject the ad title
 * @property adFirstImgUrl the url of the first image of an ad
 * @property flaggedBuyer whether this conversation is flagged on the buyer side
 * @property flaggedSeller whether this conversation is flagged on the seller side
 * @property messageList the list of messages of the conversation
 */
data class RawPapiConversation(
        val uid: String,
        val adId: String,
        val adOwnerId: String,
        val adOwnerName: String,
        val adReplierId: String,
        val adReplierEmail: String,
        val adReplierName: String,
        val adSubject: String,
        val adFirstImgUrl: String?,
        val flaggedBuyer: Boolean,
        val flaggedSeller: Boolean,
        val messageList: List<RawPapiMessage>
)
