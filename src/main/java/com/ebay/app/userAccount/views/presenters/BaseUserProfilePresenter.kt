package com.ebay.app.userAccount.views.presenters

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.ObservableRepository
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.userAccount.models.UserProfile
import java.io.File

/**
 * Presents one user's profile: the profile of [userId] comes from UserProfileRepository, now when
 * it is cached, or when it has loaded (while the view is attached).
 */
abstract class BaseUserProfilePresenter : ObservableRepository.Listener<UserProfile> {

    var userId: String? = null
        private set

    /** A picture chosen on this device for the profile, not uploaded yet. */
    var profileImageFile: File? = null

    fun setAd(ad: Ad) {
        setUserId(UserProfileRepository.getUserId(ad))
    }

    fun setUserId(userId: String?) {
        this.userId = userId
        loadProfile(if (userId == null) null else UserProfileRepository.getInstance().getProfile(userId))
    }

    /** Shows the profile; null while it is not loaded (or nobody is signed in). */
    abstract fun loadProfile(profile: UserProfile?)

    open fun onAttach() {
        UserProfileRepository.getInstance().addListener(this)
    }

    open fun onDetach() {
        UserProfileRepository.getInstance().removeListener(this)
    }

    override fun onItemChanged(id: String?, item: UserProfile?) {
        if (id != null && id == userId) {
            loadProfile(item)
        }
    }
}
