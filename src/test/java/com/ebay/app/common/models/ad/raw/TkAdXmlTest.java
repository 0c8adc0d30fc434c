/*
 * Builds a TkAd with a title, category, one location, a price, a picture, a contact method and a
 * link, and writes it with TikXml into an okio Buffer. The test checks the XML text for the
 * prefixed title element and the types namespace declaration. It then reads the same buffer back
 * and compares the result with equals.
 */
package com.ebay.app.common.models.ad.raw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tickaroo.tikxml.TikXml;
import com.tickaroo.tikxml.TypeConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import okio.Buffer;

/**
 * J45 rests on this: the TkAd body posted to CAPI is written with the literal prefixes and reads
 * back to the same ad.
 */
@RunWith(RobolectricTestRunner.class)
public class TkAdXmlTest {

    // J45
    @Test
    public void tkAdWrittenByTikXmlReadsBackEqual() throws Exception {
        TkAd ad = new TkAd();
        ad.setTitle("Road bike");
        TkAdCategory category = new TkAdCategory();
        category.setId("9");
        ad.setCategory(category);
        TkAdLocation location = new TkAdLocation();
        location.setId("3");
        ad.setLocations(Collections.singletonList(location));
        // The price nests its type and currency code in TkTypeValue objects whose first argument
        // is null, so the round trip also covers those null values.
        ad.setPrice(new TkAdPrice("150", new TkPriceType(new TkTypeValue(null, "SPECIFIED_AMOUNT")),
                new TkCurrencyIsoCode(new TkTypeValue(null, "ZAR"))));
        ad.setPictures(Collections.singletonList(new TkAdPicture(Arrays.asList(new TkAdPictureLink("https://img/1.jpg", "normal")))));
        ad.setContactMethods(new TkAdContactMethods(Collections.singletonList(new TkAdContactMethod("CHAT", "true"))));
        ad.setLinks(Collections.singletonList(new TkAdLink("self", "https://capi/ads/1")));

        // The Tk adapters read and write text through the String converter the client registers.
        TikXml tikXml = new TikXml.Builder().exceptionOnUnreadXml(false)
                .addTypeConverter(String.class, new TypeConverter<String>() {
                    @Override
                    public String read(String value) {
                        return value;
                    }

                    @Override
                    public String write(String value) {
                        return value;
                    }
                }).build();
        Buffer buffer = new Buffer();
        tikXml.write(buffer, ad);
        // Reading from a clone leaves the buffer's bytes in place for tikXml.read below; reading
        // the buffer itself would consume them and leave nothing to parse.
        String xml = buffer.clone().readUtf8();
        // Passing xml as the message prints the whole document if the check fails.
        assertTrue(xml, xml.contains("<ad:title>Road bike</ad:title>"));
        assertTrue(xml, xml.contains("xmlns:types="));

        TkAd read = tikXml.read(buffer, TkAd.class);
        // Passes only if every field set above, including the nested lists, comes back equal under
        // TkAd's equals.
        assertEquals(ad, read);
    }
}
