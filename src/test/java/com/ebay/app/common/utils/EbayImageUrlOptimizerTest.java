package com.ebay.app.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EbayImageUrlOptimizerTest {

    // J97: a picture URL on the image host gets the size code of the closest option (250 -> 300 -> 35),
    // and keeps the scheme the server gave it (the stand-in serves plain http)
    @Test
    public void width250GetsSizeCode35() {
        String host = AppEnvironment.getInstance().getEndpoint().getWhiteListedImageUrl();
        String url = "http://" + host + ":8080/pictures/abc/$_20.JPG";

        String optimized = new EbayImageUrlOptimizer().optimizeUrl(url, 250, 120);

        assertEquals("http://" + host + ":8080/pictures/abc/$_35.JPG", optimized);
        assertEquals("http://elsewhere.example/p/$_20.JPG",
                new EbayImageUrlOptimizer().optimizeUrl("http://elsewhere.example/p/$_20.JPG", 250, 120));
    }
}
