/*
 * Parcelable ad summary attached to a conversation, with its poster nested as a ConversationUser
 * parcelable. The parcel constructor reads the four strings and then the poster in exactly the
 * order writeToParcel writes them. Changing one order without the other shifts every field.
 */
package com.belrevex.messageBox.models

import android.os.Parcel
import android.os.Parcelable

data class ConversationAd(val identifier: String,
                          val displayPrice: String,
                          val displayTitle: String,
                          val displayImageUrl: String,
                          val poster: ConversationUser) : Parcelable {
    /**
     * Alias that returns identifier under a shorter name.
     */
    val id: String
        get() = identifier

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(ConversationUser::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(identifier)
            writeString(displayPrice)
            writeString(displayTitle)
            writeString(displayImageUrl)
            writeParcelable(poster, flags)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ConversationAd> {
        /**
         * Shared placeholder ad with blank strings and ConversationUser's empty poster.
         */
        val EMPTY: ConversationAd =
                ConversationAdBuilder().run {
                    identifier = ""
                    displayPrice = ""
                    displayTitle = ""
                    displayImageUrl = ""
                    poster = ConversationUser.CREATOR.empty
                    build()
                }

        /**
         * Rebuilds the ad through the parcel constructor, so the read order there must match
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): ConversationAd {
            return ConversationAd(parcel)
        }

        override fun newArray(size: Int): Array<ConversationAd?> {
            return arrayOfNulls(size)
        }
    }
}
