package com.ebay.app.featurePurchase.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.FeatureRules;
import com.ebay.app.userAccount.models.BillingAddress;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * This model represents a purchasable item order. Items may be listing types or features.
 */
public class PurchasableItemOrder implements Parcelable {

    //Bundle key values for serialized variables
    private static final String PURCHASABLE_LISTING_TYPE = "purchasableListingType";
    private static final String PURCHASABLE_FEATURE_LIST = "purchasableFeatureList";

    private PaymentMethod paymentMethod;

    // This map contains adId (one or many) and a pair/maps these ads
    // with their correspond listing type and a list of features.
    private Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> mOrderedItems;

    private String mTransactionId;
    private boolean placeOrderAsap;
    private boolean isNewAd = false;
    private boolean mIsEditedAd = false;
    private boolean mInReview = false;
    private boolean mIsRepost = false;
    /**
     * Never null. The Parcel constructor reads straight into this list, so it relies on the field
     * initializer having already run.
     */
    private ArrayList<PurchasableFeature> mContextualFeatures = new ArrayList<>();
    private FeatureConstants.SellingPoint mSellingPoint = FeatureConstants.SellingPoint.UNKNOWN;

    private String mUUID;
    private String mPromotionCode;
    private String mAdId;

    private BillingAddress mBillingAddress;
    private List<Tax> mTaxes;

    public String getPromotionCode() {
        return mPromotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.mPromotionCode = promotionCode;
    }

    public void setShouldPlaceOrderAsap(boolean placeOrderAsap){
        this.placeOrderAsap = placeOrderAsap;
    }

    public boolean shouldPlaceOrderAsap(){
        return placeOrderAsap;
    }

    public boolean isInReview() {
        return mInReview;
    }

    public void setInReview(boolean mInReview) {
        this.mInReview = mInReview;
    }

    public boolean isNewAd() {
        return isNewAd;
    }

    public boolean isRepost() {
        return mIsRepost;
    }

    public void setRepost(boolean isRepost) {
        mIsRepost = isRepost;
    }

    public void setIsNewAd(boolean isNewAd) {
        this.isNewAd = isNewAd;
    }

    public boolean isEditedAd() {
        return mIsEditedAd;
    }

    public void setIsEditedAd(boolean isEditedAd) {
        mIsEditedAd = isEditedAd;
    }

    /**
     * The constructor initializes the empty list of mOrderedItems
     */
    public PurchasableItemOrder() {
        this.mOrderedItems = new LinkedHashMap<>();
        // A new random UUID is made per order. It is parceled, and equals compares it, so two
        // separately built orders never compare equal.
        this.mUUID = UUID.randomUUID().toString();
    }

    /**
     * Sets the ad ID and the selling point
     *
     * @param adId the ad ID
     * @param sellingPoint the selling point of the order
     */
    public PurchasableItemOrder(String adId, FeatureConstants.SellingPoint sellingPoint) {
        this(sellingPoint);
        this.mAdId = adId;
        // Registers the ad with a null pair. isSingleOrder() is then true while isEmpty() is still
        // true.
        this.mOrderedItems.put(adId, null);
    }

    public PurchasableItemOrder(FeatureConstants.SellingPoint sellingPoint){
        this();
        this.mSellingPoint = sellingPoint;
    }

    public BillingAddress getBillingAddress() {
        return mBillingAddress;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        mBillingAddress = billingAddress;
    }

    public List<Tax> getTaxes() {
        return mTaxes;
    }

    public void setTaxes(List<Tax> taxes) {
        mTaxes = taxes;
    }

    public Set<String> getOrderedAdIds() {
        return mOrderedItems.keySet();
    }

    public String getAdId() {
        return mAdId;
    }

    /**
     * An order is empty when no ad has a non-empty listing type or feature list. Ad ids whose pair
     * is null do not count, so a map holding only such entries is empty.
     */
    public boolean isEmpty() {
        boolean isEmpty = true;
        for (Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> set : mOrderedItems.entrySet()) {
            Pair<PurchasableListingType, PurchasableFeatureList> value = set.getValue();
            if (value == null) continue;

            if ((value.first != null && !value.first.isEmpty()) || (value.second != null && !value.second.isEmpty()))
                isEmpty = false;
        }
        return isEmpty;
    }


