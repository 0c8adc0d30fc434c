/*
 * Country values for meet-me configuration: ZA, or NONE.
 */
package com.belrevex.messageBox.meetme.config

enum class MeetMeCountryLocale {
    ZA, NONE
}
