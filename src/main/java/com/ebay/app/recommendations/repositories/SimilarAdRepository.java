/*
 * Read-only ad repository holding the similar ads fetched from the API for one ad id. getAds
 * chooses between delivering the cached list, fetching from the server, or both, and queues a task
 * that calls getSimilarAds and passes the result to cacheAndNotifyListeners or the network error
 * handler. Adding is ignored, the other mutations throw, and the cache counts as stale after five
 * minutes.
 */
package com.ebay.app.recommendations.repositories;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.data.ApiProxyInterface;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.repositories.PostQueue;
import com.ebay.app.common.repositories.RepositoryTask;
import com.ebay.app.myAds.networking.model.DeleteUserAdRequestBody;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SimilarAdRepository extends BaseRecommendedAdRepository {

    protected final ApiProxyInterface mApiProxyInterface;

    /**
     * Uses the shared ApiProxy instance and a fresh PostQueue; the other constructor lets both be
     * supplied.
     */
    SimilarAdRepository(final String id) {
        this(id, ApiProxy.getInstance(), new PostQueue());
    }

    SimilarAdRepository(final String id, ApiProxyInterface apiProxyInterface, final PostQueue postQueue) {
        super(postQueue, id);
        mApiProxyInterface = apiProxyInterface;
        // Five minutes in milliseconds, 300000, replaces the inherited staleness period for this
        // repository.
        TIME_UNTIL_CACHE_IS_STALE = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);
    }

    /**
     * Adding is silently ignored, unlike every other mutation below, each of which throws
     * UnsupportedOperationException.
     */
    @Override
    public void addAd(final Ad ad) {
        //does nothing
    }

    @Override
    protected RepositoryTask createAddTask(final Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void updateAd(final Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RepositoryTask createUpdateTask(final Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAd(final Ad ad) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected RepositoryTask createDeleteTask(final Ad ad, final int position, final DeleteUserAdRequestBody requestBody){
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAdsAfterDelay(final List<Ad> ad, final long delay){
        throw new UnsupportedOperationException();
    }

    @Override
    public void undoDelayedDeletions(){
        throw new UnsupportedOperationException();
    }

    @Override
    public void deleteAllAds(){
        throw new UnsupportedOperationException();
    }

    /**
     * With an empty cache and no forced load, a request made too recently means an empty list is
     * delivered and no request is sent; otherwise the call becomes a forced refresh. A forced
     * refresh shows progress and delivers nothing until the task completes. Otherwise the cached
     * list is delivered at once and, when enoughTimePassed reports true, a refresh is queued
     * behind it.
     */
    @Override
    public void getAds(boolean loadFromServer, boolean loadLatest) {
        mForcingRefresh = loadFromServer;

        if (getCurrentSize() == 0 && !isForcingRefresh()) {
            // we don't have any ads loaded... unless we refreshed recently, we'll refresh now.
            if(!enoughTimePassed()) {
                deliverAdsList(false);
                notifyPageView();
                return;
            }
            mForcingRefresh = true;
        }

        if(isForcingRefresh()) {
            // wait for the new ads to be populated and the task to complete before sending anything to observers
            updateProgress(true);
            mRepositoryTaskQueue.add(createGetAdsTask(0, mPageSize));
        } else {
            deliverAdsList(false);
            notifyPageView();

            if(enoughTimePassed()) {
                mForcingRefresh = true;
                mRepositoryTaskQueue.add(createGetAdsTask(0, mPageSize));
            }
        }
    }

    @Override
    protected RepositoryTask createGetAdsTask(final int fromIndex, final int size) {
        return new SimilarRepositoryTask(mId, new Runnable() {
            @Override
            public void run() {
                // Stamped when the task runs, before any response arrives, so it is set whether
                // the request later succeeds or fails.
                mLastUpdateTime = System.currentTimeMillis();
                mApiProxyInterface.getSimilarAds(mId).enqueue(new ApiCallback<AdList>() {
                    @Override
                    public void onSuccess(AdList adList) {
                        cacheAndNotifyListeners(adList);
                    }

                    @Override
                    public void onFail(ApiError error) {
                        onNetworkErrorWhileRetrievingAds(error);
                    }
                });
            }
        });
    }

    /**
     * Tasks compare equal by ad id alone, so any collection using equals or hashCode treats two
     * fetches for the same id as one task; a null id matches only another null id.
     */
    private class SimilarRepositoryTask extends RepositoryTask{

        private String mId;

        SimilarRepositoryTask(final String id, final Runnable toPerform) {
            super(toPerform);
            mId = id;
        }

        @Override
        public boolean equals(Object o) {
            if(this == o) return true;
            if(!(o instanceof SimilarRepositoryTask)) return false;

            SimilarRepositoryTask repoTask = (SimilarRepositoryTask) o;
            return (mId != null ? mId.equals(repoTask.mId) : repoTask.mId == null);
        }

        @Override
        public int hashCode() {
            return mId != null ? mId.hashCode() : 0;
        }
    }
}
