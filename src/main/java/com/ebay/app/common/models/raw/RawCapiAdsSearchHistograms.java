/*
 * Maps the category histogram of a search response as a wrapped list of ads-category entries. Each
 * entry carries its category id as an attribute and its element text as the value. The list stays
 * null when the histogram element is missing.
 */
package com.ebay.app.common.models.raw;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Text;

@Namespace(reference = "http://www.belrevex.com/schema/ad/v1", prefix = "ad")
public class RawCapiAdsSearchHistograms {

    @ElementList(name = "ads-category-histogram", entry = "ads-category", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    private List<RawAdsCategory> mRawAdsCategory;

    public List<RawAdsCategory> getRawAdsCategory() {
        return mRawAdsCategory;
    }

    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public static class RawAdsCategory {
        @Attribute(name = "id", required = false)
        public String mId;

        /**
         * Text content of an ads-category element, read as a string; required = false lets an
         * entry without text still parse.
         */
        @Text(empty = "", required = false)
        private String mValue;

        public String getValue() {
            return mValue;
        }

        public void setValue(String value) {
            mValue = value;
        }
    }
}
