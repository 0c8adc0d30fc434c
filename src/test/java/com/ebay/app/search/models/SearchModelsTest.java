package com.ebay.app.search.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.ebay.app.TestSupport;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.search.models.mapping.CapiSavedSearchListMapper;
import com.ebay.app.search.models.mapping.SavedSearchToRawSavedSearchMapper;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchModelsTest {

    // J22: a search URL gives keyword, attribute and location ids, drops the page; the parameters
    // survive a parcel unchanged
    @Test
    public void searchUrlIsParsedAndParcelled() {
        // In this URL, %20 decodes to the keyword "red car", attr[colour] becomes the attribute
        // "colour", and locationId=1,2 splits on the comma into two ids.
        SearchParameters parameters = SearchParametersFactory.getInstance().createSearchParameters(
                "https://127.0.0.1/ads?q=red%20car&attr[colour]=red&locationId=1,2&page=2", SearchOrigin.SRP);
        assertEquals("red car", parameters.getKeyword());
        assertEquals("red", parameters.getAttributes().get("colour"));
        assertEquals(Arrays.asList("1", "2"), parameters.getLocationIds());
        // The page parameter must not reach the request map, so a parsed URL always starts at the
        // first page.
        assertFalse(parameters.getMapForRequest(com.ebay.app.common.location.LocationManager.getInstance()).containsKey("page"));

        Parcel parcel = Parcel.obtain();
        parameters.writeToParcel(parcel, 0);
        // The write leaves the position at the end of the data, so it is rewound to 0; otherwise
        // createFromParcel would read nothing.
        parcel.setDataPosition(0);
        assertEquals(parameters, SearchParameters.CREATOR.createFromParcel(parcel));
        // Returns the Parcel to the system's pool once the comparison is done.
        parcel.recycle();
    }

    // J23: the user's alerts map to a list with the server's total; a saved search goes back as
    // the alert the stand-in stores
    @Test
    public void savedSearchesMapBothWays() throws Exception {
        // The server is started inside this test and released in finally, because only this test
        // in the class needs it.
        StandInServer server = TestSupport.startServer();
        try {
            TestSupport.signIn(server, "1001", "thandi@example.com");
            SavedSearchList list = new CapiSavedSearchListMapper().mapFromRaw(
                    ApiService.getInstance().getCapiService().getAllSavedSearches("1001", 0, 10).execute().body());
            assertEquals(1, list.totalCount);
            assertEquals("bike in Cape Town", list.savedSearches.get(0).getSearchDescription());

            SavedSearch search = new SavedSearch();
            search.setSearchDescription("couch in Johannesburg");
            search.setSearchLink("https://127.0.0.1/ads?q=couch&locationId=5");
            ApiService.getInstance().getCapiService()
                    .createSavedSearch(new SavedSearchToRawSavedSearchMapper().getRawCapiSavedSearch(search)).execute();
            // The body is also the assertion's message, so a failure shows what was actually sent.
            String body = server.takeRequest("POST", "alerts").bodyText();
            assertTrue(body, body.contains("couch in Johannesburg"));
        } finally {
            TestSupport.stopServer(server);
        }
    }
}
