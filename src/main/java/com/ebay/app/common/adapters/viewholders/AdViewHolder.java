package com.ebay.app.common.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.AdInterface;

/**
 * A row of an ad list. The row kind is the adapter's view type (a DisplayType ordinal).
 */
public abstract class AdViewHolder extends RecyclerView.ViewHolder {

    public AdViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the entry; null for rows without one (the loading row).
     */
    public abstract void bind(AdInterface ad);

    public AdListRecyclerViewAdapter.DisplayType getDisplayType() {
        return AdListRecyclerViewAdapter.DisplayType.values()[getItemViewType()];
    }

    /**
     * The row leaves the screen for reuse.
     */
    public void recycle() {
    }

    /**
     * The entry this row showed is no longer shown by it.
     */
    public void onAdRecycled(AdInterface ad) {
    }

    public void onAttached() {
    }

    public void onDetached() {
    }
}
