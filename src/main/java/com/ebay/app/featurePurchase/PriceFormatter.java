package com.ebay.app.featurePurchase;

import android.content.Context;

import com.ebay.app.R;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableListingTypeSet;
import com.ebay.app.featurePurchase.models.SupportedFeature;

import java.math.BigDecimal;

/**
 * Prices of features and listing types as the purchase screens show them: the amount with its
 * currency symbol, "Free" for nothing, a range for a set of durations.
 */
public class PriceFormatter {

    private final Context context;

    public PriceFormatter(Context context) {
        this.context = context;
    }

    public String formatPrice(BigDecimal amount, String currencyCode) {
        if (amount == null || amount.signum() == 0) {
            return context.getString(R.string.Free);
        }
        String text = DeviceUtils.formatAmount(amount, false);
        String symbol = currencyCode == null ? SupportedCurrency.getDefaultCurrencySymbol()
                : new SupportedCurrency().currencyCodeToSymbol(currencyCode);
        return new SupportedCurrency().showCurrencySymbolOnTheLeft() ? symbol + text : text + symbol;
    }

    public String formatPrice(PurchasableItem item) {
        return formatPrice(item.getAmount(), item.getCurrencyCode());
    }

    /** One price when all durations cost the same, else "lowest - highest". */
    public String formatSetPrice(PurchasableListingTypeSet set) {
        BigDecimal min = set.getMinPrice();
        BigDecimal max = set.getMaxPrice();
        if (min == null || max == null || min.compareTo(max) == 0) {
            return formatPrice(min, set.getCurrencyCode());
        }
        return formatPrice(min, set.getCurrencyCode()) + " - " + formatPrice(max, set.getCurrencyCode());
    }
    /** The feature's short name; a lone option with its duration ("Top Ad 7 days") until an option is chosen. */
    public String formatFeatureName(boolean showFeatureName, boolean hasSelectedFeature, PurchasableFeature feature,
            SupportedFeature definedFeature) {
        String name = getTitle(definedFeature);
        if (showFeatureName && !hasSelectedFeature && definedFeature.appendDurationToName
                && feature.getDuration() != null) {
            name = name + " " + feature.getDuration() + " " + feature.getDurationUnit();
        }
        return name;
    }

    public String markAsPurchased(String featureTitle) {
        return context.getString(R.string.FeatureAlreadyPurchased, featureTitle);
    }

    /** The feature's own description text, else the description the server gave. */
    public String formatDescription(PurchasableFeature feature, SupportedFeature definedFeature) {
        return definedFeature.featureDescriptionId != -1 ? context.getString(definedFeature.featureDescriptionId)
                : feature.getDescription();
    }

    public String getLongDescription(SupportedFeature definedFeature) {
        return context.getString(definedFeature.featureLongDescriptionId);
    }

    public String getTitle(SupportedFeature definedFeature) {
        return context.getString(definedFeature.shortFeatureNameId);
    }
}
