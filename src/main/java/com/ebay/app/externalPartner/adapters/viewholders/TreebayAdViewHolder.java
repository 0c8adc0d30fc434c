package com.ebay.app.externalPartner.adapters.viewholders;

import android.view.View;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.viewholders.ClassifiedAdViewHolder;

/**
 * An ad of the eBay partner listings, shown on the classified ad card.
 */
public class TreebayAdViewHolder extends ClassifiedAdViewHolder {

    public TreebayAdViewHolder(View itemView, AdListRecyclerViewAdapter adapter,
                               BaseRecyclerViewAdapter.ItemInteractionListener listener) {
        super(itemView, adapter, listener);
    }
}
