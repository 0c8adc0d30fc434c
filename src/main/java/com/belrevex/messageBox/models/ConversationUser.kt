/*
 * Parcelable conversation participant made of an id, a name and an image URL, written as three
 * strings and read back in the same order. The companion is the parcel creator and also holds
 * ready-made users.
 */
package com.belrevex.messageBox.models

import android.os.Parcel
import android.os.Parcelable

data class ConversationUser(val identifier: String,
                            internal val name: String,
                            internal val imageUrl: String) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(identifier)
            writeString(name)
            writeString(imageUrl)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ConversationUser> {
        val anonymous = ConversationUserBuilder().build()
        val unknown = ConversationUserBuilder().build()
        /**
         * Built directly rather than through the builder, so all three fields are blank strings.
         */
        val empty = ConversationUser("", "", "")

        override fun createFromParcel(parcel: Parcel): ConversationUser {
            return ConversationUser(parcel)
        }

        override fun newArray(size: Int): Array<ConversationUser?> {
            return arrayOfNulls(size)
        }
    }
}
