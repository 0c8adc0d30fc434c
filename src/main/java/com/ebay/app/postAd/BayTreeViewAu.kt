/*
 * Shows a post-ad block made of a header, a button that opens a url tagged with the ad id, and a
 * limit text followed by a tappable terms link. The view implements BayTreePresenter.View, so the
 * presenter decides what to show and calls back into these setters. PostTransmissionEvent values
 * received over EventBus go to a BayTreeEventProcessor built around the same presenter. The view
 * subscribes to EventBus only while its window is visible.
 */
package com.ebay.app.postAd

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ebay.app.R
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.DeviceUtils
import com.ebay.app.common.utils.extensions.setVisible
import com.ebay.app.postAd.transmission.BayTreeAnalytics
import com.ebay.app.postAd.transmission.PostTransmissionEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

open class BayTreeViewAu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), BayTreePresenter.View {
    /**
     * Opens the url through a generic VIEW intent started from the owning view's context.
     */
    class TermsLinkSpan(private val url: String?, private val bayTreeViewAu: BayTreeViewAu) : ClickableSpan() {
        override fun onClick(widget: View) {
            val termsIntent = Intent("android.intent.action.VIEW")
            termsIntent.data = Uri.parse(url)
            bayTreeViewAu.context.startActivity(termsIntent)
        }
    }

    /**
     * Created before init inflates the layout, because property initializers and init blocks run
     * in declaration order.
     */
    protected var presenter: BayTreePresenter = BayTreePresenter(this)

    /**
     * Depends on declaration order: presenter is already initialized here, so the processor and
     * this view share one presenter.
     */
    var eventProcessor: BayTreeEventProcessor = BayTreeEventProcessor(presenter)

    init {
        inflateLayout(context)
    }

    /**
     * Called from init, so an override runs before the subclass's own properties are initialized.
     */
    protected open fun inflateLayout(context: Context) {
        View.inflate(context, R.layout.view_baytree, this)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // The guard matters because EventBus throws when the same subscriber registers twice, and
        // visibility can report VISIBLE more than once.
        if (visibility == View.VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } else {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Receives post transmission events and passes them to the event processor.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: PostTransmissionEvent) {
                // Because the subscription is sticky, registering delivers the last posted
                // PostTransmissionEvent at once, so a view that becomes visible after the post
                // still receives it.
                eventProcessor.handleEvent(event)
    }

    override fun showLimitAndTerms(limitText: String, tncText: String, tncClickOutUrl: String) {
        val termsText = buildTermsText(tncText, tncClickOutUrl)
        // LinkMovementMethod is what lets the ClickableSpan inside the terms text receive taps.
        findViewById<TextView>(R.id.bayTreeLimitTncTextView).movementMethod = LinkMovementMethod.getInstance()
        // For example, limitText Up to 5 and tncText T&Cs display as Up to 5 T&Cs, with only T&Cs
        // blue and clickable.
        findViewById<TextView>(R.id.bayTreeLimitTncTextView).text =
            SpannableStringBuilder().append("$limitText ").append(termsText)
    }

    /**
     * Both spans cover the whole text, from 0 to text.length, with flags 0.
     */
    private fun buildTermsText(text: String, url: String?): SpannableString {
        val termsText = SpannableString(text)
        termsText.setSpan(
            TermsLinkSpan(url, this),
            0,
            text.length,
            0
        )

        termsText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.bay_tree_terms_link_blue)),
            0,
            text.length,
            0
        )

        return termsText
    }

    override fun setButtonAction(url: String, ad: Ad, shouldTrack: Boolean) {
        findViewById<Button>(R.id.bayTreeButton).setOnClickListener { view: View? ->
            val intent = Intent(Intent.ACTION_VIEW)
            // The presenter is told about the selection before the browser intent starts.
            presenter.onAdSelected(ad, shouldTrack)
            // For ad id 123, a url with no query gains ?adId=123; a url that already has a query
            // keeps it and gains &adId=123.
            val uri = Uri.parse(url).buildUpon().appendQueryParameter("adId", ad.id).build()
            intent.data = uri
            context.startActivity(intent)
        }
    }

    override val aboveText: String
        get() = context.getString(R.string.BayTreePostCompleteAboveCtaTextBlue)


    override fun setHeader(text: String) {
        findViewById<TextView>(R.id.bayTreeAboveButtonText).text = DeviceUtils.toDisplayText(text)
    }

    override fun setHeaderVisibility(visible: Boolean) {
        val headerTextView = findViewById<TextView>(R.id.bayTreeAboveButtonText)
        headerTextView.setVisible(visible)
        findViewById<View>(R.id.bayTreeAboveButtonTextBottomMargin).setVisible(visible)
    }

    override fun showButton() {
        findViewById<Button>(R.id.bayTreeButton).setVisible(true)
    }

    override fun showView() = this.setVisible(true)
    override fun hideView() = this.setVisible(false)

    open fun showAdIfActive(
        ad: Ad,
        shouldTrack: Boolean
    ) {
        // Inactive ads never reach the presenter; the whole view is hidden instead.
        if (ad.isActive) {
            presenter.showAd(ad, shouldTrack)
        } else {
            this.hideView()
        }
    }

    open fun trackAnalytics(bayTreeAnalytics: BayTreeAnalytics) {
        presenter.trackAnalytics(bayTreeAnalytics)
    }
}
