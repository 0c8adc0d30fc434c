/*
 * Holds an ad's price text, currency symbol, symbol side, approximate flag and frequency as an
 * immutable Parcelable value. Builder collects the fields with empty or NONE defaults, and build()
 * creates the instance. writeToParcel and the private Parcel constructor must handle the five
 * fields in the same order, or the values read back will be shifted.
 */
package com.ebay.app.common.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Container class for the ad price.
 */
data class AdPrice(
        val priceValue: String,
        val currencySymbol: String,
        val isCurrencySymbolOnLeft: Boolean,
        val isApproxString: Boolean,
        val frequency: PriceFrequency
) : Parcelable {

    /**
     * The labels use m-prefixed names that differ from the property names.
     */
    override fun toString(): String {
        return "AdPrice{" +
                "mPriceString='" + priceValue + '\'' +
                ", mCurrencySymbol='" + currencySymbol + '\'' +
                ", mCurrencySymbolOnLeft=" + isCurrencySymbolOnLeft +
                ", isApprox=" + isApproxString +
                ", frequency=" + frequency +
                '}'
    }

    /**
     * Reads in the order writeToParcel writes; a null string becomes empty, and any nonzero byte
     * becomes true.
     */
    private constructor(parcel: Parcel) : this(
            priceValue = parcel.readString() ?: "",
            currencySymbol = parcel.readString() ?: "",
            isCurrencySymbolOnLeft = parcel.readByte() != 0.toByte(),
            isApproxString = parcel.readByte() != 0.toByte(),
            frequency = PriceFrequency.parse(parcel.readString() ?: "")
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(priceValue)
            writeString(currencySymbol)
            writeByte(if (isCurrencySymbolOnLeft) 1 else 0)
            writeByte(if (isApproxString) 1 else 0)
            // The enum name is written, and PriceFrequency.parse turns it back into the same value
            // on read.
            writeString(frequency.toString())
        }
    }

    /**
     * JvmField exposes CREATOR as a static Java field, which the Android Parcelable machinery
     * looks up by that name.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdPrice> = object : Parcelable.Creator<AdPrice> {
            override fun createFromParcel(source: Parcel): AdPrice {
                return AdPrice(source)
            }

            override fun newArray(size: Int): Array<AdPrice?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Builder {
        private var builderPriceValue: String = ""
        private var builderCurrencySymbolValue: String = ""
        private var builderCurrencySymbolOnLeft: Boolean = false
        private var builderShouldShowApproxString: Boolean = false
        private var builderPriceFrequency: PriceFrequency = PriceFrequency.NONE

        /**
         * A null price turns into an empty string to fit the non-null constructor parameter.
         */
        fun price(price: String?): Builder = apply {
            this.builderPriceValue = price ?: ""
        }

        fun currencySymbol(currencySymbol: String?): Builder = apply {
            this.builderCurrencySymbolValue = currencySymbol ?: ""
        }

        fun symbolOnLeft(symbolOnLeft: Boolean): Builder = apply {
            builderCurrencySymbolOnLeft = symbolOnLeft
        }

        fun showApproxString(showApproxString: Boolean): Builder = apply {
            builderShouldShowApproxString = showApproxString
        }

        fun priceFrequency(priceFrequencyParam : PriceFrequency): Builder = apply {
            builderPriceFrequency = priceFrequencyParam
        }

        /**
         * Any text other than exactly MONTHLY or WEEKLY, including lowercase forms, sets NONE.
         */
        fun priceFrequency(priceFrequencyStringParam: String): Builder = apply {
            builderPriceFrequency = PriceFrequency.parse(priceFrequencyStringParam);
        }

        /**
         * Fields never set keep their defaults, for example Builder().build() gives an empty price
         * and symbol, both flags false and frequency NONE.
         */
        fun build() = AdPrice(
                builderPriceValue,
                builderCurrencySymbolValue,
                builderCurrencySymbolOnLeft,
                builderShouldShowApproxString,
                builderPriceFrequency)
    }
}