    /**
     * Gets the object that holds Payment Method details
     *
     * @return the PaymentMethod holding the user's chosen payment method
     */
    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Sets the user's payment method choice
     *
     * @param paymentMethod the PaymentMethod being put into the order
     */
    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * This method adds a list of features to an ad.
     *
     * @param adId         String: Ad Id
     * @param featureList List of purchasable features to add
     */
    public void addFeatureListToOrder(String adId, List<PurchasableFeature> featureList) {
        // The whole feature list for the ad is replaced, not merged. Any listing type already set
        // is kept.
        Pair<PurchasableListingType, PurchasableFeatureList> pair = mOrderedItems.get(adId);
        PurchasableFeatureList purchasableFeatureList = new PurchasableFeatureList(featureList);

        if (pair == null)
            pair = Pair.create(null, purchasableFeatureList); // This adds features if listing type not previously set
        else
            pair = Pair.create(pair.first, purchasableFeatureList);

        mOrderedItems.put(adId, pair);

        // Only a non-empty list updates the contextual features. An empty or null list leaves them
        // as they were.
        if(featureList != null && !featureList.isEmpty()){
            updateCheckedContextualFeatures(featureList);
        }
    }

    /**
     * For each incoming feature whose name matches an existing contextual feature, the old entry
     * is swapped for the incoming instance. The replaced entry moves to the end of the list.
     * Incoming names that are not already contextual are not added. If two incoming features share
     * a name, only the first replaces, because the name is removed from the lookup after use.
     */
    private void updateCheckedContextualFeatures(List<PurchasableFeature> featureList){
        Map<String ,PurchasableFeature> updateCheckedContextualFeatures = new HashMap<>();
        for(PurchasableFeature p : mContextualFeatures){
            updateCheckedContextualFeatures.put(p.getName(), p);
        }

        for(PurchasableFeature purchasableFeature : featureList){
            String name = purchasableFeature.getName();
            if(updateCheckedContextualFeatures.keySet().contains(purchasableFeature.getName())){
                PurchasableFeature remove = updateCheckedContextualFeatures.get(name);
                mContextualFeatures.remove(remove);
                updateCheckedContextualFeatures.remove(name);
                mContextualFeatures.add(purchasableFeature);
            }
        }
    }

    /**
     * This method adds an item to existing features
     *
     * @param adId         String: Ad Id
     * @param feature Purchase item
     */
    public void addFeatureToOrder(String adId, PurchasableFeature feature) {
        List<PurchasableFeature> features = getOrderedFeaturesForAd(adId);
        // Add the feature if it is non-null and not already in the list
        if (feature != null && !features.contains(feature)) {
            features.add(feature);
        }
        // The full list is written back through addFeatureListToOrder, so contextual features are
        // updated too.
        addFeatureListToOrder(adId, features);
    }

    /**
     * This method sets the listing type of an ad.
     *
     * @param adId              String: Ad Id
     * @param purchasableListingType Purchase item
     */
    public void addListingTypeToOrder(String adId, PurchasableListingType purchasableListingType) {
        // Replaces the ad's listing type and keeps its features. An ad id not yet present is
        // appended to the end of the order.
        Pair<PurchasableListingType, PurchasableFeatureList> pair = mOrderedItems.get(adId);

        if (pair == null)
            pair = Pair.create(purchasableListingType, null);
        else
            pair = Pair.create(purchasableListingType, pair.second);

        mOrderedItems.put(adId, pair);
    }


