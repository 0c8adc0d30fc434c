package com.ebay.app.common.models

/**
 * A nudge shown among the messages of a chat, when it applies.
 */
abstract class MBNudge : Nudge() {
    abstract fun shouldBeDisplayed(): Boolean
}
