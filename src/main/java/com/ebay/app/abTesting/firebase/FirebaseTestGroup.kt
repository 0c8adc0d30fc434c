package com.ebay.app.abTesting.firebase

/**
 * A Firebase A/B bucket together with its tracking values.
 *
 * @param bucket The name of the bucket
 * @param abLabel String that denotes the experience for this user as part of the A/B test.
 */
data class FirebaseTestGroup(
    val bucket: FirebaseBucketName,
    val abLabel: String = "",
    val ptg: String = "",
    val channelId: String = "",
    val testId: FirebaseTestId = FirebaseTestId.EMPTY
)
