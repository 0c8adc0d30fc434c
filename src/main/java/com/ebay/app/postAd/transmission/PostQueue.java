/*
 * Enqueued posts run one at a time, in order, on a single-thread executor. A pending count,
 * changed only under the queue's lock, asks the listener for a wake lock when it rises from zero
 * and reports an empty queue when the last send ends, whether the send succeeded or threw. Each
 * send announces POSTING, then SUCCESS or FAILURE, as sticky EventBus events, so a screen that
 * subscribes later still sees the latest state. A retry takes the stored failed post out by key
 * and enqueues it again.
 */
package com.ebay.app.postAd.transmission;

import android.net.Uri;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.models.mapping.AdToTkAdMapper;
import com.ebay.app.common.models.mapping.CapiAdPictureMapper;
import com.ebay.app.common.models.mapping.TkAdMapper;
import com.ebay.app.common.models.ad.raw.TkAd;
import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.ImageUploader;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.postAd.models.DraftAd;
import com.ebay.app.postAd.notifications.PostAdNotifications;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.core.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Sends queued posts one at a time on a worker thread: first the pictures still on the device
 * (CAPI POST pictures), then the ad (POST users/{u}/ads, or PUT users/{u}/ads/{id} for an edit).
 * A post that fails is kept in the {@link FailedPostStore} under a new key, which its
 * notification's retry hands back through {@link #handleFailedPost}.
 */
public class PostQueue {

    /**
     * Tells the owner when to hold the device awake and when no work remains, so it can stop.
     */
    public interface PostQueueListener {
        void onWorkQueueEmpty();

        /**
         * Called with true only when the pending count goes from 0 to 1.
         */
        void updateWakeLock(boolean takeLock);
    }

    private static final String TAG = Logger.createTag(PostQueue.class);
    /**
     * Every upload body is sent as JPEG, including pictures read from a content URI.
     */
    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    private final PostQueueListener listener;
    private final PostAdNotifications notifications = new PostAdNotifications();
    /**
     * Created by start and dropped by stop; enqueue calls start first, so a post enqueued after
     * stop still runs on a fresh executor.
     */
    private ExecutorService executor;
    /**
     * Posts enqueued but not yet finished; only enqueue and finished change it, both under the
     * queue's lock.
     */
    private int pending;

