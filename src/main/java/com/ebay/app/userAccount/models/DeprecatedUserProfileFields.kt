/*
 * Holds a user's logos and pictures, with no logos and an empty picture list by default.
 */
package com.ebay.app.userAccount.models

class DeprecatedUserProfileFields {
    var userLogos: UserLogos? = null
    var pictures: List<UserPicture> = listOf()
}
