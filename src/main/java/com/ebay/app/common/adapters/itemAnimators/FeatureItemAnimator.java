package com.ebay.app.common.adapters.itemAnimators;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator of feature and chip lists: rows fade in and out, and a changed row is redrawn in
 * place instead of cross-fading with a copy of itself.
 */
public class FeatureItemAnimator extends DefaultItemAnimator {

    public FeatureItemAnimator() {
        setSupportsChangeAnimations(false);
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        return true;
    }
}
