/*
 * Constant tables of XML namespace URIs and their short prefixes, in three matching sets. The bare
 * constants hold a namespace URI. Each NS_ constant is the matching Prefix value, an equals sign,
 * then the same URI, a prefix=URI form ready for code that takes such bindings. Prefix holds the
 * short prefixes alone. The sets must be kept in step: changing a URI or prefix means editing both
 * its bare constant and its NS_ constant, because the NS_ text repeats the others rather than
 * being built from them.
 */
package com.ebay.app.common.models;

public class Namespaces {
    /**
     * Bare URI, the form compared against element or attribute namespaces; the same text is
     * repeated inside NS_AD, so both must change together.
     */
    public static final String AD = "http://www.marketplace.example/schema/ad/v1";
    public static final String ATTRIBUTE = "http://www.marketplace.example/schema/attribute/v1";
    public static final String CATEGORY = "http://www.marketplace.example/schema/category/v1";
    public static final String COUNTER = "http://www.marketplace.example/schema/counter/v1";
    public static final String ECHELON = "http://www.marketplace.example/schema/echelon/v1";
    public static final String FEATURE = "http://www.marketplace.example/schema/feature/v1";
    public static final String FEED = "http://www.marketplace.example/schema/feed/v1";
    public static final String FLAG = "http://www.marketplace.example/schema/flag/v1";
    public static final String LOCATION = "http://www.marketplace.example/schema/location/v1";
    public static final String NOTIFICATIONS = "http://www.marketplace.example/schema/notifications/v1";
    /**
     * Prefix-binding form: the prefix from Prefix.AD, an equals sign, then the AD URI. Every other
     * NS_ constant follows the same pattern with its own prefix and URI.
     */
    public static final String NS_AD = "ad=http://www.marketplace.example/schema/ad/v1";
    public static final String NS_ATTRIBUTE = "attr=http://www.marketplace.example/schema/attribute/v1";
    public static final String NS_CATEGORY = "cat=http://www.marketplace.example/schema/category/v1";
    public static final String NS_COUNTER = "count=http://www.marketplace.example/schema/counter/v1";
    public static final String NS_ECHELON = "ech=http://www.marketplace.example/schema/echelon/v1";
    public static final String NS_FEATURE = "feature=http://www.marketplace.example/schema/feature/v1";
    public static final String NS_FEED = "feed=http://www.marketplace.example/schema/feed/v1";
    public static final String NS_FLAG = "flag=http://www.marketplace.example/schema/flag/v1";
    public static final String NS_LOCATION = "loc=http://www.marketplace.example/schema/location/v1";
    public static final String NS_NOTIFICATIONS = "notif=http://www.marketplace.example/schema/notifications/v1";
    public static final String NS_ORDER = "ord=http://www.marketplace.example/schema/order/v1";
    public static final String NS_PAYMENT = "pay=http://www.marketplace.example/schema/payment/v1";
    public static final String NS_PICTURE = "pic=http://www.marketplace.example/schema/picture/v1";
    public static final String NS_RATE = "rate=http://www.marketplace.example/schema/rate/v1";
    public static final String NS_REPLY = "reply=http://www.marketplace.example/schema/reply/v1";
    public static final String NS_STAT = "stat=http://www.marketplace.example/schema/stat/v1";
    public static final String NS_SUGGESTION = "sug=http://www.marketplace.example/schema/suggestion/v1";
    public static final String NS_TYPES = "types=http://www.marketplace.example/schema/types/v1";
    public static final String NS_USER = "user=http://www.marketplace.example/schema/user/v1";
    public static final String NS_VRN = "vrn=http://www.marketplace.example/schema/vrn/v1";
    public static final String ORDER = "http://www.marketplace.example/schema/order/v1";
    public static final String PAYMENT = "http://www.marketplace.example/schema/payment/v1";
    public static final String PICTURE = "http://www.marketplace.example/schema/picture/v1";
    public static final String RATE = "http://www.marketplace.example/schema/rate/v1";
    public static final String REPLY = "http://www.marketplace.example/schema/reply/v1";
    public static final String STAT = "http://www.marketplace.example/schema/stat/v1";
    public static final String SUGGESTION = "http://www.marketplace.example/schema/suggestion/v1";
    /**
     * SUGGESTIONS and VID have no NS_ binding and no Prefix entry, so they exist only in bare
     * form.
     */
    public static final String SUGGESTIONS = "http://www.marketplace.example/schema/suggestions/v1";
    public static final String TYPES = "http://www.marketplace.example/schema/types/v1";
    public static final String USER = "http://www.marketplace.example/schema/user/v1";
    public static final String VID = "http://www.marketplace.example/schema/video/v1";
    public static final String VRN = "http://www.marketplace.example/schema/vrn/v1";

    /**
     * Short prefixes alone, matching the text before the equals sign in each NS_ constant. Prefix
     * is declared as a non-static inner class, but its members are compile-time constants, so they
     * are read as Namespaces.Prefix.AD with no instance.
     */
    public class Prefix {
        public static final String AD = "ad";
        public static final String ATTRIBUTE = "attr";
        public static final String CATEGORY = "cat";
        public static final String COUNTER = "count";
        public static final String ECHELON = "ech";
        public static final String FEATURE = "feature";
        public static final String FEED = "feed";
        public static final String FLAG = "flag";
        public static final String LOCATION = "loc";
        public static final String NOTIFICATIONS = "notif";
        /**
         * NS_9 has no matching URI or NS_ constant in the outer class.
         */
        public static final String NS_9 = "ns9";
        public static final String ORDER = "ord";
        public static final String PAYMENT = "pay";
        public static final String PICTURE = "pic";
        public static final String RATE = "rate";
        public static final String REPLY = "reply";
        public static final String STAT = "stat";
        public static final String SUGGESTION = "sug";
        public static final String TYPES = "types";
        public static final String USER = "user";
        public static final String VRN = "vrn";
    }
}