    /**
     * This method removes free listing types, keeping the ordered features
     */
    public void removeFreeListingTypesButNotOrderedFeatures() {
        // Entries with a null pair stay where they are. Every other entry is removed and re-added
        // via putAll, so those entries move after any null entries.
        Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> mOrderedItemsCopy = new HashMap<>();

        Iterator<Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>>> it = mOrderedItems.entrySet().iterator();
        while (it.hasNext()) { // An iterator is used so entries can be removed while looping
            Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> entryInMap = it.next();
            Pair<PurchasableListingType, PurchasableFeatureList> pair = entryInMap.getValue();

            // If it is free then drop the listing type and add the pair<null, List<PurchasableFeature>>
            if (pair != null && pair.first != null && pair.first.mName != null && pair.first.mName.equals("FREE")) {
                Pair<PurchasableListingType, PurchasableFeatureList> newPair = Pair.create(null, pair.second);
                mOrderedItemsCopy.put(entryInMap.getKey(), newPair);
                it.remove();
            } else if (pair != null) {
                mOrderedItemsCopy.put(entryInMap.getKey(), entryInMap.getValue());
                it.remove();
            }
        }

        // Put the copied entries back into the order
        mOrderedItems.putAll(mOrderedItemsCopy);
    }

    /**
     * Clears every ad's features and keeps listing types. Ads with no listing type are removed
     * from the order entirely. Entries whose pair is null are left untouched.
     */
    public void resetOrderedFeaturesButNotListingTypes() {
        Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> mOrderedItemsCopy = new HashMap<>();

        Iterator<Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>>> it = mOrderedItems.entrySet().iterator();
        while (it.hasNext()) { // An iterator is used so entries can be removed while looping
            Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> entryInMap = it.next();
            Pair<PurchasableListingType, PurchasableFeatureList> pair = entryInMap.getValue();

            // Entries without a listing type are dropped
            if (pair != null && pair.first == null) {
                it.remove();

            // Otherwise clear out the features
            } else if (pair != null && pair.first != null) {
                Pair<PurchasableListingType, PurchasableFeatureList> newPair = Pair.create(pair.first, null);
                mOrderedItemsCopy.put(entryInMap.getKey(), newPair);
                it.remove();
            }
        }

        mOrderedItems.putAll(mOrderedItemsCopy);
    }

    /**
     * Returns the current order total, which is the same as the subtotal.
     *
     * @return A BigDecimal representing the current order total
     */
    public BigDecimal getOrderTotal() {
        // Taxes in mTaxes are not added here.
        return getOrderSubTotal();
    }


    /**
     * Returns the current order subtotal (sum of all purchases)
     *
     * @return A BigDecimal, representing the current subtotal.
     */
    public BigDecimal getOrderSubTotal() {
        // Adds each ad's listing-type amount plus its feature-list amount, skipping null parts and
        // null amounts. Example: listing type 5.00, features 2.50 and a second ad with only
        // features 1.00 give 8.50.
        BigDecimal orderSubTotal = DeviceUtils.zeroAmount();
        for (Map.Entry<String, Pair<PurchasableListingType, PurchasableFeatureList>> item : mOrderedItems.entrySet()) {
            Pair<PurchasableListingType, PurchasableFeatureList> pair = item.getValue();
            if (pair != null) {
                PurchasableListingType purchasableListingType = pair.first;
                if (purchasableListingType != null && purchasableListingType.getAmount() != null) {
                    orderSubTotal = orderSubTotal.add(purchasableListingType.getAmount());
                }
                PurchasableFeatureList purchasableFeatureList = pair.second;
                if (purchasableFeatureList != null && purchasableFeatureList.getAmount() != null) {
                    orderSubTotal = orderSubTotal.add(purchasableFeatureList.getAmount());
                }
            }
        }
        return orderSubTotal;
    }

    public boolean isSingleAdOrderAndContainsNoOrderedListingTypes() {
        // Is true when the order holds exactly one ad and that ad has no listing type. A null pair
        // counts as having none.
        return isSingleOrder() && getOrderedListingTypeForAd(getSingleOrderAdId()) == null;
    }


