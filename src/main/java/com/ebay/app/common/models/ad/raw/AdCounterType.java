package com.ebay.app.common.models.ad.raw;

/**
 * Ad counters the app increments; the name is the counter type sent to the API.
 */
public enum AdCounterType {
    map, phone, reply, vip, vip_click
}
