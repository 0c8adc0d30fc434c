package com.belrevex.messageBox.views.presenters

import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.views.ComposeMessageView
import io.reactivex.disposables.CompositeDisposable

/**
 * The compose bar while its screen shows: send is enabled only with some text; a send hands the
 * trimmed text on (the screen empties the field once the message is sent); the picture button asks
 * for a picture.
 */
class ComposeMessageViewPresenter(private val view: ComposeMessageView) {
    private val disposables = CompositeDisposable()

    fun onStart() {
        view.getInputTextChangeObservable()
            .subscribe { if (it.isBlank()) view.disableSendButton() else view.enableSendButton() }
            .addTo(disposables)
        view.getSendMessageButtonClicks()
            .filter { view.isSendButtonEnabled() }
            .subscribe { view.onSendMessageCallback(view.getInputText().trim()) }
            .addTo(disposables)
        view.getSendImageButtonClicks()
            .subscribe { view.onImageRetrieveCallback() }
            .addTo(disposables)
    }

    fun onStop() = disposables.clear()

    fun onPause() {}
}
