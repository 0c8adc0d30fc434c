/*
 * Vertical, initially hidden set of share buttons for the ad details screen. While its window is
 * visible it takes the current ad from the sticky AdDetailsEvent, stores it and binds it to an
 * AdDetailsSharePresenter created with this view. The three app-specific buttons are toggled
 * through public show and hide pairs that also attach or detach their click listeners. Their
 * clicks record the share with UserInterestManager and start a ShareUtils intent aimed at a fixed
 * package. The generic button is wired once at construction and posts an enabled ShareRequestEvent
 * instead of sharing directly.
 */
package com.ebay.app.common.adDetails.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.ebay.app.R
import com.ebay.app.common.adDetails.events.AdDetailsEvent
import com.ebay.app.common.adDetails.events.ShareRequestEvent
import com.ebay.app.common.adDetails.views.presenters.AdDetailsSharePresenter
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.ShareUtils
import com.ebay.app.userInterest.UserInterestManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Only the two-argument constructor exists, so the view is meant to be inflated from XML with
 * attributes.
 */
class AdDetailsShareView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private lateinit var shareButton: ImageButton
    private lateinit var facebookButton: ImageButton
    private lateinit var whatsappButton: ImageButton
    private lateinit var messengerButton: ImageButton
    private lateinit var presenter: AdDetailsSharePresenter
    /**
     * Stays null until the first AdDetailsEvent arrives; share clicks do nothing while it is null.
     */
    private var ad: Ad? = null
    /**
     * Looked up once when the view is constructed, not on each share.
     */
    private val userInterest: UserInterestManager = AppConfig.getInstance().userInterestManager

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        orientation = LinearLayout.VERTICAL
        // Initially hidden
        visibility = View.GONE
        LayoutInflater.from(context).inflate(R.layout.ad_details_share, this, true)
        presenter = AdDetailsSharePresenter(this)

        facebookButton = findViewById(R.id.facebookShareButton)
        whatsappButton = findViewById(R.id.whatsappShareButton)
        messengerButton = findViewById(R.id.messengerShareButton)
        shareButton = findViewById(R.id.genericShareButton)

        // The generic button gets its listener unconditionally, independent of the show and hide
        // pairs.
        setupShareButton()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            // Guarded for the same reason as elsewhere: repeated visibility would otherwise
            // register twice, and the sticky event is redelivered on each registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Show the facebook share button
     */
    fun showFacebookButton() {
        facebookButton.visibility = View.VISIBLE
        // setOnClickListener replaces any earlier listener, so calling show repeatedly still
        // leaves a single listener.
        facebookButton.setOnClickListener { onFacebookClicked(this, it) }
    }

    private fun onFacebookClicked(shareView: AdDetailsShareView, view: View) {
        shareView.shareAdToApp("com.facebook.katana")
    }

    /**
     * Hide the facebook share button
     */
    fun hideFacebookButton() {
        facebookButton.visibility = View.GONE
        // Clearing the listener together with the visibility leaves a hidden button inert.
        facebookButton.setOnClickListener(null)
    }

    /**
     * Show the whatsapp share button
     */
    fun showWhatsappButton() {
        whatsappButton.visibility = View.VISIBLE
        whatsappButton.setOnClickListener { onWhatsappClicked(this, it) }
    }

    private fun onWhatsappClicked(shareView: AdDetailsShareView, view: View) {
        shareView.shareAdToApp("com.whatsapp")
    }

    /**
     * Hide the whatsapp share button
     */
    fun hideWhatsappButton() {
        whatsappButton.visibility = View.GONE
        whatsappButton.setOnClickListener(null)
    }

    /**
     * Show the Facebook messenger share button
     */
    fun showMessengerButton() {
        messengerButton.visibility = View.VISIBLE
        messengerButton.setOnClickListener { onMessengerClicked(this, it) }
    }

    private fun onMessengerClicked(shareView: AdDetailsShareView, view: View) {
        shareView.shareAdToApp("com.facebook.orca")
    }

    /**
     * Hide the Facebook messenger share button
     */
    fun hideMessengerButton() {
        messengerButton.visibility = View.GONE
        messengerButton.setOnClickListener(null)
    }

    private fun setupShareButton() {
        shareButton.setOnClickListener{ onShareButtonClicked(it) }
    }

    private fun onShareButtonClicked(view: View) {
        val event = ShareRequestEvent()
        event.isEnabled = true
        // The actual generic share is left to whichever subscriber handles ShareRequestEvent;
        // isEnabled is set to true on every click.
        EventBus.getDefault().post(event)
    }

    private fun shareAdToApp(packageName: String) {
        // The interest record is written before the activity starts, and with no ad bound neither
        // happens.
        ad?.let {
            userInterest.recordShare(it)
            context.startActivity(ShareUtils.createShareIntent(it, packageName))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEventMainThread(event: AdDetailsEvent) {
        ad = event.ad
        // The let is needed because a mutable property cannot be smart-cast; the stored ad is also
        // what later share clicks use.
        ad?.let { presenter.bindAd(it) }
    }
}
