/*
 * Process-wide singleton that caches one mapped PurchasableItemPackage per ad id and reports each
 * load to registered ObservableRepository listeners. loadFeatures tells listeners a load has
 * started and sends the ad id, plus the category and location when present, to the service. It
 * always sends the request, even when a package is already cached. On success it maps the raw
 * group list, stores the result and calls onSuccess; on failure it calls onError and keeps any
 * earlier package. Listeners are called from a copy of the list, so a listener can add or remove
 * itself during a callback. Only getInstance is synchronized.
 */
package com.ebay.app.featurePurchase.repositories;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.repositories.ObservableRepository;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.models.raw.BooleanWithDefault;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOption;
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeature;
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroup;
import com.ebay.app.featurePurchase.models.raw.RawPurchasableFeatureGroupList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The promotion features on sale for each ad (CAPI features/ad), kept per ad id; listeners hear
 * of each load.
 */
public class FeatureRepository {

    /**
     * Created lazily in getInstance and kept for the rest of the process.
     */
    private static FeatureRepository instance;

    /**
     * Keyed by ad id. A successful load replaces the ad's entry, and this class never removes one.
     */
    private final Map<String, PurchasableItemPackage> packages = new HashMap<>();
    private final List<ObservableRepository<PurchasableItemPackage>> listeners = new ArrayList<>();

    public static synchronized FeatureRepository getInstance() {
        if (instance == null) {
            instance = new FeatureRepository();
        }
        return instance;
    }

    public void addListener(ObservableRepository<PurchasableItemPackage> listener) {
        // A listener that is already registered, judged by equals, is not added twice, so it is
        // not notified twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ObservableRepository<PurchasableItemPackage> listener) {
        listeners.remove(listener);
    }

    public boolean hasFeatures(String adId) {
        return packages.containsKey(adId);
    }

    public List<PurchasableFeature> getFeatures(String adId) {
        PurchasableItemPackage itemPackage = packages.get(adId);
        // An unknown ad gives a new empty list, unlike getPackage, which returns null for it.
        return itemPackage == null ? new ArrayList<>() : itemPackage.getFeatures();
    }

    public PurchasableItemPackage getPackage(String adId) {
        return packages.get(adId);
    }

    /** Loads the features on sale for the ad; cached ones are handed out at once. */
    public void loadFeatures(final Ad ad) {
        final String adId = ad.getId();
        // Listeners are called from a copy so that one which unregisters itself in onLoading does
        // not break the loop.
        for (ObservableRepository<PurchasableItemPackage> listener : new ArrayList<>(listeners)) {
            listener.onLoading(adId);
        }
        Map<String, String> params = new HashMap<>();
        params.put("adId", adId);
        // A null category or location is left out of the parameters rather than sent as null.
        if (ad.getCategoryId() != null) {
            params.put("categoryId", ad.getCategoryId());
        }
        if (ad.getLocationId() != null) {
            params.put("locationId", ad.getLocationId());
        }
        ApiService.getInstance().getCapiService().getPurchasableFeatures(params)
                .enqueue(new ApiCallback<RawPurchasableFeatureGroupList>() {
                    @Override
                    public void onSuccess(RawPurchasableFeatureGroupList result) {
                        PurchasableItemPackage itemPackage = map(adId, result);
                        // Stored before listeners are notified, so a listener that calls
                        // getFeatures or getPackage already sees the new package.
                        packages.put(adId, itemPackage);
                        for (ObservableRepository<PurchasableItemPackage> listener : new ArrayList<>(listeners)) {
                            listener.onSuccess(adId, itemPackage);
                        }
                    }

                    @Override
                    public void onFail(ApiError error) {
                        // The cache is not changed, so hasFeatures stays true if an earlier load
                        // for this ad succeeded.
                        for (ObservableRepository<PurchasableItemPackage> listener : new ArrayList<>(listeners)) {
                            listener.onError(adId, error);
                        }
                    }
                });
    }

