/*
 * Requests a PAPI ad search for "toyota" from the StandInServer through the app's ApiService and
 * maps the raw body with PapiAdListMapper. The test checks the total, title, category and picture
 * URLs. It then maps the same raw result again with a DraftPapiAdMapper passed in and checks the
 * price type this gives.
 */
package com.ebay.app.common.models.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ebay.app.TestSupport;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.raw.RawPapiAdList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.StandInServer;

/**
 * J94: a PAPI ad search, as the stand-in answers it, maps to an AdList with the server's total and
 * each ad's pictures; drafts rename price types.
 */
@RunWith(RobolectricTestRunner.class)
public class PapiAdListMapperTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J94
    @Test
    public void papiSearchMapsToAdListAndDraftRenamesPriceTypes() throws Exception {
        // execute() runs the call synchronously on the test thread, so body() is ready when it
        // returns.
        RawPapiAdList raw = ApiService.getInstance().getPapiService()
                .searchAds(Collections.singletonMap("q", "toyota"), true, 0, 20).execute().body();
        AdList ads = new PapiAdListMapper().map(raw);
        // The server answers this query with one ad, so the total and get(0) below refer to that
        // ad.
        assertEquals(1, ads.getTotalAds());
        Ad ad = ads.getAdList().get(0);
        assertEquals("Toyota Corolla 1.6 for sale", ad.getTitle());
        assertEquals("10", ad.getCategoryId());
        assertTrue(ad.getPictures().size() > 0);
        AdPicture picture = ad.getPictures().get(0);
        // Both picture sizes begin with server.url(), scheme included, so the image links point at
        // the server that answered.
        assertTrue(picture.getImageUrls().get("normal").startsWith(server.url()));
        assertTrue(picture.getImageUrls().get("thumbnail").startsWith(server.url()));

        // Passing a DraftPapiAdMapper changes how each ad is built from the same raw object; the
        // draft's price type comes out as "SPECIFIED_AMOUNT".
        Ad draft = new PapiAdListMapper(new DraftPapiAdMapper()).map(raw).getAdList().get(0);
        assertEquals("SPECIFIED_AMOUNT", draft.getPriceType());
    }
}
