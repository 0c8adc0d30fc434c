/*
 * Models a policy the user must see, with its title, description, text lines and an acceptance
 * flag, and carries it through Android Parcels. The parcel constructor reads the fields in the
 * same order that writeToParcel writes them. The methods accept, decline and equalsPolicy work on
 * copies that differ only in the flag.
 */
package com.ebay.app.common.categories.models

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class PolicyRequired(
    val title: String,
    val description: String,
    val policyTexts: List<String>,
    val accepted: Boolean
) : Parcelable {

    /**
     * Null strings or a null list from the parcel become empty. A parcel written with missing data
     * therefore yields an instance that isValid rejects.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.createStringArrayList().orEmpty(),
        parcel.readByte() != 0.toByte()
    )

    val isValid: Boolean
        get() = !TextUtils.isEmpty(title) && !TextUtils.isEmpty(description) && policyTexts.isNotEmpty()

    fun equalsPolicy(policyRequired: PolicyRequired?): Boolean {
        // The argument is copied with this instance's flag, so policies with the same texts
        // compare equal whatever their accepted values are; null gives false.
        return policyRequired != null && this == policyRequired.copy(accepted = accepted)
    }

    fun accept(): PolicyRequired = copy(accepted = true)

    fun decline(): PolicyRequired = copy(accepted = false)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeStringList(policyTexts)
        parcel.writeByte(if (accepted) 1 else 0)
    }

    override fun describeContents(): Int = 0

    // The accepted flag contributes 1 or 0 to the hash.
    override fun hashCode(): Int =
        ((title.hashCode() * 31 + description.hashCode()) * 31 + policyTexts.hashCode()) * 31 +
            if (accepted) 1 else 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PolicyRequired> = object : Parcelable.Creator<PolicyRequired> {
            override fun createFromParcel(parcel: Parcel): PolicyRequired = PolicyRequired(parcel)

            override fun newArray(size: Int): Array<PolicyRequired?> = Array(size) { null }
        }
    }
}
