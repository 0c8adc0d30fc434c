package com.ebay.app.search.adapters;

import android.app.Activity;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;

import java.util.ArrayList;

/** The card of the ad picked on the map: an ad list that starts empty and never loads more. */
public class MapAdListAdapter extends AdListRecyclerViewAdapter {

    public MapAdListAdapter(Activity activity, ItemInteractionListener listener, DisplayType displayType,
                            ActivationMode activationMode, int pageSize) {
        super(activity, listener, new ArrayList<Ad>(), displayType, activationMode, pageSize);
    }
}
