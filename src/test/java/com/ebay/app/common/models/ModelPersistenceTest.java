/*
 * Builds fully populated ads and checks three ways of persisting models. Ads and ad lists are
 * written to a Parcel and read back through their CREATOR, and an ad goes to JSON and back with
 * Gson. A three-level category tree also goes through Gson. The ad helper fills in a date, a
 * contact-method map, active features and an attribute with options, and each of these nested
 * values is asserted on its own as well as through equals.
 */
package com.ebay.app.common.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.SupportedValue;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * J95: models survive a Parcel round trip and a Gson category tree gets its parents back.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelPersistenceTest {

    /**
     * Writes the value and rewinds the parcel to position 0 so the creator reads from the start;
     * without the rewind it would read past the written data. The copy is built and the parcel is
     * then recycled, and the write flags are 0.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * The title includes the id, so "101" gives "Bike 101", which lets the test tell apart ads
     * that share every other field.
     */
    private static Ad ad(String id) {
        Ad ad = new Ad(id);
        ad.setTitle("Bike " + id);
        ad.setPriceValue("150");
        ad.setCurrencyCode("ZAR");
        ad.setStatus("ACTIVE");
        // A fixed millisecond timestamp lets the restored date compare exactly with the original.
        ad.setPostDate(new Date(1_700_000_000_000L));
        Map<Ad.ContactMethod, Boolean> methods = new HashMap<>();
        methods.put(Ad.ContactMethod.CHAT, true);
        // A disabled method is stored alongside an enabled one, so the round trip has to keep
        // false values too, not only true ones.
        methods.put(Ad.ContactMethod.PHONE, false);
        ad.setContactMethods(methods);
        ad.addActiveFeatures(Collections.singleton("AD_HIGHLIGHT"));
        AttributeData colour = AttributeData.getData("colour", "red");
        colour.setOptionsList(Arrays.asList(new SupportedValue("red", "Red"), new SupportedValue("blue", "Blue")));
        ad.setAttributeDataList(Collections.singletonList(colour));
        return ad;
    }

    // J95
    @Test
    public void adAndAdListSurviveParcelRoundTrip() {
        Ad original = ad("101");
        Ad copy = roundTrip(original, Ad.CREATOR);
        assertEquals(original, copy);
        assertEquals("Bike 101", copy.getTitle());
        assertEquals(original.getPostDate(), copy.getPostDate());
        assertEquals(original.getContactMethods(), copy.getContactMethods());
        assertEquals(original.getActiveFeatures(), copy.getActiveFeatures());
        assertEquals(original.getAttributeDataList(), copy.getAttributeDataList());
        // The "ACTIVE" status set in ad() carries over, so the copy reports itself active.
        assertTrue(copy.isActive());

        // The total 42 differs from the two ads held, so the assertion below shows that the total
        // is stored on its own rather than counted from the list.
        AdList list = new AdList(42, Arrays.asList(ad("1"), ad("2")));
        AdList listCopy = roundTrip(list, AdList.CREATOR);
        assertEquals(42, listCopy.getTotalAds());
        assertEquals(list.getAdList(), listCopy.getAdList());
        assertEquals("Bike 2", listCopy.getAdList().get(1).getTitle());
    }

    // J95: drafts keep the ad as Gson JSON
    @Test
    public void adSurvivesGson() {
        Ad original = ad("7");
        // Serialises with one Gson instance and parses with another, so the copy depends only on
        // the JSON text.
        Ad copy = new Gson().fromJson(new Gson().toJson(original), Ad.class);
        assertEquals(original, copy);
        assertEquals("Bike 7", copy.getTitle());
        assertEquals(original.getContactMethods(), copy.getContactMethods());
        assertEquals(original.getActiveFeatures(), copy.getActiveFeatures());
        assertEquals(original.getAttributeDataList(), copy.getAttributeDataList());
    }

    // J95
    @Test
    public void gsonCategoryTreeRestoresParents() {
        // Each child gets its parent through the constructor and each parent gets its child list
        // through setChildItems; the assertions check that each restored child points to its
        // restored parent again.
        Category root = new Category(null, "0", "All", "all", Category.DEFAULT_LOCATION_LEVEL);
        Category cars = new Category(root, "9", "Cars", "cars", 2);
        Category audi = new Category(cars, "91", "Audi", "audi", 2);
        root.setChildItems(Collections.singletonList(cars));
        cars.setChildItems(Collections.singletonList(audi));

        Gson gson = new Gson();
        Category restored = gson.fromJson(gson.toJson(root), Category.class);

        Category restoredAudi = restored.getChildren().get(0).getChildren().get(0);
        assertNull(restored.getParent());
        assertEquals("91", restoredAudi.getId());
        assertEquals("9", restoredAudi.getParent().getId());
        assertEquals("0", restoredAudi.getParent().getParent().getId());
        // getTreeDepth and getHierarchyString both rely on the rebuilt parent chain; the root
        // "All" does not appear in the hierarchy string "Cars > Audi".
        assertEquals(2, restoredAudi.getTreeDepth());
        assertEquals("Cars > Audi", restoredAudi.getHierarchyString());
    }
}
