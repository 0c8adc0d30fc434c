/*
 * Lists price repetition periods. parse matches only the exact uppercase names MONTHLY and WEEKLY,
 * so any other text, including an empty string, gives NONE.
 */
package com.ebay.app.common.models

enum class PriceFrequency {
    MONTHLY,
    WEEKLY,
    NONE;

    companion object {
        @JvmStatic
        fun parse(frequencyString: String):PriceFrequency {
            return if (frequencyString == "MONTHLY") {
                MONTHLY
            } else if (frequencyString == "WEEKLY") {
                WEEKLY
            } else {
                NONE
            }
        }
    }

}
