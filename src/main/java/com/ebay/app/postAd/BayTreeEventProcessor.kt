package com.ebay.app.postAd

import com.ebay.app.postAd.transmission.PostTransmissionEvent

/** A post that went through offers the partner listing for the posted ad. */
open class BayTreeEventProcessor(private val presenter: BayTreePresenter) {
    open fun handleEvent(event: PostTransmissionEvent) {
        val ad = event.ad
        if (event.state == PostTransmissionEvent.State.SUCCESS && ad != null) {
            presenter.showAd(ad, true)
        }
    }
}
