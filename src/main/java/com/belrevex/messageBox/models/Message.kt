package com.belrevex.messageBox.models

import java.util.Date

/**
 * One entry of a conversation's message list; entries are shown in the order of their dates.
 */
interface Message {
    val sortByDate: Date?
}
