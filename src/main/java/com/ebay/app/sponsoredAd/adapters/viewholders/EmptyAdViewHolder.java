package com.ebay.app.sponsoredAd.adapters.viewholders;

import android.view.View;

import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.common.models.AdInterface;

/**
 * A row that shows nothing (an ad slot without an ad).
 */
public class EmptyAdViewHolder extends AdViewHolder {

    public EmptyAdViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(AdInterface ad) {
    }
}
