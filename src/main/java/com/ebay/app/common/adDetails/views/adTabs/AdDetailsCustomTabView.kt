/*
 * Renders a custom tab on the ad details screen from an AdSlot and reports its clicks. bindSlot
 * sets the label text. It also loads the slot's icon into labelIconView with Glide, but only when
 * the URL is non-empty and the device is not set to skip images. Both click trackers share one
 * builder with category VIP and the tab index. That builder labels events with the slot's
 * analytics label, falling back to its label text.
 */
package com.ebay.app.common.adDetails.views.adTabs

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.glide.GlideHelper
import com.ebay.app.common.models.ad.adTabs.AdSlot
import com.ebay.app.common.utils.DeviceUtils

class AdDetailsCustomTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseAdTabView(context, attrs, defStyle) {

    override fun bindSlot(slot: AdSlot?) {
        // A null slot leaves the label and icon as they were.
        slot?.let {
            setLabelText(slot.labelText)
            val labelIconUrl = it.labelIcon
            // An empty URL skips the load and leaves whatever icon the view already shows.
            if (labelIconUrl.isNotEmpty() && !DeviceUtils.shouldSkipImageLoading(context)) {
                GlideHelper
                    .with(context)
                    .load(labelIconUrl)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(labelIconView)
            }
        }
    }

    override fun trackCtaClick() {
        getAnalyticsBuilder().trackEvent("TabCTAClick")
    }

    override fun trackTabClick() {
        getAnalyticsBuilder().trackEvent("TabClick")
    }

    private fun getAnalyticsBuilder(): AnalyticsTracker {
        val dfpParamData = dfpParamData
        val adUnitId: String? = dfpParamData?.adUnitId
        val analyticsLabel = slot?.analyticsLabel
        // For example, an empty analyticsLabel with labelText "Finance" gives the label "Finance";
        // with no slot at all the label is null.
        val label = if (analyticsLabel.isNullOrEmpty()) {
            slot?.labelText
        } else {
            slot?.analyticsLabel
        }
        return AnalyticsTracker()
            .setCategory("VIP")
            .setLabel(label)
            .setTabIndex(tabIndex).apply {
                // The DFP value is attached only when a non-empty ad unit id exists; otherwise the
                // event is sent without it.
                if (!adUnitId.isNullOrEmpty()) {
                    setDfpValue(adUnitId)
                }
            }
    }
}
