package com.ebay.app.externalPartner.adapters.viewholders;

import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.viewholders.ClassifiedAdViewHolder;

/**
 * A job ad from the ZipRecruiter feed, on its own card layout.
 */
public class ZipRecruiterAdViewHolder extends ClassifiedAdViewHolder {

    public ZipRecruiterAdViewHolder(View itemView, AdListRecyclerViewAdapter adapter,
                                    BaseRecyclerViewAdapter.ItemInteractionListener listener) {
        super(itemView, adapter, listener);
    }
}
