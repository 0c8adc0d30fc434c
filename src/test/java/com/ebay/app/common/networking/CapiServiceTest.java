/*
 * Drives the CAPI client that ApiService builds against a StandInServer. It fetches categories
 * with an ETag and compares the root with the server's seeded store, then runs an active-ads
 * search limited to two results and maps it. Finally it asks ApiProxy for ads similar to the first
 * result. The server records each request, so the test can read back the headers and paths it
 * received.
 */
package com.ebay.app.common.networking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ebay.app.TestSupport;
import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.categories.models.RawCapiCategoryList;
import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.mapping.CapiAdListMapper;
import com.ebay.app.common.models.raw.RawCapiAdList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import retrofit2.Response;
import standin.StandInServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class CapiServiceTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer(server);
    }

    // J93: the CAPI client built by ApiService sends the ETag and reads the category tree; an ads
    // search maps to an AdList with the server's total, its picture links made https; ApiProxy
    // maps similar ads the same way
    @Test
    public void categoriesSendETagAndAdSearchMapsTotal() throws Exception {
        CapiService capi = ApiService.getInstance().getCapiService();

        Response<RawCapiCategoryList> categories = capi.getCategories("e1").execute();
        // takeRequest returns the recorded GET to the categories path; the ETag given to
        // getCategories arrives as the If-None-Match header.
        assertEquals("e1", server.takeRequest("GET", "categories").header("If-None-Match"));
        RawCapiCategory root = categories.body().topCategories.get(0);
        // The expected root comes from the server's own store, so the test does not hard-code the
        // seeded tree.
        Store.Category seedRoot = server.store().rootCategory;
        assertEquals(seedRoot.id, root.mId);
        assertEquals(seedRoot.children.size(), root.mChildCategories.size());

        RawCapiAdList raw = capi.searchAds(Collections.singletonMap("ad-status", "ACTIVE"), false, 0, 2).execute().body();
        AdList ads = new CapiAdListMapper().map(raw);
        // Requiring more than two ACTIVE ads makes the true total differ from the two-ad page, so
        // a mapper that reported the page size would fail.
        long active = server.store().ads.values().stream().filter(a -> "ACTIVE".equals(a.status)).count();
        assertTrue(active > 2);
        assertEquals(active, ads.getTotalAds());
        assertEquals(2, ads.getAdList().size());
        int urls = 0;
        for (Ad ad : ads.getAdList()) {
            for (AdPicture picture : ad.getPictures()) {
                for (String url : picture.getImageUrls().values()) {
                    assertTrue(url, url.startsWith("https://127.0.0.1:" + server.port() + "/"));
                    urls++;
                }
            }
        }
        // Guards against passing with no pictures at all, in which case the loop above would check
        // nothing.
        assertTrue(urls > 0);

        String adId = ads.getAdList().get(0).getId();
        // ApiProxy returns an AdList that is already mapped, so the similar-items body needs no
        // mapper here.
        AdList similar = ApiProxy.getInstance().getSimilarAds(adId).execute().body();
        assertNotNull(server.takeRequest("GET", "ads/" + adId + "/similar-items"));
        assertNotNull(similar.getAdList());
    }
}
