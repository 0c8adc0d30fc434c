/*
 * Holds an ad's reply-form fields as nullable MetaDataOption values, one property per field.
 */
package com.ebay.app.contactPoster.models

import com.ebay.app.search.models.MetaDataOption

data class ReplyTemplate(
    val adId: MetaDataOption?,
    val username: MetaDataOption?,
    val replyFromEmail: MetaDataOption?,
    val replyMessage: MetaDataOption?,
    val phone: MetaDataOption?,
    val attachmentId: MetaDataOption?
)
