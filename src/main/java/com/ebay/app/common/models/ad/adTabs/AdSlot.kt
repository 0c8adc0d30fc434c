/*
 * Describes an ad slot and carries it through an Android Parcel, writing and then reading its five
 * strings in one fixed order.
 */
package com.ebay.app.common.models.ad.adTabs

import android.os.Parcel
import android.os.Parcelable

data class AdSlot @JvmOverloads constructor(
        val id: String,
        val labelIcon: String = "",
        val labelText: String? = "",
        val targetURL: String = "",
        val analyticsLabel: String = ""): Parcelable {

    /**
     * Write order is labelIcon, labelText, id, targetURL, analyticsLabel; createFromParcel reads
     * by position, so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(labelIcon)
        dest.writeString(labelText)
        dest.writeString(id)
        dest.writeString(targetURL)
        dest.writeString(analyticsLabel)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdSlot> = object : Parcelable.Creator<AdSlot> {
            override fun createFromParcel(source: Parcel): AdSlot {
                val labelIcon = source.readString() ?: ""
                // A null labelText written above comes back as an empty string.
                val labelText = source.readString() ?: ""
                val id = source.readString() ?: ""
                val targetURL = source.readString() ?: ""
                val analyticsLabel = source.readString() ?: ""
                return AdSlot(id, labelIcon, labelText, targetURL, analyticsLabel)
            }
            override fun newArray(size: Int): Array<AdSlot?> = arrayOfNulls(size.coerceAtLeast(0))
        }
    }
}
