package com.ebay.app.search.models;

import android.text.TextUtils;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One field of CAPI ad or search metadata (title, phone, min price…). Its search-style says how the
 * field is searched; a field without one cannot be searched.
 */
@Root(strict = false)
public class MetaDataOption {

    @Attribute(name = "search-style", required = false)
    public String searchStyle;

    /** Whether an ad takes the field: required, optional or unsupported (post metadata). */
    @Attribute(name = "write", required = false)
    public String write;

    /** The value a reply gives this field of a reply template (filled by the app, not read from XML). */
    public String stringValue;

    public boolean disabledForSearch() {
        return TextUtils.isEmpty(searchStyle);
    }
}
