package com.belrevex.messageBox.models

/**
 * The state of the Messages (Always from sender's perspective)
 *
 */
enum class State {
    /**
     * To indicate the message is sent to the seller and waiting to be delivered
     *
     */
    PENDING,
    /**
     * To indicate the message is successfully delivered to recipient without visibility whether the recipient has read the message
     *
     */
    DELIVERED,
    /**
     * To indicate the message is successfully delivered to the recipient and the recipient has read the message
     *
     */
    READ,

    /**
     * To indicate the message is sent to the seller and failed to deliver
     *
     */
    FAILED,
    /**
     * To indicate we have streamed at least one message to the seller in the conversation
     *
     */
    SENT;

    /**
     * Empty companion so extensions can be declared on it and called as State.name.
     */
    companion object
}
