/*
 * Wraps the reason entries of a flag reasons response so Simple XML can read them as one list.
 */
package com.ebay.app.flagAds.models.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * This is a list of raw reasons for flagging an ad.
 */
@Namespace(reference="http://www.marketplace.example/schema/flag/v1", prefix="flag")
@Root(name = "reason", strict = false)
public class RawFlagAdReasonList {
    /**
     * Inline means each reason element sits directly under the root with no wrapper; when none are
     * present the field keeps its empty ArrayList.
     */
    @ElementList(entry = "reason", required = false, inline = true)
    List<RawFlagAdReason> mRawFlagAdReasons = new ArrayList<RawFlagAdReason>();

    public List<RawFlagAdReason> getRawFlagAdReasons() {
        return mRawFlagAdReasons;
    }

    public void setRawFlagAdReasons(List<RawFlagAdReason> rawFlagAdReasons) {
        this.mRawFlagAdReasons = rawFlagAdReasons;
    }
}
