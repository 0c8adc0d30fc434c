/*
 * Inflates a horizontal tab with a label icon and text, and leaves binding an ad slot to
 * subclasses: assigning slot passes the new value, possibly null, straight to bindSlot. A tap
 * always records a tab click first. Only when the slot has a non-empty target URL does it also
 * record a CTA click and open that URL with an ACTION_VIEW intent, so tracking order is tab, then
 * CTA, then navigation.
 */
package com.ebay.app.common.adDetails.views.adTabs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.models.ad.adTabs.AdSlot
import com.ebay.app.sponsoredAd.models.DfpParamData

/**
 * One tab of an ad slot on the ad details page: label icon and text; a tap opens the slot's target.
 */
abstract class BaseAdTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    protected val labelIconView: ImageView
    private val labelTextView: TextView

    /** Position of the tab among the page's tabs, from 1. */
    var tabIndex: Int = 0
    var dfpParamData: DfpParamData? = null
    var slot: AdSlot? = null
        set(value) {
            field = value
            bindSlot(value)
        }

    init {
        orientation = HORIZONTAL
        // Inflated with attachToRoot true, so the label views are children of this view before the
        // findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.ad_details_ad_tab, this, true)
        labelIconView = findViewById(R.id.ad_tab_label_icon)
        labelTextView = findViewById(R.id.ad_tab_label_text)
        setOnClickListener { onTabClicked() }
    }

    abstract fun bindSlot(slot: AdSlot?)

    abstract fun trackCtaClick()

    abstract fun trackTabClick()

    fun setLabelText(text: String?) {
        labelTextView.text = text
    }

    private fun onTabClicked() {
        trackTabClick()
        val target = slot?.targetURL
        // A null slot, null URL or empty URL records only the tab click and opens nothing.
        if (!target.isNullOrEmpty()) {
            trackCtaClick()
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)))
        }
    }
}