    /**
     * This method returns all items (purchasable features and default listing types) that you
     * pass in as an adId.
     *
     * @param adId String: the ad ID
     * @return a list of items that are currently in the order for the given ad ID
     */
    public List<PurchasableItem> getOrderedItemsForAd(String adId) {

        // Get all items that are currently in the order for this ad, if any
        Pair<PurchasableListingType, PurchasableFeatureList> currentItemsForAd = mOrderedItems.get(adId);
        // Create a list and add the items for the specified ad
        List<PurchasableItem> itemsForAd = new ArrayList<>();
        // The listing type, if any, always comes first, followed by the features.
        if (currentItemsForAd != null) {
            // First check for the listing type (it may be null)
            if (currentItemsForAd.first != null) {
                itemsForAd.add(currentItemsForAd.first);
            }
            // Second check for the feature list
            if (currentItemsForAd.second != null) {
                itemsForAd.addAll(currentItemsForAd.second);
            }
        }
        return itemsForAd;
    }


    /**
     * This method returns all features that you pass in as an adId.
     *
     * @param adId String: Ad Id
     * @return All features for the ID (empty if nothing)
     */
    public List<PurchasableFeature> getOrderedFeaturesForAd(String adId) {
        Pair<PurchasableListingType, PurchasableFeatureList> pair = mOrderedItems.get(adId);

        // Return an empty list rather than null when the ad has no features
        return pair == null || pair.second == null ? new ArrayList<>() :  pair.second.getOrderedFeatures();
    }

    /**
     * This method returns all contextual features set by call to addToContextualFeatureList method
     *
     * @return All contextual features for the ID (empty if nothing)
     */
    public List<PurchasableFeature> getContextualFeatures() {
        return mContextualFeatures;
    }

    /**
     * This method returns the listing type for the ad you pass in as an adId.
     *
     * @param adId String: Ad Id
     * @return the listing type for the ID, or null if none
     */
    public PurchasableListingType getOrderedListingTypeForAd(String adId) {
        Pair<PurchasableListingType, PurchasableFeatureList> pair = mOrderedItems.get(adId);
        return pair != null ? pair.first : null;
    }


    /**
     * This method returns the ID of the single ad in this order
     * or null if there is more than 1 ad in the order or if the ad id has not been set
     *
     * @return the ID String, or null if there is more than 1 ID or no ID set
     */
    public String getSingleOrderAdId() {
        if (isSingleOrder()) {
            // With exactly one entry, the first key is the only ad id.
            return mOrderedItems.keySet().iterator().next();
        }
        return null;
    }


    public String getFirstAdId() {
        if (mOrderedItems.size() > 0) {
            // This is the ad id inserted first, because the map keeps insertion order.
            return mOrderedItems.keySet().iterator().next();
        }
        return null;
    }


    /**
     * This method should only be used when the payment order contains **exactly a single ad**.
     * This method returns all purchasable items including any listing type and possible list of features.
     *
     * @return All the items for a single ad payment order.
     */
    public List<PurchasableItem> getSingleOrderItems() {
        List<PurchasableItem> purchasableItems = new ArrayList<>();
        PurchasableListingType singleOrderListingType = getSingleOrderListingType();

        if (singleOrderListingType != null) {
            purchasableItems.add(singleOrderListingType);
        }

        List<PurchasableFeature> singleOrderFeatures = getSingleOrderFeatures();

        if (singleOrderFeatures != null) {
            purchasableItems.addAll(singleOrderFeatures);
        }

        // Returns null, not an empty list, when there is nothing to return.
        return (purchasableItems.size() > 0) ? purchasableItems : null;
    }


    /**
     * This method will return the current list of features for a single-ad order.
     * NOTE: caller can  check isSingleOrder().
     *
     * @return a List of PurchasableFeatures for this order
     */
    public List<PurchasableFeature> getSingleOrderFeatures() {
        List<PurchasableFeature> features = null;
        if (isSingleOrder()) {
            // The single ad may have an ad id but no items yet
            Pair<PurchasableListingType, PurchasableFeatureList> pair =  mOrderedItems.values().iterator().next();
            if (pair != null) {
                // Returns the stored PurchasableFeatureList itself, so changes made by callers
                // change the order.
                features = pair.second;
            }
        }
        return features;
    }


