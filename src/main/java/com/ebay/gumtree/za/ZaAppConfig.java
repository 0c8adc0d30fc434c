package com.ebay.gumtree.za;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.Constants;
import com.ebay.app.common.config.Legal;
import com.ebay.app.common.config.ToggleConfig;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;
import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;
import com.ebay.app.featurePurchase.FeatureConstants;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The South African site's configuration: en_ZA, rand, free-stuff category 55555. */
public class ZaAppConfig extends AppConfig {

    public static void setInstance(ZaAppConfig config) {
        setAppConfig(config);
    }

    @Override
    public Constants.AppLocale getAppLocale() {
        return Constants.AppLocale.LocaleZA;
    }

    @Override
    public String getLocale() {
        return "en_ZA";
    }

    @Override
    public Legal getLegal() {
        return new Legal();
    }

    @Override
    public boolean isFreeCategoryEnabled() {
        return true;
    }

    /** The durations of one feature share a row, and one of them can be chosen. */
    @Override
    public boolean isPaidFeatureSortingEnabled() {
        return true;
    }

    /** The purchase screen offers a promotion code. */
    @Override
    public ToggleConfig getPromoCodeConfig() {
        return new ToggleConfig(true);
    }

    @Override
    public DefaultCategoryIconProvider getDefaultCategoryIconProvider() {
        return CategoryIconProvider.getGumtreeZA();
    }

    @Override
    public DefaultSearchAttributeValueIconProvider getDefaultSearchAttributeValueIconProvider() {
        return SearchAttributeValueIconProvider.getGumtreeZA();
    }

    /** An unfinished draft brings a reminder (DraftAdReminder). */
    @Override
    public boolean isDraftReminderEnabled() {
        return true;
    }

    /** Job highlights show as bullet points on the VIP of premium and featured ads. */
    @Override
    public Map<FeatureConstants.FeatureDisplay, List<String>> getFeatureDisplayConfig() {
        Map<FeatureConstants.FeatureDisplay, List<String>> config = super.getFeatureDisplayConfig();
        config.put(FeatureConstants.FeatureDisplay.FEATURE_BULLET_POINTS, Arrays.asList("SUPER_PREMIUM_AD", "PREMIUM_AD"));
        return config;
    }

    @Override
    public int getNotificationSmallIcon() {
        return R.drawable.ic_notification;
    }
}
