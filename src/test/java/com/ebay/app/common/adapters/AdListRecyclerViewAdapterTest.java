/*
 * Checks how the ad list adapter gives each row a view type. Two ads are passed in when it is
 * built, a save-search nudge is added after, and the more-items flag is set; together these give
 * four rows. Each row's type is the ordinal of its DisplayType, and the nudge and loading types
 * build holder classes of their own.
 */
package com.ebay.app.common.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter.DisplayType;
import com.ebay.app.common.adapters.viewholders.LoadingIndicatorViewHolder;
import com.ebay.app.common.adapters.viewholders.SavedSearchNudgeViewHolder;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.search.models.SaveSearchNudge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdListRecyclerViewAdapterTest {

    // J21: a classified ad, a sponsored slot and a save-search nudge with more to load give the card,
    // sponsored, nudge and loading rows; the nudge and loading rows get their own holders
    @Test
    public void rowsGetTheViewTypeOfTheirProvider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This anonymous subclass only overrides the provider, so the row's type follows from
        // getAdProvider alone.
        Ad sponsored = new Ad("s1") {
            @Override
            public AdInterface.AdProvider getAdProvider() {
                return AdInterface.AdProvider.SPONSORED_AD;
            }
        };
        BaseRecyclerViewAdapter.ItemInteractionListener listener = new BaseRecyclerViewAdapter.ItemInteractionListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongPressed(int position) {
            }
        };
        // Only row 0 of the two ads keeps the requested AD_LIST_CARD type; the sponsored ad at row
        // 1 gets SPONSORED_AD from its provider.
        AdListRecyclerViewAdapter adapter = new AdListRecyclerViewAdapter(activity, listener,
                Arrays.asList(new Ad("1"), sponsored), DisplayType.AD_LIST_CARD, BaseRecyclerViewAdapter.ActivationMode.NONE, 20);
        SaveSearchNudge nudge = new SaveSearchNudge();
        adapter.add(nudge);
        // With more items available, one loading row follows the items: 2 ads + 1 nudge + 1
        // loading = 4.
        adapter.setMoreItemsAvailable(true);

        assertEquals(4, adapter.getItemCount());
        // View types are compared as DisplayType ordinals, so reordering that enum keeps these
        // checks in step.
        assertEquals(DisplayType.AD_LIST_CARD.ordinal(), adapter.getItemViewType(0));
        assertEquals(DisplayType.SPONSORED_AD.ordinal(), adapter.getItemViewType(1));
        assertEquals(DisplayType.SAVED_SEARCH_NUDGE.ordinal(), adapter.getItemViewType(2));
        assertEquals(DisplayType.LOADING_INDICATOR.ordinal(), adapter.getItemViewType(3));
        FrameLayout parent = new FrameLayout(activity);
        // onCreateViewHolder is given the same type numbers that getItemViewType returns.
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(2)) instanceof SavedSearchNudgeViewHolder);
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(3)) instanceof LoadingIndicatorViewHolder);
        nudge.destroy();
    }
}
