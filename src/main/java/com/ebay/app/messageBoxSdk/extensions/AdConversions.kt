/*
 * Turns an app Ad into the chat SDK's ConversationAd through a ConversationAdBuilder, with a
 * nested builder for the poster; each missing value becomes an empty string.
 */
package com.ebay.app.messageBoxSdk.extensions

import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationAdBuilder
import com.belrevex.messageBox.models.ConversationUserBuilder
import com.ebay.app.common.models.ad.Ad

/**
 * The app's ads as the chat shows them.
 */
object AdConversions {

    @JvmStatic
    fun toConversationAd(ad: Ad): ConversationAd = ConversationAdBuilder().run {
        identifier = ad.id ?: ""
        // Value 5 with symbol € on the left gives "€5" and on the right "5 €"; an empty value
        // gives "".
        displayPrice = ad.adPrice?.let { price ->
            if (price.priceValue.isEmpty()) "" else if (price.isCurrencySymbolOnLeft) price.currencySymbol + price.priceValue
            else price.priceValue + " " + price.currencySymbol
        } ?: ""
        displayTitle = ad.title ?: ""
        displayImageUrl = ad.pictures?.firstListUrl ?: ""
        poster = ConversationUserBuilder().run {
            identifier = ad.userId ?: ""
            name = ad.posterContactName ?: ""
            build()
        }
        build()
    }
}
