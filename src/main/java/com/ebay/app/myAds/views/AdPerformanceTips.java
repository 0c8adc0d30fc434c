/*
 * Frame container that only inflates the static ad_performance_tips layout into itself; it holds
 * no state or logic, and the two-argument constructor delegates to the three-argument one.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ebay.app.R;

public class AdPerformanceTips extends FrameLayout {
    public AdPerformanceTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceTips(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.ad_performance_tips, this, true);
    }
}
