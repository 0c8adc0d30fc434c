/*
 * Holds the feature-purchase constants: the basic-listing feature key, the selling points and the
 * display styles. configValue is read from AppConfig once, when this class is first initialized.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.common.config.AppConfig;

public class FeatureConstants {

    public static final String FEATURE_AD_BASIC_LISTING = "AD_BASIC_LISTING";

    public enum SellingPoint {
        POST_AD, EDIT_AD, MY_ADS, BANNER, UNKNOWN, SELLER_VIP, UPSELL, EXPIRED, REMINDER, REGISTER, SRP_EMBED
    }

    public enum FeatureDisplay {
        FEATURE_FLAG, FEATURE_STRIKE_THROUGH, FEATURE_PARTNER_TAG, FEATURE_BACKGROUND_COLOR, FEATURE_BULLET_POINTS, FEATURE_IN_LOCATION
    }

    public static final String configValue = AppConfig.getInstance().getFeatureConfig();
}
