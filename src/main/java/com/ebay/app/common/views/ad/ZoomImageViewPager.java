package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.common.views.PatchedViewPager;
import com.ebay.app.common.widgets.ZoomImageView;

/**
 * View pager that lets ZoomImageViews decide whether a horizontal drag pans the image instead of changing pages.
 */
public class ZoomImageViewPager extends PatchedViewPager {
    public ZoomImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // A child ZoomImageView decides whether it consumes a horizontal drag of dx. The pager
        // itself and other views fall back to ViewPager's default check.
        if (v != this && v instanceof ZoomImageView) {
            return ((ZoomImageView)v).canScrollImage(dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
