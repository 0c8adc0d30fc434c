package com.ebay.app.common.models.mapping;

import static org.junit.Assert.assertEquals;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.raw.RawPapiAdList;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J94: a PAPI ad search maps to an AdList with the server's total; drafts rename price types.
 */
@RunWith(RobolectricTestRunner.class)
public class PapiAdListMapperTest {

    private static final String RESPONSE = "{\"pagingInfo\":{\"numFound\":37,\"pageSize\":2},\"ads\":["
            + "{\"id\":\"11\",\"title\":\"Road bike\",\"categoryId\":9,\"price\":{\"amount\":150,\"priceType\":\"FIXED\",\"currency\":\"ZAR\"}},"
            + "{\"id\":\"12\",\"title\":\"Sofa\",\"price\":{\"priceType\":\"NEGOTIABLE\",\"currency\":\"ZAR\"}}]}";

    // J94
    @Test
    public void papiSearchMapsToAdListAndDraftRenamesPriceTypes() {
        Gson gson = new Gson();
        AdList ads = new PapiAdListMapper().map(gson.fromJson(RESPONSE, RawPapiAdList.class));
        assertEquals(37, ads.getTotalAds());
        assertEquals(2, ads.getAdList().size());
        assertEquals("Road bike", ads.getAdList().get(0).getTitle());
        assertEquals("9", ads.getAdList().get(0).getCategoryId());
        assertEquals("FIXED", ads.getAdList().get(0).getPriceType());

        AdList drafts = new PapiAdListMapper(new DraftPapiAdMapper()).map(gson.fromJson(RESPONSE, RawPapiAdList.class));
        assertEquals("SPECIFIED_AMOUNT", drafts.getAdList().get(0).getPriceType());
        assertEquals("150", drafts.getAdList().get(0).getPriceValue());
        assertEquals("PLEASE_CONTACT", drafts.getAdList().get(1).getPriceType());
    }
}
