/*
 * Reads a three-ad XML fixture straight into the raw models with Simple XML's Persister, without
 * any mapping. The test checks the paging count, the titles and every picture link in order. It
 * runs as a plain JUnit test without Robolectric, since it uses no Android classes.
 */
package com.ebay.app.common.models.raw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.List;

public class RawCapiAdListParseTest {

    /**
     * The fixture covers three picture cases: an ad with two pictures where the first has two
     * links, an ad with a single https link, and an ad with no pictures element. The paging block
     * also carries a next link besides numFound.
     */
    private static final String ADS = "<ad:ads xmlns:ad=\"http://www.belrevex.com/schema/ad/v1\""
            + " xmlns:types=\"http://www.belrevex.com/schema/types/v1\""
            + " xmlns:pic=\"http://www.belrevex.com/schema/picture/v1\">"
            + "<ad:ad id=\"101\"><ad:title>Red bicycle</ad:title>"
            + "<pic:pictures><pic:picture>"
            + "<pic:link rel=\"normal\" href=\"http://img.example/101_1.jpg\"/>"
            + "<pic:link rel=\"large\" href=\"http://img.example/101_1_large.jpg\"/>"
            + "</pic:picture><pic:picture>"
            + "<pic:link rel=\"normal\" href=\"http://img.example/101_2.jpg\"/>"
            + "</pic:picture></pic:pictures></ad:ad>"
            + "<ad:ad id=\"102\"><ad:title>Oak table</ad:title>"
            + "<pic:pictures><pic:picture>"
            + "<pic:link rel=\"normal\" href=\"https://img.example/102_1.jpg\"/>"
            + "</pic:picture></pic:pictures></ad:ad>"
            + "<ad:ad id=\"103\"><ad:title>Garden chairs</ad:title></ad:ad>"
            + "<types:paging><types:numFound>57</types:numFound>"
            + "<types:link rel=\"next\" href=\"http://capi.example/ads?page=1\"/></types:paging>"
            + "</ad:ads>";

    // J93: the `ads` fixture read through the real Simple XML models gives its count, titles and pictures
    @Test
    public void adsFixtureParsesIntoModels() throws Exception {
        RawCapiAdList list = new Persister().read(RawCapiAdList.class, ADS);

        // numFound comes from the paging block and does not depend on the three ads present.
        assertEquals(57, list.getRawPaging().numFound);
        List<RawCapiAd> ads = list.getRawAds();
        assertEquals(3, ads.size());
        assertEquals("Red bicycle", ads.get(0).title);
        assertEquals("Oak table", ads.get(1).title);
        assertEquals("Garden chairs", ads.get(2).title);

        // Flattens the rel and href of each link in document order. For the first ad, picture one
        // gives normal and then large, and picture two gives normal, so the list fixes both the
        // picture order and the link order.
        List<String> hrefs = new ArrayList<>();
        for (RawCapiPicture picture : ads.get(0).getPictures()) {
            for (RawCapiPicture.RawCapiPictureLink link : picture.getLinks()) {
                hrefs.add(link.rel + " " + link.href);
            }
        }
        assertEquals(List.of("normal http://img.example/101_1.jpg",
                "large http://img.example/101_1_large.jpg",
                "normal http://img.example/101_2.jpg"), hrefs);
        // The raw model keeps each href exactly as written, https here and http in the first ad.
        assertEquals("https://img.example/102_1.jpg",
                ads.get(1).getPictures().get(0).getLinks().get(0).href);
        // With no pictures element, getPictures returns null rather than an empty list.
        assertNull(ads.get(2).getPictures());
    }
}
