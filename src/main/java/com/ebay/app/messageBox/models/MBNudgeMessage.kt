package com.ebay.app.messageBox.models

import com.ebay.app.common.models.MBNudge

abstract class MBNudgeMessage : MBNudge(), MBMessageInterface {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var conversation: Conversation

    // Does nothing by default; subclasses may react to the nudge being shown.
    open fun onNudgeDisplayed(adId: String) {}
}
