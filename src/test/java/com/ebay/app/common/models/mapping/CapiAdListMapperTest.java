/*
 * Parses a small two-ad XML search result into RawCapiAdList with Simple XML's Persister, maps it
 * with CapiAdListMapper and checks the mapped fields. The second ad has only an id and a title, so
 * mapping must get through an ad with no price, contact methods or pictures.
 */
package com.ebay.app.common.models.mapping;

import static org.junit.Assert.assertEquals;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.raw.RawCapiAdList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

/**
 * J93: a CAPI ad search maps to an AdList with the server's total, pictures moved to https.
 */
@RunWith(RobolectricTestRunner.class)
public class CapiAdListMapperTest {

    /**
     * The paging numFound of 57 differs from the two ads present, so a total of 57 can only come
     * from the paging block.
     */
    private static final String ADS = "<ad:ads xmlns:ad=\"http://www.belrevex.com/schema/ad/v1\""
            + " xmlns:types=\"http://www.belrevex.com/schema/types/v1\""
            + " xmlns:pic=\"http://www.belrevex.com/schema/picture/v1\">"
            + "<ad:ad id=\"101\"><ad:title>Red bicycle</ad:title>"
            + "<ad:price><types:amount>150</types:amount></ad:price>"
            + "<ad:contact-methods><ad:contact-method name=\"chat\" enabled=\"true\"/></ad:contact-methods>"
            + "<pic:pictures><pic:picture>"
            + "<pic:link rel=\"normal\" href=\"http://img.example/101_1.jpg\"/>"
            + "</pic:picture></pic:pictures></ad:ad>"
            + "<ad:ad id=\"102\"><ad:title>Oak table</ad:title></ad:ad>"
            + "<types:paging><types:numFound>57</types:numFound></types:paging>"
            + "</ad:ads>";

    // J93
    @Test
    public void adsSearchMapsToAdListWithServerTotal() throws Exception {
        // Parsing and mapping happen in one expression, and the raw list is passed straight into
        // the mapper.
        AdList list = new CapiAdListMapper().map(new Persister().read(RawCapiAdList.class, ADS));

        assertEquals(57, list.getTotalAds());
        assertEquals(2, list.getAdList().size());
        Ad bicycle = list.getAdList().get(0);
        assertEquals("101", bicycle.getId());
        assertEquals("Red bicycle", bicycle.getTitle());
        assertEquals("150", bicycle.getPriceValue());
        // The lower-case name "chat" in the XML maps to the CHAT constant, and "true" maps to
        // Boolean.TRUE.
        assertEquals(Boolean.TRUE, bicycle.getContactMethods().get(Ad.ContactMethod.CHAT));
        // The http link from the XML comes out as https under the "normal" key taken from its rel
        // attribute.
        assertEquals("https://img.example/101_1.jpg", bicycle.getPictures().get(0).getImageUrls().get("normal"));
    }
}
