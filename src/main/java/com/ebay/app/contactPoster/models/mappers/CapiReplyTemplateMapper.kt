/*
 * Converts a RawReplyTemplate into a ReplyTemplate field by field. It can also copy a template
 * with its attachment field cleared.
 */
package com.ebay.app.contactPoster.models.mappers

import com.ebay.app.common.data.RawMapper
import com.ebay.app.contactPoster.models.RawReplyTemplate
import com.ebay.app.contactPoster.models.ReplyTemplate

class CapiReplyTemplateMapper : RawMapper<ReplyTemplate, RawReplyTemplate> {

    /**
     * A null raw input still yields a ReplyTemplate, with every one of its six fields null.
     */
    override fun mapFromRaw(raw: RawReplyTemplate?): ReplyTemplate {
        return ReplyTemplate(
            adId = raw?.adId,
            username = raw?.username,
            replyFromEmail = raw?.replyFromEmail,
            replyMessage = raw?.replyMessage,
            phone = raw?.phone,
            attachmentId = raw?.attachmentId
        )
    }

    /**
     * The data-class copy leaves the given template untouched; only the returned one has
     * attachmentId cleared.
     */
    fun copyTemplateAndRemoveAttachmentTag(template: ReplyTemplate): ReplyTemplate {
        return template.copy(attachmentId = null)
    }
}
