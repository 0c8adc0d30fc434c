/*
 * A vertical AdPriceView that inflates the home feed gallery price layout, gets its data through a
 * PriceAdPresenter and ignores requests to recolour the price.
 */
package com.ebay.app.common.views.ad

import android.content.Context
import android.util.AttributeSet
import com.ebay.app.R
import com.ebay.app.common.views.ad.presenters.PriceAdPresenter

class HomeFeedAdPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AdPriceView(context, attrs, defStyleAttr) {

    override fun getLayoutResource() = R.layout.home_feed_gallery_ad_price_view

    init {
        orientation = VERTICAL
    }

    public override fun getPresenter(): AdPricePresenter {
        return PriceAdPresenter(this)
    }

    /**
     * Left empty, so the price and currency symbol keep the colours the layout gives them.
     */
    override fun setPriceAndCurrencySymbolTextColor(color: Int) {
    }
}
