package com.ebay.app.messageBox.models

/** Who a PAPI chat message goes to: the ad's owner or the buyer. */
enum class RawPapiMessageDirection {
    TO_OWNER,
    TO_BUYER
}
