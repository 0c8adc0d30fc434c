package com.ebay.app.sponsoredAd.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.common.models.AdInterface;

/**
 * The slot of a sponsored ad in a list: an empty frame the ad's own view is put into.
 */
public class SponsoredAdViewHolder extends AdViewHolder {

    public SponsoredAdViewHolder(FrameLayout frame) {
        super(frame);
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(AdInterface ad) {
    }
}
