/*
 * Builds an Ad from one raw home-feed ad. mapFromRaw makes a fresh Ad and marks it as having no
 * listing fee. It then fills the title and ids, price, a single picture, features and special ad
 * type in turn, each step writing separate fields. appConfig supplies only the image-URL key.
 */
package com.ebay.app.common.models.mapping

import android.text.Html

import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.data.RawMapper
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AdPictureList
import com.ebay.app.common.models.SupportedCurrency
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.RawPapiHomeFeedAd

class PapiHomeFeedAdMapper(val appConfig: AppConfig = AppConfig.getInstance())
    : RawMapper<Ad, RawPapiHomeFeedAd> {

    companion object {
        private const val DEFAULT_STRING = ""
    }

    override fun mapFromRaw(rawAd: RawPapiHomeFeedAd): Ad {
        val ad = Ad()

        ad.adHasListingFee = false
        mapBasicAdInfo(rawAd, ad)
        mapPriceData(rawAd, ad)
        mapPictureUrl(rawAd, ad)
        mapFeatures(rawAd, ad)
        mapSpecialAdType(rawAd, ad)

        return ad
    }

    private fun mapFeatures(ad: RawPapiHomeFeedAd, ad1: Ad) {
        ad.features?.let {
            ad1.addActiveFeatures(it)
        }
    }

    private fun mapPictureUrl(ad: RawPapiHomeFeedAd, ad1: Ad) {
        val pictures = AdPictureList()
        val picture = AdPicture()

        // Every ad gets exactly one picture, with pictureUrl stored as given under the configured
        // key, even when the feed sends no URL.
        picture.imageUrls[appConfig.getImageUrlKey()] = ad.pictureUrl
        pictures.add(picture)

        ad1.pictures = pictures
    }

    private fun mapBasicAdInfo(ad: RawPapiHomeFeedAd, ad1: Ad) {
        ad.title?.takeUnless { it.isBlank() }?.let {
            // The title is HTML-decoded, so entities become plain characters. A null or blank
            // title leaves the Ad's title as it was.
            ad1.title = Html.fromHtml(it).toString()
        }
        ad1.id = ad.id
        ad1.userId = ad.userId
    }

    private fun mapPriceData(ad: RawPapiHomeFeedAd, ad1: Ad) {
        val price = ad.price

        if (price != null) {
            // Price type and amount
            ad1.priceValue = price.amount?.toString() ?: DEFAULT_STRING
            ad1.priceType = price.type?.toString() ?: DEFAULT_STRING
            ad1.highestPriceValue = price.highestPrice?.toString() ?: DEFAULT_STRING

            // Currency
            ad1.currencyCode = price.currency?.takeIf { !it.isBlank() } ?: SupportedCurrency.getDefaultCurrencyCode()
        } else {
            // With no price block, only the currency is set; the price fields keep the Ad's
            // defaults.
            ad1.currencyCode = SupportedCurrency.getDefaultCurrencyCode()
        }
    }

    private fun mapSpecialAdType(ad: RawPapiHomeFeedAd, ad1: Ad) {
        ad.specialAdType?.let {
            // Enum valueOf throws IllegalArgumentException if the raw value's text does not
            // exactly name a SpecialAdType constant.
            ad1.specialAdType = Ad.SpecialAdType.valueOf(it.toString())
        }
    }
}
