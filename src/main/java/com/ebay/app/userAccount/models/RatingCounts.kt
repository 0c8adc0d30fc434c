/*
 * Pairs a required total with per-star counts that may each be null.
 */
package com.ebay.app.userAccount.models

data class RatingCounts(
        val total: Int,
        val ratingsOf1: Int?,
        val ratingsOf2: Int?,
        val ratingsOf3: Int?,
        val ratingsOf4: Int?,
        val ratingsOf5: Int?)
