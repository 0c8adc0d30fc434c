/*
 * Decides whether the PayPal nudge should show in My Ads, acting as an AdInterface whose pause,
 * resume and destroy do nothing. Its dependencies default to app singletons but can be passed in.
 * When no current profile is cached, shouldBeDisplayed requests one and returns false. Once the
 * callback gets a non-null profile, it posts ProfileLoadedEvent, so a later call can decide from
 * the loaded profile.
 */
package com.ebay.app.common.models

import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.events.ProfileLoadedEvent
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.common.utils.AppEnvironment
import com.ebay.app.common.utils.UserProfileCallback
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.models.UserProfile

import org.greenrobot.eventbus.EventBus

class MyAdsPaypalNudge @JvmOverloads constructor(
        val instance: AppConfig = AppConfig.getInstance(),
        val userProfileRepository: UserProfileRepository = UserProfileRepository.getInstance(),
        val appSettings: AppEnvironment = AppEnvironment.getInstance(),
        val userManager: UserAccountManager = UserAccountManager.getInstance()
) : AdInterface {
    override fun pause() {}

    override fun resume() {}

    override fun destroy() {}

    override fun getAdProvider() = AdInterface.AdProvider.MY_ADS_PAYPAL_NUDGE

    var dismissed = false

    fun shouldBeDisplayed(): Boolean {
        val profile: UserProfile? = userProfileRepository.getCurrentUserProfile()
        if (profile == null) {
            requestMyProfile()
            return false
        }
        // The nudge shows only when the config switch is on, the user is logged in and
        // isP2pPaypalLinked is false.
        return instance.getPaypalNudgeConfig().isEnabled() && userManager.isLoggedIn() && !profile.isP2pPaypalLinked()
    }

    private fun requestMyProfile() {
        // The callback is held in a plain field, so the request is always made.
        userProfileRepository.requestUserProfile(profileCallback)
    }

    // Announces a loaded profile so listeners can re-evaluate the nudge
    private val profileCallback: UserProfileCallback<UserProfile> =
            UserProfileCallback { profile ->
                if (profile != null) {
                    EventBus.getDefault().post(ProfileLoadedEvent())
                }
            }

}
