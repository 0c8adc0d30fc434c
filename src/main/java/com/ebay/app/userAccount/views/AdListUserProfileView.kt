/*
 * Builds the profile header shown above an ad list. It inflates a layout and exposes setters that
 * the AdListUserProfilePresenter assigned in createPresenter uses to fill the name, picture,
 * ratings, verified and reply descriptors, sign-in prompt and complete-profile nudge. setAd,
 * setUserId and refresh only forward to that presenter. While its window is visible, the view is
 * registered on the default EventBus and receives sticky AppEvent scroll updates. Those updates
 * fade and scale header parts according to how far the list has scrolled.
 */
package com.ebay.app.userAccount.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ebay.app.R
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.events.AppEvent
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.CubicBezierInterpolator
import com.ebay.app.common.utils.DeviceUtils
import com.ebay.app.common.utils.extensions.setVisibleOrGone
import com.ebay.app.common.views.TextWithImagesView
import com.ebay.app.userAccount.views.presenters.AdListUserProfilePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AdListUserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseUserProfileView(context, attrs, defStyleAttr) {

    /**
     * Curves for the scroll effect in onEvent: interpolator1 is reused with a different
     * startAt/endAt window for each text block, interpolator2 drives the picture's alpha and
     * interpolator3 its scale.
     */
    private val interpolator1 = CubicBezierInterpolator(0f, 0.2f, 1f, 0f)
    private val interpolator2 = CubicBezierInterpolator(0.3f, 1f, 1f, 0f)
    private val interpolator3 = CubicBezierInterpolator(0.35f, 0.65f, 1f, 0f)

    init {
        // Inflated with attachToRoot true, so every findViewById below resolves against this
        // layout's children.
        LayoutInflater.from(context).inflate(R.layout.ad_list_user_profile, this, true)
    }

    /**
     * visibility is an Android View constant (VISIBLE, INVISIBLE or GONE) and is applied
     * unchanged; the other setters that take a visibility follow the same rule.
     */
    fun setNameText(name: String, visibility: Int) {
        findViewById<TextView>(R.id.userProfileNameView).text = name
        findViewById<TextView>(R.id.userProfileNameView).visibility = visibility
    }

    /**
     * Same effect as setHasPlus: it toggles the badge on the profile picture.
     */
    fun setUserImagePlus(hasPlus: Boolean) {
        findViewById<UserProfileImageView>(R.id.userProfileImage).hasPlus = hasPlus
    }

    fun setUserIcon(icon: Drawable) {
        findViewById<UserProfileImageView>(R.id.userProfileImage).image = icon
    }

    fun setUserImageUrl(imageUrl: String) {
        // UserProfileImageView's setter also updates the badge, so a URL set here hides the plus
        // badge.
        findViewById<UserProfileImageView>(R.id.userProfileImage).userImageUrl = imageUrl
    }

    fun setImageClickListener(listener: View.OnClickListener) {
        findViewById<UserProfileImageView>(R.id.userProfileImage).setOnClickListener(listener)
    }

    fun clearImageClickListener() {
        findViewById<UserProfileImageView>(R.id.userProfileImage).setOnClickListener(null)
    }

    /** Whether tapping the picture may change it; My Ads shows the header read-only. */
    fun setEditable(editable: Boolean) {
        // Only false changes anything; passing true keeps whatever click listener is already set.
        if (!editable) clearImageClickListener()
    }

    fun setMemberSinceText(memberSince: String, visibility: Int) {
        findViewById<TextView>(R.id.userProfileMemberSinceView).text = memberSince
        findViewById<TextView>(R.id.userProfileMemberSinceView).visibility = visibility
    }

    /**
     * Hides the same two views that setRatings shows again.
     */
    fun hideRatings() {
        findViewById<RatingBar>(R.id.userProfileRatingBarView).setVisibleOrGone(false)
        findViewById<TextView>(R.id.userProfileRatingsNumberView).setVisibleOrGone(false)
    }

    fun setRatings(ratingsAverage: Float, ratingsCount: Int) {
        findViewById<TextView>(R.id.userProfileRatingsNumberView).apply {
            // The count chooses the plural form and is also the format argument, so 1 gives the
            // singular string and 5 the plural one.
            text = resources.getQuantityString(R.plurals.user_profile_ratings_count, ratingsCount, ratingsCount)
            setVisibleOrGone(true)
        }
        findViewById<RatingBar>(R.id.userProfileRatingBarView).apply {
            rating = ratingsAverage
            setVisibleOrGone(true)
        }
    }

    fun setSingleVerifiedText(text: String, icon1: Drawable?, icon2: Drawable?, icon3: Drawable?, icon4: Drawable?, visibility: Int) {
        findViewById<TextWithImagesView>(R.id.userProfileSingleVerifiedTextView).apply {
            label = text
            textIcon1 = icon1
            textIcon2 = icon2
            textIcon3 = icon3
            textIcon4 = icon4
            setVisibility(visibility)
        }

        // The separate icon beside the label shares the label's visibility.
        findViewById<ImageView>(R.id.userProfileSingleVerifiedIconView).visibility = visibility
    }

    fun setReplyRateText(replyRateText: String, visibility: Int) {
        findViewById<ProfileDescriptorView>(R.id.userProfileReplyRateView).apply {
            text = replyRateText
            setVisibility(visibility)
        }
    }

    /**
     * Dividers are toggled independently of the descriptors, so the caller decides which dividers
     * sit between visible entries.
     */
    fun setDescriptorDivider1Visibility(visibility: Int) {
        findViewById<View>(R.id.user_profile_descriptor_divider_1).visibility = visibility
    }

    fun setReplyTimeText(replyTimeText: String, visibility: Int) {
        findViewById<ProfileDescriptorView>(R.id.userProfileReplyTimeView).apply {
            text = replyTimeText
            setVisibility(visibility)
        }
    }

    fun setDescriptorDivider2Visibility(visibility: Int) {
        findViewById<View>(R.id.user_profile_descriptor_divider_2).visibility = visibility
    }

    fun setVerifiedText(verifiedText: String, icon1: Drawable?, icon2: Drawable?, icon3: Drawable?, icon4: Drawable?, visibility: Int) {
        findViewById<ProfileDescriptorView>(R.id.userProfileVerifiedView).apply {
            text = verifiedText
            textIcon1 = icon1
            textIcon2 = icon2
            textIcon3 = icon3
            textIcon4 = icon4
            setVisibility(visibility)
        }
    }

    fun setDescriptorContainerVisibility(visibility: Int) {
        findViewById<ConstraintLayout>(R.id.userProfileDescriptorContainerView).visibility = visibility
    }

    fun showSignInSuggestion(suggestionText: String, visibility: Int) {
        // Only a VISIBLE prompt hides the profile details and the nudge, so the prompt stands
        // alone; other values leave those views unchanged and affect only the sign-in views.
        if (visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.userProfileNameView).visibility = View.GONE
            findViewById<TextView>(R.id.userProfileMemberSinceView).visibility = View.GONE
            findViewById<ImageView>(R.id.userProfileSingleVerifiedIconView).visibility = View.GONE
            findViewById<TextWithImagesView>(R.id.userProfileSingleVerifiedTextView).visibility = View.GONE
            findViewById<View>(R.id.userProfileUpdateNudgeDividerView).visibility = View.GONE
            findViewById<CompleteProfileNudgeView>(R.id.userProfileCompleteProfileNudgeView).visibility = View.GONE
        }

        findViewById<TextView>(R.id.userProfileSignInSuggestionView).text = suggestionText
        findViewById<TextView>(R.id.userProfileSignInSuggestionView).visibility = visibility
        findViewById<Button>(R.id.userProfileSignInButton).visibility = visibility

        // Replaces any earlier listener on each call. A tap sends the analytics event first, then
        // opens login only if the context resolves to a base activity; otherwise nothing opens.
        findViewById<Button>(R.id.userProfileSignInButton).setOnClickListener {
            AnalyticsTracker()
                .prepare()
                .setLabel("SignIn")
                .setCategory("MyAds")
                .sendEvent("LoginRegChoice")
            DeviceUtils.getBaseActivity(context)?.gotoLoginActivity(null, null)
        }
    }

    /**
     * The cast holds because createPresenter assigns an AdListUserProfilePresenter.
     */
    fun refresh() {
        (presenter as AdListUserProfilePresenter).refresh()
    }

    /* Complete profile nudge */

    fun setCompleteProfileNudge(progress: Int, visibility: Int, onClickListener: View.OnClickListener?) {
        // The divider and the nudge share one visibility. progress sets how many nudge segments
        // are masked, and a null listener removes click handling.
        findViewById<View>(R.id.userProfileUpdateNudgeDividerView).visibility = visibility
        findViewById<CompleteProfileNudgeView>(R.id.userProfileCompleteProfileNudgeView).progress = progress
        findViewById<CompleteProfileNudgeView>(R.id.userProfileCompleteProfileNudgeView).visibility = visibility
        findViewById<CompleteProfileNudgeView>(R.id.userProfileCompleteProfileNudgeView).setOnClickListener(onClickListener)
    }

    fun setHasPlus(isPlus: Boolean) {
        findViewById<UserProfileImageView>(R.id.userProfileImage).hasPlus = isPlus
    }

    fun setAd(ad: Ad) {
        presenter.setAd(ad)
    }

    fun setUserId(userId: String) {
        presenter.setUserId(userId)
    }

    override fun createPresenter() {
        presenter = AdListUserProfilePresenter(this)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // The registration check avoids a second registration, which EventBus rejects. Because the
        // subscriber is sticky, the last posted AppEvent arrives on registering, so the header
        // matches the current scroll at once.
        if (visibility == View.VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            // Any non-visible window state unregisters the view, so no scroll updates reach it
            // while hidden.
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(sticky = true)
    fun onEvent(appEvent: AppEvent) {
        // A positive range avoids dividing by zero. An event with offset 0 is applied only while
        // the window has focus.
        if (appEvent.scrollRange > 0 && (appEvent.scrollOffset != 0 || hasWindowFocus())) {
            // Fraction of the scroll range covered, ignoring sign: offset -150 over range 300
            // gives 0.5.
            val progress = Math.abs(appEvent.scrollOffset.toFloat()) / appEvent.scrollRange
            // Each text block reads the same progress through its own window, here 0.4 to 0.7, so
            // the blocks change at staggered points.
            findViewById<TextView>(R.id.userProfileNameView).alpha  = interpolator1.startAt(0.4f).endAt(0.7f).getInterpolation(progress)
            findViewById<TextView>(R.id.userProfileMemberSinceView).alpha = interpolator1.startAt(0.3f).endAt(0.6f).getInterpolation(progress)
            findViewById<View>(R.id.userProfileRatingContainerView).alpha = interpolator1.endAt(0.4f).getInterpolation(progress)
            findViewById<ConstraintLayout>(R.id.userProfileDescriptorContainerView).alpha = interpolator1.startAt(0f).endAt(0.3f).getInterpolation(progress)
            findViewById<UserProfileImageView>(R.id.userProfileImage).alpha = interpolator2.getInterpolation(progress)
            val scale = interpolator3.getInterpolation(progress)
            // The same value on both axes keeps the picture's proportions.
            findViewById<UserProfileImageView>(R.id.userProfileImage).scaleX = scale
            findViewById<UserProfileImageView>(R.id.userProfileImage).scaleY = scale
        }
    }
}
