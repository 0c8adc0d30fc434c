/*
 * Simple XML model of the delete-reasons document, in which each reason is an id attribute plus
 * its text label.
 */
package com.ebay.app.myAds.repositories;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/** Reasons a user may give for deleting an ad (GET ads/delete-reasons). */
@Root(name = "delete-reasons", strict = false)
public class AdDeleteReasonList {

    /**
     * Inline: delete-reason entries sit directly under the root, with no wrapper element; if none
     * are present, the list keeps its empty default.
     */
    @ElementList(entry = "delete-reason", inline = true, required = false)
    public List<Reason> reasons = new ArrayList<>();

    @Root(name = "delete-reason", strict = false)
    public static class Reason {
        @Attribute(name = "id", required = false)
        public String id;

        @Text(required = false)
        public String label;
    }
}
