package com.ebay.app.userAccount.views.presenters

import android.content.Context
import com.ebay.app.R
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.ObservableRepository
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.userAccount.models.UserProfile
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Presents one user's profile: the profile of [shownUserId] comes from UserProfileRepository, now
 * when it is cached, from the cache when the view attaches, or when it has loaded (while the view
 * is attached).
 */
abstract class BaseUserProfilePresenter : ObservableRepository.Listener<UserProfile> {

    var userId: String? = null
        private set

    /** A picture chosen on this device for the profile, not uploaded yet. */
    var profileImageFile: File? = null

    /** The ad whose poster is shown, once [setAd] has been called. */
    var ad: Ad? = null
        private set

    fun setAd(ad: Ad) {
        this.ad = ad
        setUserId(UserProfileRepository.getUserId(ad))
    }

    fun setUserId(userId: String?) {
        this.userId = userId
        loadProfile(if (userId == null) null else UserProfileRepository.getInstance().getProfile(userId))
    }

    /** The user whose profile is shown. */
    protected open val shownUserId: String?
        get() = userId

    /** Shows the profile; null while it is not loaded (or nobody is signed in). */
    abstract fun loadProfile(profile: UserProfile?)

    open fun onAttach() {
        val repository = UserProfileRepository.getInstance()
        repository.addListener(this)
        // An answer that arrived before the view attached is only in the cache.
        shownUserId?.let { repository.getProfile(it) }?.let { loadProfile(it) }
    }

    open fun onDetach() {
        UserProfileRepository.getInstance().removeListener(this)
    }

    override fun onItemChanged(id: String?, item: UserProfile?) {
        if (id != null && id == shownUserId) {
            loadProfile(item)
        }
    }

    /** "Member since March 2019" from the profile's registration date (yyyy-MM-dd…), or null. */
    protected fun memberSince(context: Context, registrationDate: String?): String? {
        if (registrationDate == null || registrationDate.length < 10) {
            return null
        }
        return try {
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(registrationDate.substring(0, 10)) ?: return null
            context.getString(R.string.user_profile_member_since, SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date))
        } catch (e: ParseException) {
            null
        }
    }
}
