/*
 * Shows an AdInfo entry's info text in a single text view.
 */
package com.ebay.app.common.adapters.viewholders;

import android.view.View;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.AdInfo;
import com.ebay.app.common.models.AdInterface;

/**
 * A line of information between the ads.
 */
public class InfoViewHolder extends AdViewHolder {

    private final TextView text;

    public InfoViewHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.ad_list_info_text);
    }

    @Override
    public void bind(AdInterface ad) {
        // Any other entry, null included, blanks the text, so a reused row does not keep the
        // previous info.
        text.setText(ad instanceof AdInfo ? ((AdInfo) ad).getInfo() : null);
    }
}
