package com.ebay.app.common.config;

/** Decides whether a tooltip may be shown; the tooltip itself keeps whether it was seen. */
public class TooltipConfig {
    public boolean shouldShow(Object tooltip) {
        return tooltip != null;
    }
}
