package com.ebay.app.userAccount.views.presenters

import android.view.View
import com.ebay.app.R
import com.ebay.app.common.repositories.UserProfileRepository
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.views.AdListUserProfileView

/**
 * Fills the profile header of an ad list (My Ads, a poster's ads): name, member-since date,
 * picture and reply time of the user; a signed-out user without a poster sees the sign-in
 * suggestion instead. Ratings and verifications are not served by the CAPI profile: hidden.
 */
class AdListUserProfilePresenter(private val view: AdListUserProfileView) : BaseUserProfilePresenter() {

    /** Without a poster (My Ads) the header is the signed-in user's. */
    override val shownUserId: String?
        get() = userId ?: UserAccountManager.getInstance().userId

    /**
     * Loads the profile of the user again (the signed-in user's through the repository refresh);
     * signed out without a poster, shows the sign-in suggestion.
     */
    fun refresh() {
        val id = shownUserId ?: return loadProfile(null)
        val repository = UserProfileRepository.getInstance()
        if (id == UserAccountManager.getInstance().userId) {
            loadProfile(repository.getCurrentUserProfile())
            repository.refresh()
        } else {
            loadProfile(repository.getProfile(id))
        }
    }

    override fun loadProfile(profile: UserProfile?) {
        view.hideRatings()
        view.setSingleVerifiedText("", null, null, null, null, View.GONE)
        view.setVerifiedText("", null, null, null, null, View.GONE)
        view.setCompleteProfileNudge(0, View.GONE, null)
        if (profile == null) {
            showEmpty()
            return
        }
        view.showSignInSuggestion("", View.GONE)
        val name = profile.displayName
        view.setNameText(name ?: "", if (name.isNullOrEmpty()) View.GONE else View.VISIBLE)
        val since = memberSince(view.context, profile.userRegistrationDate)
        view.setMemberSinceText(since ?: "", if (since == null) View.GONE else View.VISIBLE)
        val imageUrl = profile.profileImageUrl
        if (imageUrl.isNullOrEmpty()) {
            view.setHasPlus(false)
        } else {
            view.setUserImageUrl(imageUrl)
        }
        val replyTime = profile.userResponseTimeText
        view.setReplyTimeText(replyTime ?: "", if (replyTime.isNullOrEmpty()) View.GONE else View.VISIBLE)
        view.setReplyRateText("", View.GONE)
        view.setDescriptorDivider1Visibility(View.GONE)
        view.setDescriptorDivider2Visibility(View.GONE)
        view.setDescriptorContainerVisibility(if (replyTime.isNullOrEmpty()) View.GONE else View.VISIBLE)
    }

    private fun showEmpty() {
        view.setNameText("", View.GONE)
        view.setMemberSinceText("", View.GONE)
        view.setDescriptorContainerVisibility(View.GONE)
        if (userId == null && !UserAccountManager.getInstance().isLoggedIn) {
            view.showSignInSuggestion(view.context.getString(R.string.user_profile_sign_in_suggestion), View.VISIBLE)
        } else {
            view.showSignInSuggestion("", View.GONE)
        }
    }
}
