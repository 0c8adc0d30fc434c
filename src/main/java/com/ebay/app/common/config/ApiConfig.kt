/*
 * Records which ApiType backend serves each remote feature, as 25 immutable values. equals,
 * hashCode and toString are written by hand over every field, in constructor order. A new field
 * must be added to all three. Otherwise two configs that differ only in that field would compare
 * equal and hash alike, and the field would not show when printed. The companion holds a private
 * default config.
 */
package com.ebay.app.common.config

import com.ebay.app.common.config.ApiConfig.ApiType.CAPI
import com.ebay.app.common.config.ApiConfig.ApiType.MAPI

/**
 * Every parameter is a non-null ApiType, so no feature can be left unset; a caller must name a
 * backend for each of the 25.
 */
class ApiConfig(
    val category: ApiType,
    val categorySuggestions: ApiType,
    val location: ApiType,
    val locationSuggestions: ApiType,
    val nearestLocation: ApiType,
    val postAd: ApiType,
    val savedSearches: ApiType,
    val searchAds: ApiType,
    val userAds: ApiType,
    val userAdDetails: ApiType,
    val adDetails: ApiType,
    val login: ApiType,
    val accountActivation: ApiType,
    val watchlist: ApiType,
    val subscribeToNotifications: ApiType,
    val unsubscribeToNotifications: ApiType,
    val myProfile: ApiType,
    val publicProfile: ApiType,
    val updateMyProfile: ApiType,
    val editMyProfile: ApiType,
    val searchSuggestions: ApiType,
    val ads: ApiType,
    val adCounters: ApiType,
    val registerNewUser: ApiType,
    val notificationCenter: ApiType,
) {
    /**
     * Enum values compare by identity, so the field checks in equals are plain reference checks.
     * The default config uses only CAPI and MAPI; nothing shown here selects PAPI.
     */
    enum class ApiType {
        CAPI,
        PAPI,
        MAPI,
    }

    /**
     * The identity check is a fast path. After it, any object that is not an ApiConfig is
     * rejected, and the fields are compared one by one, returning false at the first difference.
     * For example, two configs that differ only in login stop at that check without comparing
     * later fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiConfig) return false
        // The checks follow constructor order, which changes only how early a mismatch returns,
        // never the result.
        if (category != other.category) return false
        if (categorySuggestions != other.categorySuggestions) return false
        if (location != other.location) return false
        if (locationSuggestions != other.locationSuggestions) return false
        if (nearestLocation != other.nearestLocation) return false
        if (postAd != other.postAd) return false
        if (savedSearches != other.savedSearches) return false
        if (searchAds != other.searchAds) return false
        if (userAds != other.userAds) return false
        if (userAdDetails != other.userAdDetails) return false
        if (adDetails != other.adDetails) return false
        if (login != other.login) return false
        if (accountActivation != other.accountActivation) return false
        if (watchlist != other.watchlist) return false
        if (subscribeToNotifications != other.subscribeToNotifications) return false
        if (unsubscribeToNotifications != other.unsubscribeToNotifications) return false
        if (myProfile != other.myProfile) return false
        if (publicProfile != other.publicProfile) return false
        if (updateMyProfile != other.updateMyProfile) return false
        if (editMyProfile != other.editMyProfile) return false
        if (searchSuggestions != other.searchSuggestions) return false
        if (ads != other.ads) return false
        if (adCounters != other.adCounters) return false
        if (registerNewUser != other.registerNewUser) return false
        return notificationCenter == other.notificationCenter
    }

    /**
     * Folds the 25 field hashes left to right as result*31+next, wrapping silently on Int
     * overflow. With two fields hashing to 1 and 2, the fold gives 1*31+2 = 33. Enum hashCode is
     * inherited from Object and is identity based. The result is therefore consistent within one
     * process but can differ between runs, so it must not be persisted.
     */
    override fun hashCode(): Int {
        var result = category.hashCode()
        result = result * 31 + categorySuggestions.hashCode()
        result = result * 31 + location.hashCode()
        result = result * 31 + locationSuggestions.hashCode()
        result = result * 31 + nearestLocation.hashCode()
        result = result * 31 + postAd.hashCode()
        result = result * 31 + savedSearches.hashCode()
        result = result * 31 + searchAds.hashCode()
        result = result * 31 + userAds.hashCode()
        result = result * 31 + userAdDetails.hashCode()
        result = result * 31 + adDetails.hashCode()
        result = result * 31 + login.hashCode()
        result = result * 31 + accountActivation.hashCode()
        result = result * 31 + watchlist.hashCode()
        result = result * 31 + subscribeToNotifications.hashCode()
        result = result * 31 + unsubscribeToNotifications.hashCode()
        result = result * 31 + myProfile.hashCode()
        result = result * 31 + publicProfile.hashCode()
        result = result * 31 + updateMyProfile.hashCode()
        result = result * 31 + editMyProfile.hashCode()
        result = result * 31 + searchSuggestions.hashCode()
        result = result * 31 + ads.hashCode()
        result = result * 31 + adCounters.hashCode()
        result = result * 31 + registerNewUser.hashCode()
        result = result * 31 + notificationCenter.hashCode()
        return result
    }

    /**
     * Lists every field as name=value in constructor order, using enum names such as CAPI, so the
     * output shows the backend chosen for each feature.
     */
    override fun toString(): String =
        "ApiConfig(" +
            "category=$category, " +
            "categorySuggestions=$categorySuggestions, " +
            "location=$location, " +
            "locationSuggestions=$locationSuggestions, " +
            "nearestLocation=$nearestLocation, " +
            "postAd=$postAd, " +
            "savedSearches=$savedSearches, " +
            "searchAds=$searchAds, " +
            "userAds=$userAds, " +
            "userAdDetails=$userAdDetails, " +
            "adDetails=$adDetails, " +
            "login=$login, " +
            "accountActivation=$accountActivation, " +
            "watchlist=$watchlist, " +
            "subscribeToNotifications=$subscribeToNotifications, " +
            "unsubscribeToNotifications=$unsubscribeToNotifications, " +
            "myProfile=$myProfile, " +
            "publicProfile=$publicProfile, " +
            "updateMyProfile=$updateMyProfile, " +
            "editMyProfile=$editMyProfile, " +
            "searchSuggestions=$searchSuggestions, " +
            "ads=$ads, " +
            "adCounters=$adCounters, " +
            "registerNewUser=$registerNewUser, " +
            "notificationCenter=$notificationCenter" +
            ")"

    companion object {
        /**
         * Built once when the companion is initialised. Every feature points at CAPI except
         * notificationCenter, which points at MAPI.
         */
        private val defaultConfig: ApiConfig =
            ApiConfig(
                category = CAPI,
                categorySuggestions = CAPI,
                location = CAPI,
                locationSuggestions = CAPI,
                nearestLocation = CAPI,
                postAd = CAPI,
                savedSearches = CAPI,
                searchAds = CAPI,
                userAds = CAPI,
                userAdDetails = CAPI,
                adDetails = CAPI,
                login = CAPI,
                accountActivation = CAPI,
                watchlist = CAPI,
                subscribeToNotifications = CAPI,
                unsubscribeToNotifications = CAPI,
                myProfile = CAPI,
                publicProfile = CAPI,
                updateMyProfile = CAPI,
                editMyProfile = CAPI,
                searchSuggestions = CAPI,
                ads = CAPI,
                adCounters = CAPI,
                registerNewUser = CAPI,
                notificationCenter = MAPI,
            )
    }
}
