package com.ebay.app.common.tooltip.types;

import com.ebay.app.R;

/** Points at the location in the home header: tap it to change where ads come from. */
public class LocationTooltip extends Tooltip {
    @Override
    public String getKey() {
        return "LocationTooltip";
    }

    @Override
    public int getTitleRes() {
        return R.string.location_tooltip_title;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.location_tooltip_description;
    }

    @Override
    public int getButtonRes() {
        return R.string.tooltip_got_it;
    }
}
