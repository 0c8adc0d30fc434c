/*
 * The compose bar's side of the presenter contract: observables for text changes and button
 * clicks, getters and setters for the text and the send button's state, and two callbacks the
 * presenter calls when the user sends text or asks for a picture.
 */
package com.belrevex.messageBox.views

import io.reactivex.Observable

/** The compose bar as its presenter drives it. */
interface ComposeMessageView {
    val onImageRetrieveCallback: () -> Unit
    /**
     * Receives the text to send; the presenter passes it trimmed.
     */
    val onSendMessageCallback: (String) -> Unit

    fun getInputTextChangeObservable(): Observable<String>
    fun getSendImageButtonClicks(): Observable<Unit>
    fun getSendMessageButtonClicks(): Observable<Unit>
    fun getInputText(): String
    fun setInputText(text: String)
    fun isSendButtonEnabled(): Boolean
    fun enableSendButton()
    fun disableSendButton()
    fun isPickImageBadgeVisible(): Boolean
    fun getPickImageBadgeVisibilityChangeObservable(): Observable<Int>
}
