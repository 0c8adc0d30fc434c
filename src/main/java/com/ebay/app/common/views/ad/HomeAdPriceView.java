/*
 * An AdPriceView laid out vertically, whose presenter is a HomeAdPricePresenter bound to this
 * view.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ebay.app.common.views.ad.presenters.HomeAdPricePresenter;

/**
 * Vertical AdPriceView backed by a HomeAdPricePresenter.
 */
public class HomeAdPriceView extends AdPriceView {

    public HomeAdPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAdPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Builds a new presenter on every call instead of caching one, so a caller must keep the
     * returned instance.
     */
    @Override
    public AdPricePresenter getPresenter() {
        return new HomeAdPricePresenter(this);
    }
}
