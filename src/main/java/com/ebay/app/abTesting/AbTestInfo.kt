package com.ebay.app.abTesting

/**
 * An A/B test as analytics reads it: whether the user is in one of its groups, and the label of
 * that group.
 */
interface AbTestInfo {
    fun isInAnyTestGroup(): Boolean

    fun abLabel(): String
}
