/*
 * Checks which grid item the home span-size lookups widen to both columns.
 * FourItemMaxGridSpanSizeLookup takes its item count from an AdRepository, so repositoryOf builds
 * one whose size is fixed, while ThreeItemGridSpanSizeLookup is given only the end to widen.
 */
package com.ebay.app.home.layoutManagers;

import static org.junit.Assert.assertEquals;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.repositories.PostQueue;
import com.ebay.app.common.repositories.RepositoryTask;
import com.ebay.app.myAds.networking.model.DeleteUserAdRequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home grid widths: which item takes both columns. */
@RunWith(RobolectricTestRunner.class)
public class SpanSizeLookupTest {

    /**
     * Anonymous repository whose getCurrentSize returns the given count. The task factories return
     * null because these tests load, add, update and delete no ads.
     */
    private static AdRepository repositoryOf(final int size) {
        return new AdRepository(new PostQueue()) {
            @Override
            public int getCurrentSize() {
                return size;
            }

            @Override
            protected RepositoryTask createGetAdsTask(int fromIndex, int pageSize) {
                return null;
            }

            @Override
            protected RepositoryTask createAddTask(Ad ad) {
                return null;
            }

            @Override
            protected RepositoryTask createUpdateTask(Ad ad) {
                return null;
            }

            @Override
            protected RepositoryTask createDeleteTask(Ad ad, int position, DeleteUserAdRequestBody body) {
                return null;
            }
        };
    }

    // An odd count up to four widens the top or the third item; even counts, and more than four, none
    @Test
    public void fourItemMaxWidensOneItemOfAnOddCount() {
        // With three items and TOP, position 0 takes both columns and the next two share a row, so
        // 2 + 1 + 1 fills two rows of two.
        FourItemMaxGridSpanSizeLookup top = new FourItemMaxGridSpanSizeLookup(FourItemMaxGridSpanSizeLookup.LargestItemPosition.TOP, repositoryOf(3));
        assertEquals(2, top.getSpanSize(0));
        assertEquals(1, top.getSpanSize(1));
        // BOTTOM moves the wide item to the last of the three, position 2.
        FourItemMaxGridSpanSizeLookup bottom = new FourItemMaxGridSpanSizeLookup(FourItemMaxGridSpanSizeLookup.LargestItemPosition.BOTTOM, repositoryOf(3));
        assertEquals(1, bottom.getSpanSize(0));
        assertEquals(2, bottom.getSpanSize(2));
        // A single item is an odd count too, so it is widened even though it is at once top and
        // bottom.
        assertEquals(2, new FourItemMaxGridSpanSizeLookup(FourItemMaxGridSpanSizeLookup.LargestItemPosition.BOTTOM, repositoryOf(1)).getSpanSize(0));
        // Seven items are past the four-item maximum, so even the top position stays one column
        // wide.
        assertEquals(1, new FourItemMaxGridSpanSizeLookup(FourItemMaxGridSpanSizeLookup.LargestItemPosition.TOP, repositoryOf(7)).getSpanSize(0));
    }

    @Test
    public void threeItemGridWidensTheChosenEnd() {
        // This lookup takes no repository. TOP widens position 0 and leaves position 2 narrow, and
        // BOTTOM widens position 2.
        assertEquals(2, new ThreeItemGridSpanSizeLookup(ThreeItemGridSpanSizeLookup.LargestItemPosition.TOP).getSpanSize(0));
        assertEquals(1, new ThreeItemGridSpanSizeLookup(ThreeItemGridSpanSizeLookup.LargestItemPosition.TOP).getSpanSize(2));
        assertEquals(2, new ThreeItemGridSpanSizeLookup(ThreeItemGridSpanSizeLookup.LargestItemPosition.BOTTOM).getSpanSize(2));
    }
}
