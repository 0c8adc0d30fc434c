/*
 * Lists the states a meet-me message can be in.
 */
package com.belrevex.messageBox.adapters.viewHolders

enum class MeetMeMessageStatus {
    PENDING,
    PROPOSED,
    ACCEPTED,
    DECLINED,
    FAILED
}
