/*
 * Builds a clickable list of extended-info sections into a given container, one inflated text row
 * per section labelled with its name; tapping a row hands that section to the listener.
 */
package com.ebay.app.common.adDetails.views.extendedInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;

import java.util.List;

/**
 * One tappable row per extended-info section, by its name.
 */
public class ExtendedInfoList {
    private final Context context;

    public ExtendedInfoList(Context context) {
        this.context = context;
    }

    /** Replaces the rows of parent with one row per section. */
    public void populate(ViewGroup parent, List<ExtendedInfo> extendedInfos, ExtendedInfoListener listener) {
        // Earlier rows are removed first, so repeated calls never stack rows; an empty list leaves
        // parent empty.
        parent.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (ExtendedInfo info : extendedInfos) {
            TextView row = (TextView) inflater.inflate(R.layout.ad_details_extended_info_row, parent, false);
            row.setText(info.getName());
            row.setOnClickListener(v -> listener.onInfoSelected(info));
            parent.addView(row);
        }
    }
}
