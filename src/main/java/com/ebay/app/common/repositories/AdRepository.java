/*
 * Keeps an ordered in-memory list of ads, shared across threads and guarded by locking on mAds
 * itself. getAds either delivers this cache or queues a page-loading task from the subclass on the
 * PostQueue. A loaded page or a failure comes back in through cacheAndNotifyListeners or
 * onNetworkErrorWhileRetrievingAds. Adds, updates and deletes are also queued as subclass tasks,
 * while the AndNotify methods change the cache and tell each listener. Delayed deletion hides ads
 * at once and deletes them later on the main looper, and undo puts them back at their old
 * positions.
 */
package com.ebay.app.common.repositories;

import android.os.Handler;
import android.os.Looper;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.myAds.networking.model.DeleteUserAdRequestBody;
import com.ebay.core.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Base of the ad list repositories: keeps the ads loaded so far, pages through the server's list
 * with tasks from the subclass, and tells listeners about every change.
 */
public abstract class AdRepository {
    private static final String TAG = Logger.makeTag(AdRepository.class);
    private static final int DEFAULT_PAGE_SIZE = 20;

    /** Listener of a repository's ads. */
    public interface AdUpdatedListener {
        void onDeliverAdsList(List<Ad> ads, boolean hasMoreAds);

        void onAdAdded(int position, Ad ad);

        void onAdUpdated(Ad ad);

        void onAdRemoved(Ad ad);

        /** Implements every callback as doing nothing, so a listener overrides only what it needs. */
        class AdUpdatedListenerAdapter implements AdUpdatedListener {
            @Override
            public void onDeliverAdsList(List<Ad> ads, boolean hasMoreAds) {
            }

            @Override
            public void onAdAdded(int position, Ad ad) {
            }

            @Override
            public void onAdUpdated(Ad ad) {
            }

            @Override
            public void onAdRemoved(Ad ad) {
            }
        }
    }

    /** Cached ads older than this are loaded again. */
    protected long TIME_UNTIL_CACHE_IS_STALE = TimeUnit.MILLISECONDS.convert(10, TimeUnit.MINUTES);

    protected final PostQueue mRepositoryTaskQueue;
    protected final List<Ad> mAds = new ArrayList<>();
    protected int mPageSize = DEFAULT_PAGE_SIZE;
    /** Most pages loaded; 0 or less: no limit. */
    protected int mMaxPage;
    protected int mTotalAds;
    protected long mLastUpdateTime;
    protected boolean mForcingRefresh;
    protected boolean mLoading;

    /**
     * Copy-on-write, so a listener can add or remove listeners during a callback without
     * disturbing the loop that is notifying.
     */
    private final List<AdUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Ids kept out of the cache and out of every loaded page. Nothing removes an id from this set,
     * so a blacklisted ad stays out for the life of the repository.
     */
    private final Set<String> blackListedIds = new HashSet<>();
    /**
     * pendingDeletions and pendingPositions are both guarded by the pendingDeletions lock.
     * Together they hold the ads that deleteAdsAfterDelay has hidden but that are not yet deleted
     * or restored.
     */
    private final List<Ad> pendingDeletions = new ArrayList<>();
    private final Map<Ad, Integer> pendingPositions = new HashMap<>();
    /**
     * Delayed deletions run on the main thread, whichever thread scheduled them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected AdRepository(PostQueue postQueue) {
        mRepositoryTaskQueue = postQueue;
    }

    // ---- listeners

    public void addAdUpdatedListener(AdUpdatedListener listener) {
        // A listener that is already registered (by equals) is not added twice, so it gets each
        // callback only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdUpdatedListener(AdUpdatedListener listener) {
        listeners.remove(listener);
    }

    // ---- settings

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setMaxPage(int maxPage) {
        mMaxPage = maxPage;
    }

    /** This ad is never listed (e.g. the ad the similar ads are shown for). */
    public void blackList(Ad ad) {
        if (ad != null && ad.getId() != null) {
            blackListedIds.add(ad.getId());
            synchronized (mAds) {
                // Drops the cached copy without telling listeners and without changing mTotalAds.
                removeById(ad.getId());
            }
        }
    }

    // ---- reading

    public int getCurrentSize() {
        synchronized (mAds) {
            return mAds.size();
        }
    }

    public List<Ad> getCachedAds() {
        synchronized (mAds) {
            return new ArrayList<>(mAds);
        }
    }

    public boolean contains(Ad ad) {
        return ad != null && getAd(ad.getId()) != null;
    }

    /** The cached ad with this id, or null. */
    public Ad getAd(String id) {
        if (id == null) {
            return null;
        }
        synchronized (mAds) {
            for (Ad ad : mAds) {
                if (id.equals(ad.getId())) {
                    return ad;
                }
            }
        }
        return null;
    }

