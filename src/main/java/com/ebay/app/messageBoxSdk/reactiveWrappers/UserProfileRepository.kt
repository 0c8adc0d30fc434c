/*
 * Loads a user's profile with a blocking CAPI call inside a Single and maps the raw body to a
 * UserProfile.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.data.ApiService
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.models.mapping.CapiUserProfileMapper
import io.reactivex.Single

/** Users' profiles as the server has them now. */
class UserProfileRepository(private val userAccountManager: UserAccountManager = UserAccountManager.getInstance()) {

    fun getMyProfile(): Single<UserProfile> = getUserProfile(userAccountManager.userId)

    fun getUserProfile(userId: String?): Single<UserProfile> = Single.fromCallable {
        // execute() blocks, so subscribers must run this on a background scheduler, not the main
        // thread.
        val response = ApiService.getInstance().capiService.getUserProfile(userId).execute()
        val raw = response.body()
        // A non-2xx status or an empty body makes check throw an IllegalStateException, which the
        // Single emits as its error.
        check(response.isSuccessful && raw != null) { "Profile of $userId not loaded: ${response.code()}" }
        CapiUserProfileMapper().mapFromRaw(raw)
    }
}