    /**
     * One PurchasableFeature per option of each feature of each group; the options of a fee group
     * (the listing fee a payable ad waits for) are its listing types.
     */
    static PurchasableItemPackage map(String adId, RawPurchasableFeatureGroupList raw) {
        // A null list, or a list without groups, gives a package with two empty lists. Groups and
        // features without options add nothing.
        List<PurchasableFeature> features = new ArrayList<>();
        List<PurchasableListingType> listingTypes = new ArrayList<>();
        if (raw != null && raw.supportedFeatureGroups != null) {
            for (RawPurchasableFeatureGroup group : raw.supportedFeatureGroups) {
                if (group.features == null) {
                    continue;
                }
                for (RawPurchasableFeature rawFeature : group.features) {
                    if (rawFeature.options == null) {
                        continue;
                    }
                    // A flag on the feature overrides the group's flag. Example: the feature's
                    // isFee is null, and the group's isFee has value null and defaultValue true,
                    // so isTrue returns true and every option becomes a listing type.
                    boolean fee = isTrue(rawFeature.isFee != null ? rawFeature.isFee : group.isFee, false);
                    for (RawFeatureOption option : rawFeature.options) {
                        PurchasableItem item;
                        if (fee) {
                            // A listing type takes only the group's label, description list and
                            // purchase-order flag. A fee feature with three options therefore
                            // gives three listing types with the same label, which differ only by
                            // the option fields set below.
                            PurchasableListingType listingType = new PurchasableListingType();
                            listingType.setLocalizedLabel(group.localizedLabel);
                            listingType.setLongDescriptionList(group.longDescription);
                            listingType.setNeedsPurchaseOrder(group.needsPurchaseOrder);
                            listingTypes.add(listingType);
                            item = listingType;
                        } else {
                            PurchasableFeature feature = new PurchasableFeature();
                            // The first entry of the group's long description list wins. A null or
                            // empty list falls back to the feature's own long description.
                            feature.setLongDescription(group.longDescription == null || group.longDescription.isEmpty()
                                    ? rawFeature.longDescription : group.longDescription.get(0));
                            features.add(feature);
                            item = feature;
                        }
                        item.setName(rawFeature.name);
                        item.setFeatureGroup(group.name);
                        item.setTargetId(adId);
                        item.setDescription(rawFeature.description != null ? rawFeature.description : group.description);
                        // Availability counts as true when neither the feature nor the group
                        // states it, while the fee flag above counts as false.
                        item.setAvailable(isTrue(rawFeature.isAvailable != null ? rawFeature.isAvailable : group.isAvailable, true));
                        item.setIsFee(fee);
                        item.setOptionId(option.id);
                        item.setOptionCaption(option.caption);
                        item.setOptionDescription(option.description);
                        if (option.featurePrice != null) {
                            if (option.featurePrice.amount != null) {
                                // The amount text is parsed into a BigDecimal. Text that does not
                                // parse throws NumberFormatException here, inside onSuccess, so no
                                // package is stored.
                                item.setAmount(new BigDecimal(option.featurePrice.amount));
                            }
                            // The code sits two levels deep, so both the wrapper and its inner
                            // element must be present before it is copied.
                            if (option.featurePrice.currencyIsoCode != null && option.featurePrice.currencyIsoCode.currencyCode != null) {
                                item.setCurrencyCode(option.featurePrice.currencyIsoCode.currencyCode.value);
                            }
                        }
                        // The duration is set even when the period is missing; in that case the
                        // unit is left unset.
                        if (option.featureDuration != null) {
                            item.setDuration(option.featureDuration.value);
                            if (option.featureDuration.period != null) {
                                item.setDurationUnit(option.featureDuration.period.value);
                            }
                        }
                    }
                }
            }
        }
        return new PurchasableItemPackage(features, listingTypes);
    }

    /**
     * Resolution order: the explicit value, then the server's default, then the caller's fallback.
     */
    private static boolean isTrue(BooleanWithDefault value, boolean fallback) {
        if (value == null) {
            return fallback;
        }
        if (value.value != null) {
            return value.value;
        }
        return value.defaultValue != null ? value.defaultValue : fallback;
    }
}
