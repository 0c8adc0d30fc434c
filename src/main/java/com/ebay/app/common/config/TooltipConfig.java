package com.ebay.app.common.config;

/** Decides whether a tooltip may be shown; the tooltip itself keeps whether it was seen. */
public class TooltipConfig {
    public boolean shouldShow(Object tooltip) {
        if (tooltip instanceof com.ebay.app.common.tooltip.types.Tooltip) {
            return !((com.ebay.app.common.tooltip.types.Tooltip) tooltip).wasShown();
        }
        return tooltip != null;
    }
}
