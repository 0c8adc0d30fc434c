package com.ebay.app.postAd.models

/** Which car-history report goes with a posted car ad; NONE when the seller takes none. */
enum class CarReportOptionId {
    NONE
}
