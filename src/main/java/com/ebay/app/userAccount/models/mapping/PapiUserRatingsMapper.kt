/*
 * Maps a parsed ratings payload into the UserRatings model so it can serve as an RxJava mapping
 * function. The average is copied as is, and the nested counts are converted field by field.
 */
package com.ebay.app.userAccount.models.mapping

import com.ebay.app.userAccount.models.RatingCounts
import com.ebay.app.userAccount.models.UserRatings
import com.ebay.app.userAccount.models.raw.RawRatingCounts
import com.ebay.app.userAccount.models.raw.RawUserRatings
import io.reactivex.functions.Function

class PapiUserRatingsMapper : Function<RawUserRatings, UserRatings> {
    override fun apply(raw: RawUserRatings): UserRatings {
        return UserRatings(
                raw.averageRating,
                rawRatingCountsToRatingCounts(raw.ratingCounts))
    }

    /**
     * Counts are passed by position: the total, then the one- through five-star counts, so their
     * order must match the RatingCounts constructor.
     */
    private fun rawRatingCountsToRatingCounts(raw: RawRatingCounts): RatingCounts {
        return RatingCounts(raw.total,
                raw.ratingsOf1,
                raw.ratingsOf2,
                raw.ratingsOf3,
                raw.ratingsOf4,
                raw.ratingsOf5)
    }
}
