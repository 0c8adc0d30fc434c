/*
 * Listens on the main thread, while attached, for the sticky ad details event and hands its ad to
 * the base presenter. It fills the profile view when the base class supplies a profile. A missing
 * profile hides every row and skips the fade-in; otherwise each row is shown or hidden depending
 * on whether the profile carries that value.
 */
package com.ebay.app.common.adDetails.views.presenters

import com.ebay.app.R
import com.ebay.app.common.adDetails.events.AdDetailsEvent
import com.ebay.app.common.adDetails.views.AdDetailsUserProfileView
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.views.presenters.BaseUserProfilePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The poster's profile on the ad details page: binds the ad of the sticky AdDetailsEvent and shows
 * its poster's name, active ads, member-since date, ratings, verification, PayPal and reply time
 * once the profile has loaded; then the view fades in.
 */
class AdDetailsUserProfilePresenter(private val view: AdDetailsUserProfileView) : BaseUserProfilePresenter() {

    override fun onAttach() {
        super.onAttach()
        // EventBus throws if the same subscriber registers twice, so repeated attaches check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * Sticky delivery hands over the last posted event on registration, so an ad announced before
     * attach still arrives. An event without an ad is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: AdDetailsEvent) {
        event.ad?.let { setAd(it) }
    }

    override fun loadProfile(profile: UserProfile?) {
        // The placeholder image is loaded first, in both the null case and the filled case.
        view.loadPlaceholderImage()
        if (profile == null) {
            view.hideName()
            view.hideUserAdCount()
            view.hideMemberSince()
            view.hideRatings()
            view.hideVerification()
            view.hidePaypalLinked()
            view.hideResponseTime()
            return
        }
        val name = profile.getDisplayName(ad)
        if (name.isNullOrEmpty()) view.hideName() else view.setDisplayName(name)
        val adCount = profile.activeAdCount
        if (adCount == null) view.hideUserAdCount() else view.setAdCount(adCount)
        val since = memberSince(view.context, profile.userRegistrationDate)
        if (since == null) view.hideMemberSince() else view.setMemberSince(since)
        val ratings = profile.userRatings
        if (ratings == null) view.hideRatings() else view.setRatings(ratings.averageRating, ratings.ratingCounts.total)
        // acceptsPaypal is checked before emailVerified, so a profile with both flags true shows
        // only the first branch's text and badge.
        when {
            profile.acceptsPaypal -> {
                view.setVerificationText(view.context.getString(R.string.user_profile_paypal_verified))
                view.showPaypalVerification()
            }
            profile.emailVerified -> {
                view.setVerificationText(view.context.getString(R.string.user_profile_email_verified))
                view.showEmailVerification()
            }
            else -> view.hideVerification()
        }
        if (profile.isP2pPaypalLinked) view.showPaypalLinked() else view.hidePaypalLinked()
        val responseTime = profile.userResponseTimeText
        if (responseTime.isNullOrEmpty()) view.hideResponseTime() else view.showResponseTime(responseTime)
        // Reached only when a profile was given.
        view.fadeIn()
    }
}
