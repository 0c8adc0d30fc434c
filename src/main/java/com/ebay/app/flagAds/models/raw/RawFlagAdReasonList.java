package com.ebay.app.flagAds.models.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.e;
import org.simpleframework.xml.j;
import org.simpleframework.xml.n;

/**
 * This is a list of raw reasons for flagging an ad.
 */
@j(a="http://www.marketplace.example/schema/flag/v1", b="flag")
@n(a = "reason", b = false)
public class RawFlagAdReasonList {
    /**
     * Starts as an empty list, so the getter returns non-null unless the setter was given null.
     */
    @e(b = "reason", e = false, f = true)
    List<RawFlagAdReason> mRawFlagAdReasons = new ArrayList<RawFlagAdReason>();

    /**
     * Returns the stored list itself, so changes made by callers alter this object.
     */
    public List<RawFlagAdReason> getRawFlagAdReasons() {
        return mRawFlagAdReasons;
    }

    public void setRawFlagAdReasons(List<RawFlagAdReason> rawFlagAdReasons) {
        this.mRawFlagAdReasons = rawFlagAdReasons;
    }
}
