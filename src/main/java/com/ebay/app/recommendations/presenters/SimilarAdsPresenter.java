/*
 * Drives the similar-ads section of an ad details view. onAdLoaded checks the view and the ad,
 * takes a per-ad repository from the factory, builds the adapter from a config and hands both to
 * the view. Results come back through a repository listener, which shows or hides the section and
 * the see-more control, posts bus events and sends analytics. init must be called to install the
 * click and swipe listeners, and resume and pause attach and detach the repository listener and
 * pause or resume the adapter.
 */
package com.ebay.app.recommendations.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ebay.app.common.adDetails.events.NoAdsEvent;
import com.ebay.app.common.adapters.BaseAdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsBuilderFactory;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.recommendations.config.SimilarAdsConfig;
import com.ebay.app.recommendations.config.SimilarAdsConfigFactory;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;
import com.ebay.app.sponsoredAd.events.AdDetailsElementLoadedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SimilarAdsPresenter <T extends SimilarAdsPresenter.SimilarAdsViewInterface> {

    /**
     * Applied to the repository when getRepository creates it: pages of 10 ads and a maximum page
     * of 1.
     */
    private static final int PAGE_SIZE = 10;
    private static final int MAX_PAGE = 1;

    /**
     * Link key that an ad's getLinks map must contain for adIsValid to accept the ad.
     */
    static final String SIMILAR_ITEMS_LINK_KEY = "similar-items";

    /**
     * The first accepted ad; later onAdLoaded calls never replace it, and it is the ad passed to
     * the view for the details and view-all screens.
     */
    private Ad mAd;
    private AdRepository mRepository;
    private SimilarAdsConfig mRecyclerViewConfig;
    private SimilarAdsViewInterface mView;
    private BaseAdListRecyclerViewAdapter mAdapter;
    private SimilarAdRepositoryFactory mRepositoryFactory;
    private SimilarAdsConfigFactory mConfigFactory;
    private AnalyticsBuilderFactory mAnalyticsBuilderFactory;

    /**
     * Registered on the repository in setAd and resume and removed in pause, so deliveries only
     * reach the presenter between those calls.
     */
    private final AdRepository.AdUpdatedListener.AdUpdatedListenerAdapter mAdRepositoryUpdateListener = new AdRepository.AdUpdatedListener.AdUpdatedListenerAdapter() {
        @Override
        public void onDeliverAdsList(List<Ad> ads, boolean hasMoreAds) {
            similarAdsDelivered(ads);
        }
    };

    public SimilarAdsPresenter(T view) {
        this(view, new SimilarAdRepositoryFactory(), new SimilarAdsConfigFactory(), new AnalyticsBuilderFactory());
    }

    /**
     * Lets the repository, config and analytics factories be supplied; the public constructor
     * passes default instances.
     */
    SimilarAdsPresenter(T view, SimilarAdRepositoryFactory factory, SimilarAdsConfigFactory configFactory, AnalyticsBuilderFactory analyticsBuilderFactory) {
        mView = view;
        mRepositoryFactory = factory;
        mConfigFactory = configFactory;
        mAnalyticsBuilderFactory = analyticsBuilderFactory;
    }

    /**
     * The view's see-more and swipe gestures report nothing until this runs, since their listeners
     * are only installed here.
     */
    public void init() {
        setSwipeListener();
        setSeeMoreClickListener();
    }

    private void setSeeMoreClickListener() {
        mView.setSeeMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mAnalyticsBuilderFactory.newBuilder().withDefaults().sendEvent("RelatedItemViewMore");
                mView.startViewAllActivity(mAd);
            }
        });
    }

    private void setSwipeListener() {
        mView.setSwipeListener(new SwipeListener() {
            @Override
            public void onSwipe() {
                // Swipes before setAd has built a config, or with a config that doesn't support
                // swiping, send no analytics.
                if(mRecyclerViewConfig != null && mRecyclerViewConfig.supportsSwipe()) {
                    mAnalyticsBuilderFactory.newBuilder().withDefaults().sendEvent("RelatedItemSwipe");
                }
            }
        });
    }

    public void onAdLoaded(Ad ad) {
        // Hides the section unless the view wants similar ads and the ad qualifies; a qualifying
        // ad still changes nothing if one was already set.
        if(mView.shouldShowSimilarAds() && adIsValid(ad)) {
            setAd(ad);
        } else {
            mView.setHidden();
        }
    }

    private boolean adIsValid(Ad ad) {
        // Needs the similar-items link and a null or empty recommendation id, since
        // TextUtils.isEmpty is true for both.
        return ad.getLinks().containsKey(SIMILAR_ITEMS_LINK_KEY) && TextUtils.isEmpty(ad.getRecommendationId());
    }

    private void setAd(Ad ad) {
        AdRepository repository = getRepository(ad);
        // The mAd == null guard makes this setup run at most once per presenter, so a second
        // loaded ad is ignored.
        if(repository != null && mAd == null) {
            mAd = ad;
            repository.blackList(mAd);
            repository.addAdUpdatedListener(mAdRepositoryUpdateListener);

            if (mRecyclerViewConfig == null) {
                mRecyclerViewConfig = mConfigFactory.getConfig(mView.getContext(), repository);
            }
            // The view gets the config before the adapter, nested scrolling is disabled only after
            // the adapter is set, and the adapter is resumed last.
            mAdapter = mRecyclerViewConfig.getAdapter(mView.getItemInteractionListener());
            mView.setRecyclerViewConfig(mRecyclerViewConfig);
            mView.setAdapter(mAdapter);
            mView.disableNestedScrollingAfterAdapterIsSet();
            mAdapter.resume();
        }
    }

    private AdRepository getRepository(Ad ad) {
        // Creates the repository once and only for a non-null ad; later calls return that same
        // instance whatever ad is passed, which is how showSeeMoreIfNecessary can call it twice
        // with mAd.
        if (mRepository == null && ad != null) {
            mRepository = mRepositoryFactory.getRepository(ad.getId());
            mRepository.setPageSize(PAGE_SIZE);
            mRepository.setMaxPage(MAX_PAGE);
        }

        return mRepository;
    }

    private void similarAdsDelivered(List<Ad> ads) {
        // A non-empty list reveals the section and posts AdDetailsElementLoadedEvent; an empty one
        // hides it and posts NoAdsEvent on the default EventBus instead.
        if (ads.size() > 0) {
            mView.setVisible();
            showSeeMoreIfNecessary();
            notifyAdDetailsElementLoaded();
            sendAnalytics();
        } else {
            mView.setHidden();
            EventBus.getDefault().post(new NoAdsEvent());
        }
    }

    private void sendAnalytics() {
        mAnalyticsBuilderFactory.newBuilder().withDefaults().sendEvent("RelatedAdsShown");
    }

    private void notifyAdDetailsElementLoaded() {
        EventBus.getDefault().post(new AdDetailsElementLoadedEvent());
    }

     private void showSeeMoreIfNecessary() {
         // See more appears only when the repository holds strictly more ads than the config
         // displays: 10 held with a display limit of 6 shows it, while 6 held with a limit of 6
         // hides it.
         if (getRepository(mAd) != null && mRecyclerViewConfig != null && getRepository(mAd).getCurrentSize() > mRecyclerViewConfig.getMaxAdsToDisplay()) {
             mView.setSeeMoreShown();
         } else {
             mView.setSeeMoreHidden();
         }
     }

    /**
     * Reattaches the listener removed in pause so deliveries reach the presenter again; both null
     * checks skip the work before setAd has run.
     */
    public void resume() {
        if (mRepository != null) {
            mRepository.addAdUpdatedListener(mAdRepositoryUpdateListener);
        }

        if (mAdapter != null) {
            mAdapter.resume();
        }
    }

    public void pause() {
        if (mAdapter != null) {
            mAdapter.pause();
        }

        if (mRepository != null) {
            mRepository.removeAdUpdatedListener(mAdRepositoryUpdateListener);
        }
    }

    /**
     * Only the adapter is destroyed; the repository stays in the factory's shared static cache.
     */
    public void destroy() {
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }

    public void onItemClick(final int position) {
        // Analytics positions are one-based, so position 0 is labelled position=1, while the view
        // receives the zero-based index.
        mAnalyticsBuilderFactory.newBuilder().withDefaults().label("position="+(position + 1)).sendEvent("RelatedItemClick");
        mView.startDetailsActivity(mAd, position);
    }

    /**
     * Implemented by the hosting view; the presenter calls it for visibility, navigation, listener
     * wiring and adapter setup.
     */
    public interface SimilarAdsViewInterface {

        void setHidden();

        void startDetailsActivity(final Ad ad, final int adPosition);

        void startViewAllActivity(final Ad ad);

        boolean shouldShowSimilarAds();

        void setVisible();

        void setSeeMoreShown();

        void setSeeMoreHidden();

        void setSeeMoreClickListener(final View.OnClickListener listener);

        void setSwipeListener(final SwipeListener swipeListener);

        Context getContext();

        BaseRecyclerViewAdapter.ItemInteractionListener getItemInteractionListener();

        void setRecyclerViewConfig(final SimilarAdsConfig config);

        void setAdapter(final AdListRecyclerViewAdapter adapter);

        void disableNestedScrollingAfterAdapterIsSet();
    }

    public interface SwipeListener {
        void onSwipe();
    }
}
