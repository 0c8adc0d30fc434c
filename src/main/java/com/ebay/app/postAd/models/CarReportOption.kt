/*
 * Pairs a CarReportOptionId with a PurchasableFeature and makes the pair Parcelable. The option id
 * is written as its enum ordinal and rebuilt by indexing values(), so reordering the enum changes
 * which id a parcel written earlier turns back into. The feature follows as a nested Parcelable.
 * equals and hashCode both use the two fields.
 */
package com.ebay.app.postAd.models

import android.os.Parcel
import android.os.Parcelable
import com.ebay.app.featurePurchase.models.PurchasableFeature

class CarReportOption(val optionId: CarReportOptionId, val feature: PurchasableFeature = PurchasableFeature()) : Parcelable {
    /**
     * Reads fields in the order writeToParcel wrote them: the ordinal first, then the feature,
     * loaded with PurchasableFeature's class loader.
     */
    private constructor(parcel: Parcel) : this(
            optionId = CarReportOptionId.values()[parcel.readInt()],
            feature = parcel.readParcelable<Parcelable>(PurchasableFeature::class.java.classLoader) as PurchasableFeature
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(optionId.ordinal)
        parcel.writeParcelable(feature, flags)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarReportOption) return false
        if (optionId != other.optionId) return false
        if (feature != other.feature) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines both fields with the usual 31 multiplier, so equal objects under equals give
        // equal hashes.
        var result = optionId.hashCode()
        result = 31 * result + feature.hashCode()
        return result
    }

    override fun toString(): String {
        return "CarReportOption(optionId=$optionId, feature=$feature)"
    }

    companion object {

        private val defaultOption = CarReportOption(CarReportOptionId.NONE)

        @JvmField
        val CREATOR: Parcelable.Creator<CarReportOption> = object : Parcelable.Creator<CarReportOption> {
            override fun createFromParcel(parcel: Parcel): CarReportOption {
                return CarReportOption(parcel)
            }

            override fun newArray(size: Int): Array<CarReportOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
