/*
 * Fills one text view with a string resource formatted from an ExtendedSearchInfo entry's local
 * and extended result totals. Other entries leave the text unchanged.
 */
package com.ebay.app.common.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ExtendedSearchInfo;

/**
 * Marks where the local results end and the results from the wider area begin.
 */
public class ExtendedSearchInfoViewHolder extends AdViewHolder {

    private final TextView text;

    public ExtendedSearchInfoViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.ad_list_extended_search_info_text);
    }

    @Override
    public void bind(AdInterface ad) {
        if (ad instanceof ExtendedSearchInfo) {
            ExtendedSearchInfo info = (ExtendedSearchInfo) ad;
            // The totals are passed as format arguments in this order, so the resource's first
            // placeholder receives the local count and its second the extended count.
            text.setText(itemView.getResources().getString(R.string.ExtendedSearchInfo,
                    info.getTotalLocalResults(), info.getTotalExtendedResults()));
        }
    }
}