    /** Whether the server has more ads than are cached, within the page limit. */
    public boolean canLoadMore() {
        int size = getCurrentSize();
        // With mMaxPage 3 and mPageSize 20, up to 60 ads may be cached. So 60 cached ads with
        // mTotalAds 100 gives false.
        boolean belowPageLimit = mMaxPage <= 0 || size < mMaxPage * mPageSize;
        return size < mTotalAds && belowPageLimit;
    }

    /**
     * Delivers the ads to the listeners. loadFromServer reloads the first page; loadMore loads the
     * next page when there is one. Otherwise the cache is delivered, and loaded again when stale.
     */
    public void getAds(boolean loadFromServer, boolean loadMore) {
        // An empty cache forces a reload only when it is also stale, so an empty result loaded
        // recently is delivered as is.
        mForcingRefresh = loadFromServer || (getCurrentSize() == 0 && enoughTimePassed());
        if (mForcingRefresh) {
            updateProgress(true);
            // A refresh starts at index 0. Because mForcingRefresh is set, cacheAndNotifyListeners
            // clears the cache before storing the page.
            mRepositoryTaskQueue.add(createGetAdsTask(0, mPageSize));
        } else if (loadMore && canLoadMore()) {
            updateProgress(true);
            // The next page starts at the current size: with 40 cached and a page size of 20, this
            // asks for 20 ads from index 40.
            mRepositoryTaskQueue.add(createGetAdsTask(getCurrentSize(), mPageSize));
        } else {
            // Listeners get the cache at once. If it is stale, a refresh follows without a
            // progress update, and its result replaces the cache and is delivered again.
            deliverAdsList(canLoadMore());
            notifyPageView();
            if (enoughTimePassed()) {
                mForcingRefresh = true;
                mRepositoryTaskQueue.add(createGetAdsTask(0, mPageSize));
            }
        }
    }

    protected boolean isForcingRefresh() {
        return mForcingRefresh;
    }

    protected boolean enoughTimePassed() {
        return System.currentTimeMillis() - mLastUpdateTime >= TIME_UNTIL_CACHE_IS_STALE;
    }

    // ---- changes

    public void addAd(Ad ad) {
        mRepositoryTaskQueue.add(createAddTask(ad));
    }

    public void updateAd(Ad ad) {
        mRepositoryTaskQueue.add(createUpdateTask(ad));
    }

    public void deleteAd(Ad ad) {
        int position;
        synchronized (mAds) {
            // The position is taken now because the task runs later; it is -1 when the ad is not
            // cached.
            position = mAds.indexOf(ad);
        }
        mRepositoryTaskQueue.add(createDeleteTask(ad, position, null));
    }

    /** Hides the ads now and deletes them after the delay, unless undoDelayedDeletions comes first. */
    public void deleteAdsAfterDelay(List<Ad> ads, long delay) {
        synchronized (pendingDeletions) {
            pendingDeletions.addAll(ads);
        }
        for (Ad ad : ads) {
            int position;
            synchronized (mAds) {
                position = mAds.indexOf(ad);
            }
            synchronized (pendingDeletions) {
                // Each position is taken after the earlier ads in the batch are gone. From
                // [A,B,C], deleting [A,B] records A at 0 and B at 0.
                pendingPositions.put(ad, position);
            }
            removeAdAndNotify(ad);
        }
        final List<Ad> batch = new ArrayList<>(ads);
        // A copy, so later changes to the caller's list do not change which ads this timer
        // deletes.
        handler.postDelayed(() -> runDelayedDeletions(batch), delay);
    }

    private void runDelayedDeletions(List<Ad> batch) {
        List<Ad> toDelete = new ArrayList<>();
        synchronized (pendingDeletions) {
            for (Ad ad : batch) {
                // Only ads still pending are deleted. If an undo came first, it emptied the set,
                // so these ads are skipped.
                if (pendingDeletions.remove(ad)) {
                    pendingPositions.remove(ad);
                    toDelete.add(ad);
                }
            }
        }
        for (Ad ad : toDelete) {
            // Position -1 because the ad already left the cache when it was hidden.
            mRepositoryTaskQueue.add(createDeleteTask(ad, -1, null));
        }
    }

    public void undoDelayedDeletions() {
        List<Ad> restored;
        Map<Ad, Integer> positions;
        synchronized (pendingDeletions) {
            restored = new ArrayList<>(pendingDeletions);
            positions = new HashMap<>(pendingPositions);
            pendingDeletions.clear();
            pendingPositions.clear();
        }
        // Removes every callback on this handler, which cancels all scheduled batches, not only
        // the latest one.
        handler.removeCallbacksAndMessages(null);
        // Restores in reverse so the recorded positions hold. With the cache [C], B goes back at 0
        // to give [B,C], then A at 0 to give [A,B,C].
        for (int i = restored.size() - 1; i >= 0; i--) {
            Ad ad = restored.get(i);
            Integer position = positions.get(ad);
            // An ad that was not cached when hidden (position -1) is put at the end.
            addAdAndNotify(position != null && position >= 0 ? position : getCurrentSize(), ad);
        }
    }

