package com.ebay.app.common.tooltip.types;

import com.ebay.app.R;

/** Explains the home feed header: the feed is picked for the user's location. */
public class HomeFeedHeaderTooltip extends Tooltip {
    @Override
    public String getKey() {
        return "HomeFeedHeaderTooltip";
    }

    @Override
    public int getTitleRes() {
        return R.string.home_feed_header_tooltip_title;
    }

    @Override
    public int getDescriptionRes() {
        return R.string.home_feed_header_tooltip_description;
    }

    @Override
    public int getButtonRes() {
        return R.string.tooltip_got_it;
    }
}
