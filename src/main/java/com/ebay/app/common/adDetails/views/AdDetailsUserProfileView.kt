/*
 * Shows a seller's profile card on an ad details screen: name, image, ad count, member-since text,
 * ratings, verification badge, PayPal logo and response time. The view inflates its layout and
 * creates an AdDetailsUserProfilePresenter that holds this view. The presenter can call the show,
 * hide and set methods here to toggle each row. Tapping the card logs a RelatedAdSearch event and
 * opens the poster's ad list for the presenter's current ad. Outside alpha changes are blocked by
 * the animating flag, so fadeIn controls alpha until its animator ends.
 */
package com.ebay.app.common.adDetails.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ebay.app.R
import com.ebay.app.common.adDetails.views.presenters.AdDetailsUserProfilePresenter
import com.ebay.app.common.analytics.AdAnalyticsHelper
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.utils.extensions.setDrawableResource
import com.ebay.app.common.utils.extensions.setVisible
import com.ebay.app.common.views.RoundedImageView
import com.ebay.app.search.activities.PostersAdListActivity
import com.ebay.app.userAccount.views.BaseUserProfileView

class AdDetailsUserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseUserProfileView(context, attrs, defStyleAttr) {
    /**
     * True for the whole fadeIn run, including its 500 ms start delay, and reset only in
     * onAnimationEnd. While it is true, outside setAlpha calls are dropped and a second fadeIn
     * starts no new animator.
     */
    private var animating = false

    init {
        LayoutInflater.from(context).inflate(R.layout.ad_details_user_profile, this, true)
        // Only the container is clickable, and the handler reads the presenter's ad at click time,
        // so it uses whatever ad is held when the tap happens.
        findViewById<ConstraintLayout>(R.id.profileContainerView).setOnClickListener { onProfileClicked(it) }
    }

    private fun onProfileClicked(view: View) {
        // With no ad on the presenter a tap does nothing: no analytics event and no activity
        // start. The event is tracked before the activity launches.
        presenter.ad?.let { ad ->
            AnalyticsTracker()
                .setAd(ad)
                .setCategory(AdAnalyticsHelper.buildCategory(ad))
                .trackEvent("RelatedAdSearch")
            val intent = PostersAdListActivity.AdListLauncher.createAdIntent(ad)
            context.startActivity(intent)
        }
    }

    override fun createPresenter() {
        // The presenter is given this view so its calls can reach the show, hide and set methods
        // below.
        presenter = AdDetailsUserProfilePresenter(this)
    }

    fun loadPlaceholderImage() {
        loadImageResource(
            findViewById<RoundedImageView>(R.id.profileImageView),
            R.drawable.ic_user_profile_image_placeholder
        )
    }

    fun hideUserAdCount() {
        findViewById<TextView>(R.id.userAdCountView).setVisible(false)
    }

    fun hideMemberSince() {
        findViewById<TextView>(R.id.userProfileMemberSinceView).setVisible(false)
    }

    fun setVerificationText(verificationText: String) {
        findViewById<TextView>(R.id.verificationView).text = verificationText
        findViewById<TextView>(R.id.verificationView).setVisible(true)
    }

    fun setRatings(rating: Float, count: Int) {
        with(findViewById<TextView>(R.id.userProfileRatingsNumberView)) {
            // The count both selects the plural form and fills the format argument, so 1 and 12
            // can resolve to different strings from the same plurals resource.
            text = resources.getQuantityString(R.plurals.user_profile_ratings_count, count, count)
            setVisible(true)
        }
        with(findViewById<RatingBar>(R.id.userProfileRatingBarView)) {
            this.rating = rating
            setVisible(true)
        }
    }

    fun hideRatings() {
        findViewById<RatingBar>(R.id.userProfileRatingBarView).setVisible(false)
        findViewById<TextView>(R.id.userProfileRatingsNumberView).setVisible(false)
    }

    fun hideVerification() {
        findViewById<TextView>(R.id.verificationView).setVisible(false)
    }

    fun showPaypalLinked() {
        findViewById<ImageView>(R.id.paypalLinkedLogoView).setVisible(true)
    }

    fun hidePaypalLinked() {
        findViewById<ImageView>(R.id.paypalLinkedLogoView).setVisible(false)
    }

    fun setDisplayName(displayName: String) {
        findViewById<TextView>(R.id.userProfileNameView).text = displayName
        findViewById<TextView>(R.id.userProfileNameView).setVisible(true)
    }

    fun setAdCount(count: Int) {
        val adCountView = findViewById<TextView>(R.id.userAdCountView)
        adCountView.text = getAdCountText(count)
        adCountView.setVisible(true)
    }

    fun setMemberSince(memberSinceText: String) {
        findViewById<TextView>(R.id.userProfileMemberSinceView).text = memberSinceText
        findViewById<TextView>(R.id.userProfileMemberSinceView).setVisible(true)
    }

    fun showPaypalVerification() {
        // Only the drawable on the verification text changes here; its visibility is set
        // separately by setVerificationText or hideVerification.
        findViewById<TextView>(R.id.verificationView).setDrawableResource(getPaypalDrawableResId())
    }

    fun showEmailVerification() {
        findViewById<TextView>(R.id.verificationView).setDrawableResource(getEmailVerifiedDrawableResId())
    }

    fun showResponseTime(userResponseTimeText: String) {
        findViewById<TextView>(R.id.userResponseTimeTextView).text = userResponseTimeText
        findViewById<TextView>(R.id.userResponseTimeTextView).setVisible(true)
        // The text, its layout, the icon and the divider are shown together, and hideResponseTime
        // hides all four, so the divider never appears without the text.
        findViewById<LinearLayout>(R.id.userResponseTimeLayout).setVisible(true)
        findViewById<ImageView>(R.id.userResponseTimeIconView).setVisible(true)
        findViewById<View>(R.id.responseTimeDividerView).setVisible(true)
    }

    fun hideResponseTime() {
        findViewById<LinearLayout>(R.id.userResponseTimeLayout).setVisible(false)
        findViewById<ImageView>(R.id.userResponseTimeIconView).setVisible(false)
        findViewById<TextView>(R.id.userResponseTimeTextView).setVisible(false)
        findViewById<View>(R.id.responseTimeDividerView).setVisible(false)
    }

    // Alpha changes are ignored while hidden or while the fade-in animation runs.
    override fun setAlpha(alpha: Float) {
        // Requests made while the view is hidden are dropped rather than stored.
        if (visibility == View.VISIBLE && !animating) super.setAlpha(alpha)
    }

    fun hideName() {
        // INVISIBLE hides the name but still keeps its space in the layout.
        findViewById<TextView>(R.id.userProfileNameView).visibility = View.INVISIBLE
    }

    fun fadeIn() {
        setVisible(true)
        // A repeat call while the animator runs only re-applies visibility; the running animation
        // goes on to its end.
        if (!animating) {
            animating = true
            // Starts from the current alpha, so from 0.3 the view ramps to 1 after the 500 ms
            // delay, while a view already at 1 shows no change.
            val animator = ValueAnimator.ofFloat(alpha, 1f)
            animator.startDelay = 500
            animator.addUpdateListener { updateAlpha(it) }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animating = false
                }
            })
            animator.start()
        }
    }

    // Bypasses the guarded setAlpha override so the animation can apply its values.
    private fun updateAlpha(animator: ValueAnimator) {
        super.setAlpha((animator.animatedValue) as Float)
    }
}