    public void deleteAllAds() {
        // Loops over a copy, so deletions that change mAds do not disturb it; each ad is queued as
        // its own delete task.
        for (Ad ad : getCachedAds()) {
            deleteAd(ad);
        }
    }

    /** The next load reads from the server. */
    public void markCacheStale() {
        // A time of 0 makes enoughTimePassed true, so the next getAds reloads.
        mLastUpdateTime = 0;
    }

    public void destroy() {
        listeners.clear();
        // Cancels any delayed deletions that have not run yet.
        handler.removeCallbacksAndMessages(null);
        synchronized (mAds) {
            mAds.clear();
        }
    }

    protected abstract RepositoryTask createGetAdsTask(int fromIndex, int size);

    protected abstract RepositoryTask createAddTask(Ad ad);

    protected abstract RepositoryTask createUpdateTask(Ad ad);

    protected abstract RepositoryTask createDeleteTask(Ad ad, int position, DeleteUserAdRequestBody requestBody);

    // ---- for subclasses and their tasks

    /** Stores a loaded page (replacing the cache on a refresh) and delivers the ads. */
    protected void cacheAndNotifyListeners(AdList adList) {
        // A null list, or a list with null ads, counts as an empty page.
        List<Ad> loaded = adList != null && adList.getAdList() != null ? adList.getAdList() : new ArrayList<Ad>();
        synchronized (mAds) {
            if (mForcingRefresh) {
                mAds.clear();
            }
            for (Ad ad : loaded) {
                // Ads with a null id are always kept. removeById first drops any cached ad with
                // the same id, so an ad on a page that overlaps the cache moves to the end instead
                // of appearing twice.
                if (ad.getId() == null || !blackListedIds.contains(ad.getId())) {
                    removeById(ad.getId());
                    mAds.add(ad);
                }
            }
            // With no list, the total falls back to the number cached, which makes canLoadMore
            // false.
            mTotalAds = adList != null ? adList.getTotalAds() : mAds.size();
        }
        mLastUpdateTime = System.currentTimeMillis();
        // Cleared after storing, so the next page is appended rather than replacing the cache.
        mForcingRefresh = false;
        updateProgress(false);
        deliverAdsList(canLoadMore());
        notifyPageView();
    }

    protected void onNetworkErrorWhileRetrievingAds(ApiError error) {
        Logger.warn(TAG, "Ads not loaded: " + (error != null ? error.getMessage() : null));
        mForcingRefresh = false;
        updateProgress(false);
        // Delivers the unchanged cache with hasMoreAds false, so the list stops asking for more
        // pages after a failure.
        deliverAdsList(false);
    }

    protected void deliverAdsList(boolean hasMoreAds) {
        List<Ad> ads = getCachedAds();
        for (AdUpdatedListener listener : listeners) {
            listener.onDeliverAdsList(ads, hasMoreAds);
        }
    }

    protected void addAdAndNotify(int position, Ad ad) {
        int index;
        synchronized (mAds) {
            removeById(ad.getId());
            // The position is clamped to the list: -5 becomes 0, and 99 with 10 cached becomes 10.
            // Any ad with the same id was removed first, so the ad is not cached twice.
            index = Math.max(0, Math.min(position, mAds.size()));
            mAds.add(index, ad);
            mTotalAds++;
        }
        for (AdUpdatedListener listener : listeners) {
            listener.onAdAdded(index, ad);
        }
    }

    protected void updateAdAndNotify(Ad ad) {
        synchronized (mAds) {
            for (int i = 0; i < mAds.size(); i++) {
                // Replaces every cached entry with this id. Listeners are told even when no entry
                // matched.
                if (ad.getId() != null && ad.getId().equals(mAds.get(i).getId())) {
                    mAds.set(i, ad);
                }
            }
        }
        for (AdUpdatedListener listener : listeners) {
            listener.onAdUpdated(ad);
        }
    }

    protected void removeAdAndNotify(Ad ad) {
        boolean removed;
        synchronized (mAds) {
            removed = removeById(ad.getId());
            if (removed) {
                // Kept at 0 or more.
                mTotalAds = Math.max(0, mTotalAds - 1);
            }
        }
        if (removed) {
            for (AdUpdatedListener listener : listeners) {
                listener.onAdRemoved(ad);
            }
        }
    }

    /**
     * The caller must hold the mAds lock. Only the first match is removed, and a null id matches
     * nothing.
     */
    private boolean removeById(String id) {
        for (int i = 0; i < mAds.size(); i++) {
            String cachedId = mAds.get(i).getId();
            if (cachedId != null && cachedId.equals(id)) {
                mAds.remove(i);
                return true;
            }
        }
        return false;
    }

    protected void updateProgress(boolean loading) {
        // Only records the flag here; a subclass can override this to show progress.
        mLoading = loading;
    }

    /** Called each time a list is shown; subclasses that track list views override it. */
    protected void notifyPageView() {
    }
}
