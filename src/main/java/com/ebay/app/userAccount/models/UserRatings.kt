/*
 * Holds a user's average rating together with per-star rating counts.
 */
package com.ebay.app.userAccount.models

data class UserRatings(
        val averageRating: Float,
        val ratingCounts: RatingCounts
)
