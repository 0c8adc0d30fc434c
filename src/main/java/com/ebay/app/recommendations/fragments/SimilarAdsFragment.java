/*
 * Shows a stripe of ads similar to the ad on the details screen. setAd runs for an AdDetailsEvent
 * whose ad has a "similar-items" link, but only while similar ads are enabled. It binds the lazily
 * built repository to one reused StripeRecyclerViewAdapter, capped at 6 items, and requests ads.
 * The root view stays gone until the update listener gets a non-empty list; an empty list posts a
 * NoAdsEvent instead.
 */
package com.ebay.app.recommendations.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.events.NoAdsEvent;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.home.adapters.StripeRecyclerViewAdapter;
import com.ebay.app.home.views.StripeView;
import com.ebay.app.recommendations.activities.SimilarAdDetailsActivity;
import com.ebay.app.recommendations.activities.SimilarAdListActivity;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.recommendations.repositories.SimilarAdRepository;
import com.ebay.app.recommendations.repositories.SimilarAdRepositoryFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimilarAdsFragment extends BaseRecommendedAdsFragment<SimilarAdRepository> {
    static final String SIMILAR_ITEMS_LINK_KEY = "similar-items";
    protected StripeRecyclerViewAdapter mStripeRecyclerViewAdapter;
    protected StripeView mStripeView;
    /**
     * The base class reaches this same instance through getRecommendedAdRepositoryUpdateListener.
     * It is added in onResume and setAd and removed in onPause.
     */
    private AdRepository.AdUpdatedListener mSimilarAdRepositoryUpdateListener = new AdRepository.AdUpdatedListener.AdUpdatedListenerAdapter() {
        @Override
        public void onDeliverAdsList(List<Ad> ads, boolean hasNext) {
            // A non-empty delivery shows the stripe and re-checks view all, because the repository
            // size has just changed. An empty delivery leaves the root view gone.
            if (ads.size() > 0) {
                showRootView();
                conditionallyShowViewAll();
            } else {
                EventBus.getDefault().post(new NoAdsEvent());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ad_details_similar_ads_fragment, container, false);
        mRootView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    /**
                     * Adds a bottom margin of 8dp to mRootView once,
                     * before it is first drawn.
                     *
                     * @return a boolean value indicating whether the ViewTree
                     * should be drawn
                     */
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself before doing anything else, which limits
                        // this to one pass. The margin is skipped while the view has no layout
                        // params.
                        mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
                        ViewGroup.MarginLayoutParams layoutParams =
                                (ViewGroup.MarginLayoutParams)mRootView.getLayoutParams();
                        if (layoutParams != null) {
                            // Converts 8dp to pixels for the display density; at density 2.0 that
                            // is 8 × 2.0 = 16 px, truncated by the int cast.
                            int margin = (int)TypedValue.applyDimension(TypedValue.
                                            COMPLEX_UNIT_DIP,
                                    8,
                                    getResources().getDisplayMetrics());
                            layoutParams.bottomMargin = margin;
                        }
                        return true;
                    }
                });

        mRootView.setVisibility(View.GONE);

        mStripeView = (StripeView)mRootView.findViewById(R.id.recommended_ads_stripe_view);
        mStripeView.setTitle(getTitle());
        // If no ad has been set yet, getRecommendedAdRepository returns null and view all starts
        // hidden.
        conditionallyShowViewAll();
        setOnStripeSwipeListener();

        mStripeView.setViewAllClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AnalyticsTracker()
                        .withCommonDimensions()
                        .sendEvent(getViewAllEvent());

                // Only the ad id is passed on. The parent is the similar-ad details activity, and
                // SourceStripe marks where the list was opened from.
                Bundle args = new Bundle();
                args.putString("ID", mAd.getId());
                Intent i = new Intent(mContext, getViewAllClass());
                i.putExtra("args", args);
                i.putExtra("ParentActivity", getDetailsActivityClass().getName());
                i.putExtra("SourceStripe",
                        SimilarAdListFragment.SIMILAR_AD_LIST_FRAGMENT);
                mContext.startActivity(i);
            }
        });
        return mRootView;
    }

    @Override
    public void onResume() {
        // The adapter is resumed before super.onResume adds the update listener again. It is
        // paused before super.onPause removes it. It stays null until setAd first builds it.
        if (mStripeRecyclerViewAdapter != null) {
            mStripeRecyclerViewAdapter.resume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mStripeRecyclerViewAdapter != null) {
            mStripeRecyclerViewAdapter.pause();
        }
        super.onPause();
    }

    @Override
    protected String getTitle() {
        return getActivity().getString(R.string.SimilarAdsStripeTitle);
    }

    protected RecyclerView.Adapter getAdapter(AdRepository adRepository) {
        // The adapter is built once and then reused; later calls ignore the adRepository argument.
        if (mStripeRecyclerViewAdapter == null) {
            mStripeRecyclerViewAdapter = new StripeRecyclerViewAdapter(this, adRepository);
            mStripeRecyclerViewAdapter.setStripeMode(true);
            mStripeRecyclerViewAdapter.setMaxItemCount(getMaxRelatedAdsInStripe());
        }
        return mStripeRecyclerViewAdapter;
    }

    protected void setOnStripeSwipeListener() {
        mStripeView.setOnStripeSwipeListener(new StripeView.SwipeListener() {
            @Override
            public void onSwipe() {
                new AnalyticsTracker()
                        .sendEvent(getSwipeGaEvent());
            }
        });
    }

    protected void conditionallyShowViewAll() {
        mStripeView.setViewAllVisible(showViewAll());
    }

    @Override
    protected boolean showViewAll() {
        // View all appears only when the repository holds more ads than the stripe cap. With 10
        // ads, 10 > 6 shows it; with 6 or fewer, it stays hidden.
        return getRecommendedAdRepository() != null
                && getRecommendedAdRepository().getCurrentSize() > getMaxRelatedAdsInStripe();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    // Only passes on ads that link to similar items, and only while similar ads are enabled
    public void onEventMainThread(AdDetailsEvent event) {
        // After this filter, the base handler also requires enable() to have been called and the
        // ad's recommendation id to be null before setAd runs.
        Ad ad = event.getAd();
        if (ad.getLinks().containsKey(SIMILAR_ITEMS_LINK_KEY) && AppConfig.getInstance().isSimilarAdsEnabled()) {
            super.onEventMainThread(event);
        }
    }

    @Override
    protected void setAd(Ad ad) {
        // mAd is updated even when the rest is skipped, so item clicks and view all use the latest
        // ad id.
        mAd = ad;
        AdRepository provider = getRecommendedAdRepository();
        // This work runs only while the fragment is resumed and a repository exists. The lazy
        // getter builds the repository from the first ad it sees and keeps it afterwards.
        if (provider != null && isResumed()) {
            // The listener is added here too, because onResume may have run before any repository
            // existed.
            provider.blackList(mAd);
            provider.addAdUpdatedListener(mSimilarAdRepositoryUpdateListener);
            mStripeView.setAdapter(getAdapter(provider));

            if (isResumed()) {
                provider.getAds(false, false);
            }
        }
    }

    /**
     * Overrides the base version only to leave out its shown analytics event. Showing still
     * requires the fragment to be added.
     */
    @Override
    protected void showRootView() {
        if (!isAdded()) {
            return;
        }
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    protected BaseRecommendedAdRepositoryFactory<SimilarAdRepository> getRepositoryFactory() {
        return new SimilarAdRepositoryFactory();
    }

    @Override
    protected Class<? extends Activity> getDetailsActivityClass() {
        return SimilarAdDetailsActivity.class;
    }

    @Override
    protected Class<?> getViewAllClass() {
        return SimilarAdListActivity.class;
    }

    @Override
    protected AdRepository.AdUpdatedListener getRecommendedAdRepositoryUpdateListener() {
        return mSimilarAdRepositoryUpdateListener;
    }

    @Override
    protected String getClickEvent() {
        return "RelatedItemClick";
    }

    @Override
    protected int getMaxRelatedAdsInStripe() {
        // This serves both as the adapter's item cap and as the count above which view all is
        // offered.
        return 6;
    }

    @Override
    protected int getPageSize() {
        return 10;
    }

    @Override
    protected String getShownEvent() {
        return "RelatedAdsShown";
    }

    @Override
    protected String getSwipeGaEvent() {
        return "RelatedItemSwipe";
    }

    @Override
    protected String getViewAllEvent() {
        return "RelatedItemViewMore";
    }
}
