package com.ebay.app.postAd.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.notifications.DraftAdReminder;
import com.ebay.app.postAd.repositories.AdLoader;
import com.ebay.app.postAd.repositories.DraftAdCallback;
import com.ebay.core.utils.Logger;
import com.google.gson.GsonBuilder;

import java.io.StringReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Saves a draft ad locally and, when configured, remotely
 */
public class DraftAd {
    /**
     * Stored by name under the "inputType" preference; getInputType turns it back into a constant
     * with valueOf.
     */
    public enum AddressInputType {
        PICK_FROM_LIST,
        ENTER_ADDRESS,
        UNKNOWN
    }

    private static final String logTag = Logger.createTag(DraftAd.class);

    private Ad ad;
    /**
     * Guards saveScheduled and the ad reference while a scheduled save runs or the draft is
     * cleared.
     */
    private final Object lock = new Object();

    private final SharedPreferences prefs;
    private final ScheduledExecutorService executor;
    private final DraftAdReminder reminder;// schedules a notification reminder of the draft
    private boolean saveScheduled;// allows us to do throttled saving

    private static DraftAd instance;

    /**
     * A single shared instance, so every screen throttles saves through the same flag and
     * executor.
     */
    public static synchronized DraftAd getInstance() {
        if (instance == null) {
            instance = new DraftAd();
        }
        return instance;
    }

    /**
     * Lets the executor, preferences and reminder be supplied from outside instead of using the
     * app-wide defaults.
     */
    DraftAd(ScheduledExecutorService executor, SharedPreferences prefs, DraftAdReminder reminder) {
        this.executor = executor;
        this.prefs = prefs;
        this.reminder = reminder;
    }

    private DraftAd() {
        this(Executors.newSingleThreadScheduledExecutor(), AppContext.getContext().getSharedPreferences("draft", Context.MODE_PRIVATE), new DraftAdReminder());
    }

    /**
     * Save the ad as a draft.  This will not necessarily happen right away, but where possible
     * draft saves will be grouped together.
     *
     * @param ad The ad to draft
     */
    public void saveDraft(Ad ad) {
        // An ad that already has an id is never stored as a draft, and the held ad is left as it
        // was.
        if (isSaveable(ad)) {
            return;
        }
        this.ad = ad;
        refreshDraft();
    }

