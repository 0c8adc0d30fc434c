/*
 * Names the eleven A/B test buckets, and equalsAny reports whether this value is among the given
 * ones.
 */
package com.ebay.app.abTesting.firebase

enum class FirebaseBucketName {
    A_ON,
    A_TRACKING,
    B_ON,
    B_TRACKING,
    C_ON,
    C_TRACKING,
    D_ON,
    D_TRACKING,
    E_ON,
    E_TRACKING,
    OFF;

    fun equalsAny(vararg items: FirebaseBucketName) = items.any { it == this }
}