    /**
     * This method will return the current listing type for a single-ad order.
     * NOTE: caller can  check isSingleOrder().
     *
     * @return the PurchasableListingType for this order, or null if none
     */
    public PurchasableListingType getSingleOrderListingType() {
        PurchasableListingType listingType = null;
        if (isSingleOrder()) {
            // The single ad may have an ad id but no items yet
            Pair<PurchasableListingType, PurchasableFeatureList> pair =  mOrderedItems.values().iterator().next();
            if (pair != null) {
                listingType = pair.first;
            }
        }
        return listingType;
    }

    /**
     * This method will return the listing fee for a single-ad order.
     *
     * @return the listing fee, or null if none.
     */
    public PurchasableFeature getFee() {
        PurchasableFeature fee = null;
        // If several features count as a fee, the last one in the list is returned. Multi-ad
        // orders always give null.
        if (isSingleOrder() && getSingleOrderFeatures() != null) {
            FeatureRules rules = new FeatureRules();
            for (PurchasableFeature feature : getSingleOrderFeatures()) {
                if (rules.isFee(feature)) {
                    fee = feature;
                }
            }
        }

        return fee;
    }


    /**
     * This method reads a parcel and returns a map containing the read bundles.
     *
     * @param in Parcel
     * @return feature map, null if no map was written to the parcel
     */
    private Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> readFeatureMapFromBundle(Parcel in) {
        Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> purchasableMap = null;

        // A leading int marks whether a map was written: 0 means null. It must mirror
        // writeFeatureMapAsBundle.
        int nullExists = in.readInt();
        if (nullExists != 0) {
            int mapSize = in.readInt();
            purchasableMap = new LinkedHashMap(mapSize);

            for (int i = 0; i < mapSize; i++) {
                PurchasableListingType purchasableListingType = null;
                PurchasableFeatureList purchasableFeatureList = null;
                //Read the bundled data
                Bundle bundle = in.readBundle(getClass().getClassLoader());

                String adId = bundle.getString("adId");
                purchasableListingType = bundle.getParcelable(PURCHASABLE_LISTING_TYPE);
                purchasableFeatureList = bundle.getParcelable(PURCHASABLE_FEATURE_LIST);

                //Add the object to the map

                Pair<PurchasableListingType, PurchasableFeatureList> pair = purchasableListingType == null && purchasableFeatureList == null ? null : Pair.create(purchasableListingType, purchasableFeatureList);
                purchasableMap.put(adId, pair);
            }
        }
        return purchasableMap;
    }

    /**
     * This method writes a map to a parcel as bundles
     *
     * @param map Map feature
     * @param dest Parcel to write to
     */
    private void writeFeatureMapAsBundle(Map<String, Pair<PurchasableListingType, PurchasableFeatureList>> map, Parcel dest) {
        if (map == null)
            dest.writeInt(0);
        else {
            dest.writeInt(1);
            // After the null marker comes the size, then one Bundle per ad in map order. The
            // reader rebuilds a LinkedHashMap, so ad order survives the round trip.
            dest.writeInt(map.size());
            for (String adId : map.keySet()) {
                //Bundle the data
                Bundle bundle = new Bundle();
                bundle.putString("adId", adId);
                bundle.putParcelable(PURCHASABLE_LISTING_TYPE, map.get(adId) == null ? null : map.get(adId).first);
                bundle.putParcelable(PURCHASABLE_FEATURE_LIST, map.get(adId) == null ? null : map.get(adId).second);
                dest.writeBundle(bundle);
            }

        }
    }

    /**
     * Determines if the order has a single ad ID
     *
     * @return boolean representing the outcome of the check.
     */
    public boolean isSingleOrder() {
        // Counts ad ids, including ids whose pair is null.
        return mOrderedItems.size() == 1;
    }


    /**
     * Lazily creates a random id on first use and keeps it afterwards. It is parceled, so the id
     * survives recreation. The first call changes a field that equals and hashCode read.
     */
    public String getTransactionId() {
        if (TextUtils.isEmpty(mTransactionId)) {
            mTransactionId = UUID.randomUUID().toString();
        }
        return mTransactionId;
    }

