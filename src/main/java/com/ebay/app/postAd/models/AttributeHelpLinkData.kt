/*
 * Holds three string resource ids, for the title, description and link of an attribute's help
 * text, and makes them Parcelable. writeToParcel and the Parcel constructor must keep the same
 * title, description, link order. The values are read back by position as plain ints, so swapping
 * them would silently mix up the resources.
 */
package com.ebay.app.postAd.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

/**
 * Holds the string resources of an attribute's help link: its title, description and link.
 */
data class AttributeHelpLinkData(@StringRes val helpStringTitleRes: Int, @StringRes val helpStringDescriptionRes: Int, @StringRes val helpLinkRes: Int) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(helpStringTitleRes)
        parcel.writeInt(helpStringDescriptionRes)
        parcel.writeInt(helpLinkRes)
    }

    /**
     * Returns 0 because only ints are written and no file descriptors are involved.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttributeHelpLinkData> {
        override fun createFromParcel(parcel: Parcel): AttributeHelpLinkData {
            return AttributeHelpLinkData(parcel)
        }

        override fun newArray(size: Int): Array<AttributeHelpLinkData?> {
            return arrayOfNulls(size)
        }
    }

}
