package com.belrevex.messageBox

import com.belrevex.messageBox.meetme.config.MeetMeCountryLocale

/** The country features of the chat: MeetMe (meeting places) where the country has it, else none. */
sealed class LocaleConfig {
    object None : LocaleConfig()

    data class MeetMe(val country: MeetMeCountryLocale) : LocaleConfig()
}

/** The locale the chat runs with now. */
data class LocaleSettings(val localeConfig: LocaleConfig)

class LocaleConfigViewer(val current: LocaleSettings)