    public PostQueue(PostQueueListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    public synchronized void stop() {
        if (executor != null) {
            // shutdown lets posts already queued finish but accepts no new ones; clearing the
            // field makes the next start build a new executor.
            executor.shutdown();
            executor = null;
        }
    }

    public synchronized void enqueue(final FailedPost post) {
        start();
        // The post-increment compares the old count: the first post of an idle queue (0 becomes 1)
        // takes the wake lock, later posts do not.
        if (pending++ == 0) {
            listener.updateWakeLock(true);
        }
        executor.execute(() -> {
            try {
                send(post);
            } finally {
                // Runs even when send throws, so the count always comes back down and the empty
                // signal is not lost.
                finished();
            }
        });
    }

    /**
     * A retry from a failed post's notification: the post stored under the key is sent again.
     * Nothing to send (no key, or the key is gone) lets the service stop once idle.
     */
    public synchronized void handleFailedPost(String key, AdPictureList images) {
        // A null or empty key skips the lookup; remove takes the post out, so a second retry with
        // the same key finds nothing.
        FailedPost post = key == null || key.isEmpty() ? null : FailedPostStore.getInstance().remove(key);
        if (post != null) {
            notifications.cancelPostFailure(key);
            // Pictures handed back with the retry are used only when the stored ad has none, so
            // pictures already on the ad are kept.
            if (images != null && post.getAd() != null && post.getAd().getPictureCount() == 0) {
                post.getAd().setPictures(images);
            }
            enqueue(post);
        } else if (pending == 0) {
            listener.onWorkQueueEmpty();
        }
    }

    private synchronized void finished() {
        // Pre-decrement: the send that brings the count back to 0 reports the empty queue.
        if (--pending == 0) {
            listener.onWorkQueueEmpty();
        }
    }

    private void send(FailedPost post) {
        Ad ad = post.getAd();
        EventBus.getDefault().postSticky(new PostTransmissionEvent(PostTransmissionEvent.State.POSTING, ad, null));
        try {
            CapiService capi = ApiService.getInstance().getCapiService();
            // Pictures go first so the ad sent next carries the server pictures; a failed upload
            // throws and the ad request is never made.
            uploadPictures(capi, ad);
            String userId = UserAccountManager.getInstance().getUserId();
            TkAd tkAd = new AdToTkAdMapper().getTkAd(ad);
            // An ad with an id is an edit and is sent with PUT under that id; one without is
            // posted as new. Both calls block the worker thread.
            Response<TkAd> response = ad.hasId()
                    ? capi.updateUserAd(userId, ad.getId(), tkAd).execute()
                    : capi.postUserAd(userId, tkAd).execute();
            // A non-2xx status or an empty body becomes an exception, so it takes the same failure
            // path as a network error.
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Post refused: HTTP " + response.code());
            }
            Ad posted = new TkAdMapper().mapFromRaw(response.body());
            // An edit replaces the ad held for My Ads; a new ad also clears the saved draft, since
            // the draft is now posted.
            if (ad.hasId()) {
                MyAdsRepository.getInstance().updateAd(posted);
            } else {
                DraftAd.getInstance().clearDraftAd(true);
                MyAdsRepository.getInstance().addAd(posted);
            }
            notifications.showPostSuccess(posted, !ad.hasId());
            // The server's ad always has an id, so whether it is new is passed in from the sent ad
            // rather than derived.
            EventBus.getDefault().postSticky(new PostTransmissionEvent(PostTransmissionEvent.State.SUCCESS, posted, null, !ad.hasId()));
        } catch (Exception e) {
            Logger.error(TAG, "Post failed", e);
            // Each failure gets a fresh random key, even for a post that failed before; the store,
            // the notification and the event all get that key so a retry can find the post.
            String key = UUID.randomUUID().toString();
            FailedPostStore.getInstance().put(key, post);
            notifications.showPostFailure(key, ad);
            EventBus.getDefault().postSticky(new PostTransmissionEvent(PostTransmissionEvent.State.FAILURE, ad, key));
        }
    }

    /** Replaces each picture still on the device by the uploaded one, keeping the order. */
    private void uploadPictures(CapiService capi, Ad ad) throws IOException {
        // The list is changed in place, so pictures uploaded before a later failure stay replaced
        // on the stored failed post.
        AdPictureList pictures = ad.getPictures();
        if (pictures == null) {
            return;
        }
        for (int i = 0; i < pictures.size(); i++) {
            AdPicture picture = pictures.get(i);
            // Pictures not marked dirty are sent as they are, with no upload.
            if (!picture.isDirty()) {
                continue;
            }
            RequestBody body;
            // A path starting with content: is a URI read into memory through the resolver; any
            // other path is opened as a file.
            if (picture.getLocalPath().startsWith("content:")) {
                // a gallery pick the media store has no file for: read through the content resolver
                body = RequestBody.create(JPEG, ImageUploader.read(AppContext.getContext(), Uri.parse(picture.getLocalPath())));
            } else {
                File file = new File(picture.getLocalPath());
                // A file deleted since it was picked fails the whole post rather than sending the
                // ad without it.
                if (!file.isFile()) {
                    throw new IOException("Picture gone: " + file);
                }
                body = RequestBody.create(JPEG, file);
            }
            Response<RawCapiPicture> response = capi.uploadAdImage(body).execute();
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("Picture upload refused: HTTP " + response.code());
            }
            AdPicture uploaded = new CapiAdPictureMapper().map(response.body());
            // The device path is copied onto the server picture, so the list still records where
            // the picture came from.
            uploaded.setLocalPath(picture.getLocalPath());
            pictures.set(i, uploaded);
        }
    }
}
