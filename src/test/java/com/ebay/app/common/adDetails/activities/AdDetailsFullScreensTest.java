/*
 * Robolectric tests for the full-screen activities opened from the ad details page: extended info,
 * the zoom gallery, full-screen video and the address map. A server is started before each test
 * and stopped after it. The extended-info tests fetch a section from it by path and wait for the
 * rows or a toast. The other tests build their intents through the activities' newIntent methods
 * or an "args" bundle and check state right after setup.
 */
package com.ebay.app.common.adDetails.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.adDetails.views.AdDetailsVideoView;
import com.ebay.app.common.fragments.ExtendedInfoFragment;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.myAds.VideoPlaybackState;
import com.ebay.app.search.activities.ViewAddressLocationActivity;
import com.ebay.app.search.fragments.LocationFragment;
import com.ebay.app.sponsoredAd.models.DfpParamData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import standin.StandInServer;

/** The VIP's full-screen activities: extended info, video, address map. */
@RunWith(RobolectricTestRunner.class)
public class AdDetailsFullScreensTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J27: the section and ad reach ExtendedInfoFragment, which fetches the section's link and lists its properties
    @Test
    public void extendedInfoFetchesAndListsTheSection() throws Exception {
        // The second argument is the path the fragment fetches; the request check below proves it
        // was used as given.
        ExtendedInfo info = new ExtendedInfo("extended-info", "/ads/101/extended-info/details");
        Intent intent = ExtendedInfoActivity.newIntent(info, new Ad("101"));
        ExtendedInfoActivity activity = Robolectric.buildActivity(ExtendedInfoActivity.class, intent).setup().get();
        ExtendedInfoFragment fragment = (ExtendedInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The section must reach the fragment's arguments under "extended_info" equal to the one
        // passed in.
        assertEquals(info, fragment.getArguments().getParcelable("extended_info"));

        ViewGroup rows = activity.findViewById(R.id.extended_info_properties);
        // The fetch is asynchronous, so the test waits for rows before it takes the request or
        // reads text.
        TestSupport.waitUntil(() -> rows.getChildCount() > 0);
        assertNotNull(server.takeRequest("GET", "/ads/101/extended-info/details"));
        assertEquals("Details", ((TextView) rows.getChildAt(0)).getText().toString());
        // Only the end of the property row is checked, ": Toyota", so the label's wording may
        // change.
        assertTrue(((TextView) rows.getChildAt(1)).getText().toString().endsWith(": Toyota"));
        activity.finish();
    }

    // J27 error path: a section the server does not hold shows its error and no rows
    @Test
    public void extendedInfoOfAnUnknownSectionShowsTheError() throws Exception {
        Intent intent = ExtendedInfoActivity.newIntent(new ExtendedInfo("extended-info", "/ads/101/extended-info/none"), new Ad("101"));
        ExtendedInfoActivity activity = Robolectric.buildActivity(ExtendedInfoActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The error is read from the toast as exact text; no rows must be added on this path.
        assertEquals("No extended info none", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.extended_info_properties)).getChildCount());
        activity.finish();
    }

    // J28: the gallery pages through the ad's pictures from "position"; its gallery ad links the ad's public page
    @Test
    public void zoomGalleryShowsThePicturesAndLinksTheGalleryAd() {
        Ad ad = new Ad("101");
        AdPictureList pictures = new AdPictureList();
        // Two pictures with start position 1 give a pager of 2 whose current item is the second
        // (index 1).
        pictures.add(new AdPicture("a.png"));
        pictures.add(new AdPicture("b.png"));
        ad.setPictures(pictures);
        // The "self-public-website" link becomes the gallery ad's content URL, checked below.
        ad.setLinks(Collections.singletonMap("self-public-website", "https://market.example/a/101"));
        // A plain activity that is built but never created only serves as the context for
        // newIntent.
        Activity vip = Robolectric.buildActivity(Activity.class).get();
        Intent intent = ZoomImageActivity.newIntent(vip, ad, "corolla", "10", "5", 1, "VIP");
        ZoomImageActivity activity = Robolectric.buildActivity(ZoomImageActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.zoom_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        DfpParamData gallery = activity.buildSponsoredAd(true);
        assertEquals("https://market.example/a/101", gallery.getContentUrl());
        // The query is the "corolla" argument given to newIntent.
        assertEquals("corolla", gallery.getQuery());
    }

    // J29: bad video JSON leaves the screen open without a crash; leaving full screen finishes it
    @Test
    public void fullScreenVideoSurvivesBadJsonAndFinishesOnExit() {
        // Malformed JSON under "KEY_PLAYING_VIDEO": this passes only if setup does not throw and
        // the activity does not finish.
        Intent bad = new Intent(AppContext.getContext(), FullScreenVideoActivity.class).putExtra("KEY_PLAYING_VIDEO", "{not json");
        assertFalse(Robolectric.buildActivity(FullScreenVideoActivity.class, bad).setup().get().isFinishing());

        Intent intent = FullScreenVideoActivity.newIntent(AppContext.getContext(), new VideoPlaybackState("https://youtu.be/abc123"));
        FullScreenVideoActivity activity = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        AdDetailsVideoView video = activity.findViewById(R.id.fullScreenYoutube);
        // The player's exit callback is called straight on the view, with no player running.
        video.onYouTubePlayerExitFullScreen();
        assertTrue(activity.isFinishing());
    }

    // J30: the address map is titled by the "title" argument, else "Location", over the map fragment
    @Test
    public void addressMapTakesItsTitleFromTheArgs() {
        // With a title the toolbar shows it; startMap(null) below checks the "Location" fallback.
        assertEquals("Toyota Corolla", startMap("Toyota Corolla").getSupportActionBar().getTitle().toString());
        ViewAddressLocationActivity activity = startMap(null);
        assertEquals("Location", activity.getSupportActionBar().getTitle().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LocationFragment);
    }

    /**
     * Builds an "args" bundle with fixed coordinates and adds "title" only when it is not null, so
     * the null case tests a missing key, not an empty title.
     */
    private static ViewAddressLocationActivity startMap(String title) {
        Bundle args = new Bundle();
        args.putDouble("latitude", -26.2);
        args.putDouble("longitude", 28.04);
        if (title != null) {
            args.putString("title", title);
        }
        Intent intent = new Intent(AppContext.getContext(), ViewAddressLocationActivity.class).putExtra("args", args);
        ActivityController<ViewAddressLocationActivity> controller = Robolectric.buildActivity(ViewAddressLocationActivity.class, intent);
        return controller.setup().get();
    }
}