    /**
     * Immediately sync the ad
     */
    public void syncDraft() {
        // Nothing to sync until an ad has been saved, set or loaded.
        if (ad == null) {
            return;
        }
        if (isEmptyAd(ad)) {
            clearDraft();
            return;
        }
        // With remote drafts turned off, this does nothing. If the remote sync fails, the ad is
        // kept as a local copy instead.
        if (isRemoteSyncEnabled()) {
            AdLoader.getInstance().syncDraft(ad, new DraftAdCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                    writeDraftToPrefs();
                }
            });
        }
    }

    /**
     * Start the sync and save process, if necessary
     */
    public void refreshDraft() {
        if (ad == null) {
            return;
        }
        // An ad with an id, or one with no title, description, category or pictures, removes the
        // draft instead of saving it.
        if (isSaveable(ad) || isEmptyAd(ad)) {
            clearDraft();
        } else {
            scheduleSave();
        }
    }

    /**
     * Allow only one scheduled draft write to take place at a time
     */
    private void scheduleSave() {
        // Throttles writes. The first call starts a 2 s timer and later calls are dropped until it
        // fires. The save reads the current ad, so the latest one is written. Calls at 0 s, 0.5 s
        // and 1.5 s give one write at about 2 s with the ad from 1.5 s.
        synchronized (lock) {
            if (saveScheduled) {
                return;
            }
            saveScheduled = true;
            executor.schedule(new Runnable() {
                @Override
                public void run() {
                    executeSave();
                }
            }, 2, TimeUnit.SECONDS);
        }
    }

    private void executeSave() {
        synchronized (lock) {
            Logger.debug(logTag, "Draft ad save executing - " + ad);
            // Reset before the null check so a draft cleared while waiting does not block later
            // saves.
            saveScheduled = false;
            if (ad == null) {
                return;
            }

            if (isRemoteSyncEnabled()) {
                uploadDraft();
            }

            // The local copy is always written after the upload attempt. A failed upload writes it
            // again from its callback.
            writeDraftToPrefs();
        }
    }

    private boolean isEmptyAd(Ad ad) {
        // Empty only when all four fields are unset. hasDraftContent is the opposite test for a
        // non-null ad.
        return TextUtils.isEmpty(ad.getTitle()) && TextUtils.isEmpty(ad.getDescription()) && TextUtils.isEmpty(ad.getCategoryId()) && ad.getPictureCount() == 0;
    }

    private boolean isRemoteSyncEnabled() {
        return PostAdConfig.getInstance().isRemoteDraftEnabled();
    }

    private void uploadDraft() {
        AdLoader.getInstance().saveDraft(ad, new DraftAdCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                writeDraftToPrefs();
            }
        });
    }

    private void writeDraftToPrefs() {
        try {
            SharedPreferences.Editor editor = prefs.edit();
            // Stored as JSON under "draft", the key loadDraftFromPrefs reads back.
            editor.putString("draft", new GsonBuilder()
                    .create()
                    .toJson(ad));
            editor.apply();
            // Every write re-arms the reminder, so it fires a full delay after the latest save.
            reminder.updateReminder(hasDraftContent(), ad.getTitle());
        } catch (Exception e) {
            // Failures are logged and not rethrown, so a bad write never reaches the caller.
            Logger.error(logTag, "Error occurred when saving draft ad", e);
        }
    }

    /**
     * Unschedule any pending save and remove local and remote draft copies
     */
    public void clearDraft() {
        clearDraftAd(true);
    }

    /**
     * Unschedule any pending save and remove local and optional remote draft copies
     *
     * @param removeRemoteDraft true if the remote copy should be removed
     */
    public void clearDraftAd(boolean removeRemoteDraft) {
        Logger.debug(logTag, "Draft cleared");
        synchronized (lock) {
            // Clearing the ad inside the lock means a save still pending finds null and returns
            // without writing.
            ad = null;
            reminder.updateReminder(false, null);
            removePrefs();
            if (isRemoteSyncEnabled() && removeRemoteDraft) {
                // The remote delete is posted to the main thread instead of running on the
                // caller's thread.
                deleteRemoteDraftOnMain();
            }
        }
    }

    private void removePrefs() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("draft");
        editor.remove("inputType");
        editor.apply();
    }

    private void deleteRemoteDraftOnMain() {
        // posted to the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdLoader.getInstance().deleteDraft();
            }
        });
    }

    /**
     * Check the local copy of the draft for content
     *
     * @return if the basic fields for the draft have been set
     */
    public boolean hasDraftContent() {
        // Has a side effect: when no ad is held, the local copy is loaded into memory.
        if (ad == null) {
            loadDraftFromPrefs();
        }

        return ad != null && (!TextUtils.isEmpty(ad.getDescription()) || !TextUtils.isEmpty(ad.getTitle()) || !TextUtils.isEmpty(ad.getCategoryId()) || ad.getPictureCount() > 0);
    }

    /**
     * Load the draft in memory, checking remote and local sources, in order of preference
     *
     * @return the draft ad, or null if there is none
     */
    public Ad getDraft() {
        // The remote copy is preferred and the local one is the fallback. Whatever is found is
        // kept, so later calls skip loading.
        if (ad == null) {
            if (isRemoteSyncEnabled()) {
                ad = AdLoader.getInstance().loadDraft();
            }

            if (ad == null) {// if it couldn't be loaded remotely, look for a local copy
                loadDraftFromPrefs();
            }
        }
        return ad;
    }

    public AddressInputType getInputType() {
        String inputType = prefs.getString("inputType", "");
        // valueOf throws IllegalArgumentException if the stored name matches no constant.
        return TextUtils.isEmpty(inputType)
                ? AddressInputType.UNKNOWN
                : AddressInputType.valueOf(inputType);
    }

    private void loadDraftFromPrefs() {
        String adString = prefs.getString("draft", "");
        if (!TextUtils.isEmpty(adString)) {
            try {
                ad = new GsonBuilder().create().fromJson(new StringReader(adString), Ad.class);
            } catch (Exception e) {
                Logger.error(logTag, "Could not read draft ad from prefs", e);
            }
        }
    }

    /**
     * Returns true when the ad has an id, which is the case where it must not be drafted.
     */
    private boolean isSaveable(Ad ad) {
        boolean hasId = ad.hasId();
        if (hasId) {
            Logger.debug(logTag, "Will not save draft ad with id");
        }
        return hasId;
    }

    /**
     * Replaces the held ad without the id, emptiness or scheduling checks saveDraft applies.
     */
    public void setAd(Ad ad) {
        this.ad = ad;
    }
}
