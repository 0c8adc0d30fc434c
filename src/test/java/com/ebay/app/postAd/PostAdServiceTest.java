/*
 * Robolectric tests drive PostAdService and UploadPhotoService against a local StandInServer that
 * setUp starts and signs user 1001 into, then check the requests the server recorded and the state
 * the app is left in. An ad reaches PostAdService as a sticky FailedPost on the default EventBus,
 * and the outcome comes back as a sticky PostTransmissionEvent that lastEvent reads. The sticky
 * post must be in place before the service is created, because the tests never send a start
 * command for the first attempt. tearDown destroys any service held in controller, drops every
 * sticky event so one test's post or result cannot leak into the next, and stops the server.
 */
package com.ebay.app.postAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.PowerManager;

import com.ebay.app.TestSupport;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.push.DismissNotificationsReceiver;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.transmission.FailedPost;
import com.ebay.app.postAd.transmission.PostAdService;
import com.ebay.app.postAd.transmission.PostTransmissionEvent;
import com.ebay.app.postAd.transmission.UploadPhotoService;
import com.ebay.app.common.utils.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import analytics.recorder.AnalyticsRecorder;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PostAdServiceTest {

    /**
     * A fresh server per test; assertions read what takeRequest gives back for a method and a path
     * fragment, and read its store of ads directly.
     */
    private StandInServer server;
    /**
     * Stays null in tests that build no PostAdService; profilePhotoUploadSavesTempUrl builds its
     * service without storing it here, so tearDown does not destroy that one.
     */
    private ServiceController<PostAdService> controller;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Signing in as user 1001 is why the ad is expected at the path users/1001/ads in the
        // tests below.
        TestSupport.signIn(server, "1001", "thandi@example.com");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
        // Sticky events outlive a test on the shared default bus, so without this a later test
        // could find an old FailedPost at creation or read an old result in lastEvent.
        EventBus.getDefault().removeAllStickyEvents();
        TestSupport.stopServer(server);
    }

    /**
     * Builds an ad with title, description, category, location and type set, and exactly one
     * picture backed by a new temp file, so each post needs a picture upload as well as the ad
     * request.
     */
    private static Ad newAd() throws Exception {
        File jpeg = File.createTempFile("bench", ".jpg");
        // Writes a few bytes so the picture path names a real, non-empty file.
        Files.write(jpeg.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        Ad ad = new Ad();
        ad.setTitle("Garden bench, teak");
        ad.setDescription("Solid teak bench for two");
        ad.setCategoryId("20");
        ad.setLocationId("5");
        ad.setAdType("OFFERED");
        AdPictureList pictures = new AdPictureList();
        pictures.add(new AdPicture(jpeg.getPath()));
        ad.setPictures(pictures);
        return ad;
    }

    /**
     * Returns null until the service posts a PostTransmissionEvent; the bus keeps only the newest
     * sticky event of a type, so polling this sees the latest state.
     */
    private static PostTransmissionEvent lastEvent() {
        return EventBus.getDefault().getStickyEvent(PostTransmissionEvent.class);
    }

    // J45: a sticky FailedPost waiting when the service is created is sent: picture first, then the
    // ad (TkAd XML), under a wake lock; the stand-in holds the new ad with its picture and the
    // service stops itself
    @Test
    public void stickyPostIsUploadedWithItsPictureAndServiceStops() throws Exception {
        EventBus.getDefault().postSticky(new FailedPost(newAd()));
        controller = Robolectric.buildService(PostAdService.class).create();

        // The picture request is taken before the ad request, matching the order the test expects:
        // picture first, then the ad.
        assertNotNull(server.takeRequest("POST", "pictures"));
        StandInServer.Recorded post = server.takeRequest("POST", "users/1001/ads");
        assertNotNull(post);
        // Checks only that the title element's name appears in the body; the stored title is
        // checked through the server store below.
        assertTrue(post.bodyText().contains("ad:title"));
        TestSupport.waitUntil(() -> shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        // the manifest grants WAKE_LOCK: the post held a wake lock, let go once the queue is empty
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(wakeLock);
        // The lock must have been created (non-null) and must be released by the time the service
        // has stopped itself.
        assertFalse(wakeLock.isHeld());

        PostTransmissionEvent event = lastEvent();
        assertEquals(PostTransmissionEvent.State.SUCCESS, event.getState());
        // The ad in the event carries the id the server assigned, which keys the server's store;
        // the stored copy must have one picture, matching the one in newAd.
        standin.Store.Ad stored = server.store().ads.get(event.getAd().getId());
        assertEquals("Garden bench, teak", stored.title);
        assertEquals(1, stored.pictures.size());
    }

    // A server error keeps the post as a failed post; the notification's retry sends it again;
    // J87: dismissing the success notification reports it (its delete intent reaches the receiver)
    @Test
    public void failedPostIsKeptAndRetrySendsIt() throws Exception {
        // Only the next request to this path is failed with 500, so the first post fails while the
        // retry below reaches the server normally.
        server.failNext("users/1001/ads", 500);
        EventBus.getDefault().postSticky(new FailedPost(newAd()));
        controller = Robolectric.buildService(PostAdService.class).create();
        assertNotNull(server.takeRequest("POST", "users/1001/ads"));
        // Polls until the latest sticky event reports FAILURE; its failedPostKey is what the retry
        // needs.
        TestSupport.waitUntil(() -> lastEvent() != null && lastEvent().getState() == PostTransmissionEvent.State.FAILURE);
        String key = lastEvent().getFailedPostKey();
        assertNotNull(key);
        // Counting before the retry lets the later check prove the retry added exactly one ad.
        int before = server.store().ads.size();

        // The retry is a start command whose intent carries the key under "failedPostKey"; flags 0
        // and start id 1.
        controller.withIntent(new Intent().putExtra("failedPostKey", key)).startCommand(0, 1);
        assertNotNull(server.takeRequest("POST", "users/1001/ads"));
        TestSupport.waitUntil(() -> lastEvent().getState() == PostTransmissionEvent.State.SUCCESS);

        assertEquals(PostTransmissionEvent.State.SUCCESS, lastEvent().getState());
        assertEquals(before + 1, server.store().ads.size());

        NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 6105 is posted asynchronously after success, so the test waits
        // for it before reading its delete intent.
        TestSupport.waitUntil(() -> shadowOf(manager).getNotification(6105) != null);
        PendingIntent dismissed = shadowOf(manager).getNotification(6105).deleteIntent;
        // Clearing first means only hits caused by the dismissal below are seen.
        AnalyticsRecorder.clear();
        // getSavedIntent returns the Intent the delete PendingIntent wraps; handing it to the
        // receiver directly delivers it as the system would when the notification is dismissed.
        new DismissNotificationsReceiver().onReceive(AppContext.getContext(), shadowOf(dismissed).getSavedIntent());
        assertTrue(AnalyticsRecorder.getHits().stream().anyMatch(hit -> "PostAdSuccessNotificationCancel".equals(hit.name)));
    }

    // J46: the profile photo is optimized and uploaded; its URL and the e-mail land in "LoginData"
    @Test
    public void profilePhotoUploadSavesTempUrl() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 bitmap compressed at quality 90 gives a real, decodable image file for the
            // service to optimize.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The service reads the photo path from "imageFilePath" and the e-mail from "userEmail";
        // the e-mail is expected back as "tempEmail".
        Intent intent = new Intent().putExtra("imageFilePath", photo.getPath()).putExtra("userEmail", "thandi@example.com");
        Robolectric.buildService(UploadPhotoService.class, intent).create().startCommand(0, 1);
        // The upload runs asynchronously, so the test waits for "tempUrl" to appear before reading
        // both keys.
        TestSupport.waitUntil(() -> AppContext.getContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE).contains("tempUrl"));

        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("LoginData", Context.MODE_PRIVATE);
        // The default "" makes a missing URL fail the contains check instead of throwing.
        assertTrue(prefs.getString("tempUrl", "").contains("/pictures/"));
        assertEquals("thandi@example.com", prefs.getString("tempEmail", null));
        assertNotNull(server.takeRequest("POST", "pictures"));
    }
}
