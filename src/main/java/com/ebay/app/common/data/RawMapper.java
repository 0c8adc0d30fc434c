package com.ebay.app.common.data;

/**
 * Turns a raw API model R (CAPI XML, PAPI JSON, TikXml) into the app model T.
 */
public interface RawMapper<T, R> {
    T mapFromRaw(R raw);
}
