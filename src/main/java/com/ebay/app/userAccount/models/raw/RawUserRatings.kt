/*
 * Gson model for a ratings response: the average rating plus nested per-star counts.
 */
package com.ebay.app.userAccount.models.raw

import com.google.gson.annotations.SerializedName

data class RawUserRatings(
        @SerializedName("averageRating")
        val averageRating: Float,
        @SerializedName("ratingCounts")
        val ratingCounts: RawRatingCounts
)
