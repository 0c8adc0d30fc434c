package com.ebay.app.common.adapters.viewholders;

import android.view.View;

import com.ebay.app.common.models.AdInterface;

/**
 * The row after the ads while more are being loaded.
 */
public class LoadingIndicatorViewHolder extends AdViewHolder {

    public LoadingIndicatorViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(AdInterface ad) {
    }
}
