/*
 * A Robolectric test that builds a listing-type list view by hand, with one row per type. It
 * drives the list only through events posted on the default EventBus. Selection is checked in
 * three places: on the rows, on the list's ordered type and total, and in what its change listener
 * has heard. The list is given its ad and registered on the bus before any post. It is
 * unregistered in a finally block, so later posts on the same default bus do not reach it.
 */
package com.ebay.app.featurePurchase.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.events.ListingTypeSelectedEvent;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.models.PurchasableListingTypeSet;
import com.ebay.app.featurePurchase.views.listingTypes.PurchasableListingTypeListView;
import com.ebay.app.featurePurchase.views.listingTypes.PurchasableListingTypeView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchasableListingTypeListViewTest {

    /**
     * Builds a priced type in ZAR. The amount string goes straight into BigDecimal, so "99" gives
     * scale 0 and equals the new BigDecimal("99") in the total check.
     */
    private static PurchasableListingType type(String name, String amount) {
        PurchasableListingType type = new PurchasableListingType();
        type.setName(name);
        type.setAmount(new BigDecimal(amount));
        type.setCurrencyCode("ZAR");
        return type;
    }

    // J74: a ListingTypeSelectedEvent for the ad checks that listing type's row only (single
    // choice), and the order listener hears each change with the ordered type and its price
    @Test
    public void selectedEventChecksOneRowAndTellsTheOrder() {
        Context context = RuntimeEnvironment.getApplication();
        PurchasableListingType basic = type("BASIC", "0");
        PurchasableListingType premium = type("PREMIUM", "99");
        PurchasableListingTypeListView list = new PurchasableListingTypeListView(context, null);
        // Rows are added BASIC first, then PREMIUM, and the getListingTypeView checks rely on
        // index 0 being BASIC and index 1 being PREMIUM.
        for (PurchasableListingType type : new PurchasableListingType[]{basic, premium}) {
            PurchasableListingTypeView row = new PurchasableListingTypeView(context, null);
            row.setListingType(type);
            row.setListingTypeSet(new PurchasableListingTypeSet(type));
            list.addTypeView(row);
        }
        List<PurchasableListingType> heard = new ArrayList<>();
        // Events are matched against this ad id, 101.
        list.setAd(new Ad("101"));
        // Records only the listing type each change reports and ignores the ad id, so the last
        // entry is the latest change the list announced.
        list.setOnAdOrderListingTypeChangedListener((adId, listingType) -> heard.add(listingType));
        // Registration comes after the ad and listener are set, so the first event finds both in
        // place.
        list.registerEventBus();
        try {
            EventBus.getDefault().post(new ListingTypeSelectedEvent("101", premium));
            assertTrue(list.getListingTypeView(1).isChecked());
            assertEquals(premium, list.getOrderedListingType());
            // Premium's price of 99 is the whole total here, because only its row is checked.
            assertEquals(new BigDecimal("99"), list.getTotal());

            EventBus.getDefault().post(new ListingTypeSelectedEvent("101", basic));
            assertTrue(list.getListingTypeView(0).isChecked());
            assertFalse(list.getListingTypeView(1).isChecked());
            assertEquals(basic, list.getOrderedListingType());

            // This event names ad 999, not the list's ad 101. The ordered type must stay BASIC,
            // and the listener's last entry must still be BASIC, which shows no change was
            // reported.
            EventBus.getDefault().post(new ListingTypeSelectedEvent("999", premium));
            assertEquals(basic, list.getOrderedListingType());
            assertEquals(basic, heard.get(heard.size() - 1));
        } finally {
            // Unregisters even when an assertion fails, since the default bus outlives this test.
            list.unregisterEventBus();
        }
    }
}