    /**
     * Adds the given features to the contextual feature list
     */
    public void addToContextualFeatureList(List<PurchasableFeature> purchasableFeatureList) {
        // Appends without checking for duplicates.
        mContextualFeatures.addAll(purchasableFeatureList);
    }

    /**
     * @param featureToFind PurchasableFeature which we need to find inside the ContextualFeatures
     * @return PurchasableFeature if featureToFind is found inside the ContextualFeatures, null otherwise
     */
    public PurchasableFeature getContextualFeature(PurchasableFeature featureToFind) {
        if (mContextualFeatures.isEmpty())
            return null;
        for (PurchasableFeature feature : mContextualFeatures) {
            if (feature.equals(featureToFind)) {
                return feature;
            }
        }
        return null;
    }

    /**
     * @param featureToFind PurchasableFeature which we need to verify is inside the ContextualFeatures
     * @return whether featureToFind is in the ContextualFeatures
     */
    public boolean containsContextualFeature(PurchasableFeature featureToFind) {
        if (mContextualFeatures.isEmpty())
            return false;
        for (PurchasableFeature feature : mContextualFeatures) {
            if (feature.equals(featureToFind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param featureToFind feature we want to check if any other feature is from the same group
     * @return if any other feature is in the ContextualFeaturesList is from the same group of featureToFind
     */
    public boolean containsOtherContextualFeatureFromSameGroup(PurchasableFeature featureToFind) {
        if (mContextualFeatures.isEmpty())
            return false;
        for (PurchasableFeature feature : mContextualFeatures) {
            // A feature counts as being from the same group when it is not equal to featureToFind,
            // has a non-null option id and has the same name.
            if (!feature.equals(featureToFind) && feature.getOptionId() != null  && feature.getName().equals(featureToFind.getName())) {
                return true;
            }
        }
        return false;
    }

    /******** Parcelable implementation ********/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed sequence. The Parcel constructor must read them in exactly
        // this sequence and with matching types, or every later field is misread.
        dest.writeParcelable(paymentMethod, 0);
        writeFeatureMapAsBundle(mOrderedItems, dest);
        dest.writeByte((byte)(placeOrderAsap ? 1 : 0));
        dest.writeByte((byte)(isNewAd ? 1 : 0));
        dest.writeByte((byte)(mIsEditedAd ? 1 : 0));
        dest.writeByte((byte)(mInReview ? 1 : 0));
        dest.writeByte((byte)(mIsRepost ? 1 : 0));
        dest.writeString(mTransactionId);
        dest.writeTypedList(mContextualFeatures);
        dest.writeString(mPromotionCode);
        dest.writeString(mUUID);
        dest.writeString(mAdId);
        // Written by enum name and read back with valueOf. Renaming a constant breaks reading of
        // parcels written earlier.
        dest.writeString(mSellingPoint.name());
        dest.writeParcelable(mBillingAddress, 0);
        dest.writeTypedList(mTaxes);
    }

    /**
     * This constructor sets all required values to a parcel
     *
     * @Param parcel: Parcel needed to create an PurchasableItemOrder
     */
    protected PurchasableItemOrder(Parcel parcel) {
        paymentMethod = parcel.readParcelable(PaymentMethod.class.getClassLoader());
        mOrderedItems = readFeatureMapFromBundle(parcel);
        placeOrderAsap = parcel.readByte() != 0;
        isNewAd = parcel.readByte() != 0;
        mIsEditedAd = parcel.readByte() != 0;
        mInReview = parcel.readByte() != 0;
        mIsRepost = parcel.readByte() != 0;
        mTransactionId = parcel.readString();
        // Reads into the existing list built by the field initializer. No new list is created
        // here.
        parcel.readTypedList(mContextualFeatures, PurchasableFeature.CREATOR);
        mPromotionCode = parcel.readString();
        mUUID = parcel.readString();
        mAdId = parcel.readString();
        mSellingPoint = FeatureConstants.SellingPoint.valueOf(parcel.readString());
        mBillingAddress = parcel.readParcelable(BillingAddress.class.getClassLoader());
        mTaxes = parcel.createTypedArrayList(Tax.CREATOR);
    }

    public static final Creator<PurchasableItemOrder> CREATOR = new Creator<PurchasableItemOrder>() {

        @Override
        public PurchasableItemOrder createFromParcel(Parcel parcel) {
            return new PurchasableItemOrder(parcel);
        }

        @Override
        public PurchasableItemOrder[] newArray(int parcelable) {
            return new PurchasableItemOrder[parcelable];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }



    /******** Overriding Object methods ********/

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchasableItemOrder that = (PurchasableItemOrder) o;

        if (placeOrderAsap != that.placeOrderAsap) return false;
        if (isNewAd != that.isNewAd) return false;
        if (mIsEditedAd != that.mIsEditedAd) return false;
        if (mInReview != that.mInReview) return false;
        if (mIsRepost != that.mIsRepost) return false;
        if (paymentMethod != null ? !paymentMethod.equals(that.paymentMethod) : that.paymentMethod != null)
            return false;
        // Map equality ignores ad order, but the contextual features list below is compared in
        // order.
        if (mOrderedItems != null ? !mOrderedItems.equals(that.mOrderedItems) : that.mOrderedItems != null)
            return false;
        if (mTransactionId != null ? !mTransactionId.equals(that.mTransactionId) : that.mTransactionId != null)
            return false;
        if (mPromotionCode != null ? !mPromotionCode.equals(that.mPromotionCode) : that.mPromotionCode != null)
            return false;
        if (mUUID != null ? !mUUID.equals(that.mUUID) : that.mUUID != null) return false;
        if (mAdId != null ? !mAdId.equals(that.mAdId) : that.mAdId != null) return false;
        if (mSellingPoint != that.mSellingPoint) return false;
        if (mBillingAddress != null ? !mBillingAddress.equals(that.mBillingAddress) : that.mBillingAddress != null)
            return false;
        if (mTaxes != null ? !mTaxes.equals(that.mTaxes) : that.mTaxes != null) return false;
        return mContextualFeatures.equals(that.mContextualFeatures);

    }

    @Override
    public int hashCode() {
        int result = paymentMethod != null ? paymentMethod.hashCode() : 0;
        // Every field that equals compares is included here, apart from mAdId. Leaving a field out
        // of equals is fine, but adding one here that equals does not compare breaks the hashCode
        // contract.
        result = 31 * result + (mOrderedItems != null ? mOrderedItems.hashCode() : 0);
        result = 31 * result + (placeOrderAsap ? 1 : 0);
        result = 31 * result + (isNewAd ? 1 : 0);
        result = 31 * result + (mIsEditedAd ? 1 : 0);
        result = 31 * result + (mInReview ? 1 : 0);
        result = 31 * result + (mIsRepost ? 1 : 0);
        result = 31 * result + (mTransactionId != null ? mTransactionId.hashCode() : 0);
        result = 31 * result + (mContextualFeatures != null ? mContextualFeatures.hashCode() : 0);
        result = 31 * result + (mPromotionCode != null ? mPromotionCode.hashCode() : 0);
        result = 31 * result + (mUUID != null ? mUUID.hashCode() : 0);
        result = 31 * result + (mSellingPoint != null ? mSellingPoint.hashCode() : 0);
        result = 31 * result + (mBillingAddress != null ? mBillingAddress.hashCode() : 0);
        result = 31 * result + (mTaxes != null ? mTaxes.hashCode() : 0);
        return result;
    }

    public String getUUID() {
        return mUUID;
    }

    /**
     * Moves only the features to the new ad id, which is appended to the end of the order. The old
     * ad's listing type is discarded. mAdId is not changed.
     */
    public void updateAd(String oldAdID, String adID) {
        List<PurchasableFeature> orderedFeaturesForAd = getOrderedFeaturesForAd(oldAdID);
        removeAd(oldAdID);
        addFeatureListToOrder(adID, orderedFeaturesForAd);
    }

    private void removeAd(String adID) {
        mOrderedItems.remove(adID);
    }

    public FeatureConstants.SellingPoint getSellingPoint() {
        return mSellingPoint;
    }
}
