package com.ebay.app.recommendations.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepository;
import com.ebay.app.recommendations.repositories.BaseRecommendedAdRepositoryFactory;
import com.ebay.app.search.models.SearchParametersFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for a stripe of recommendations tied to one ad (mAd). It reacts to AdDetailsEvent only
 * between onStart and onStop, and only while enabled.
 */
public abstract class BaseRecommendedAdsFragment<T extends BaseRecommendedAdRepository> extends BaseFragment implements BaseRecyclerViewAdapter.ItemInteractionListener {

    protected View mRootView;
    protected Ad mAd;
    protected boolean mEnabled;
    protected T mRecommendedAdRepository;

    @Override
    public void onStart() {
        super.onStart();
        // Keep this paired with the unregister in onStop. EventBus rejects registering the same
        // subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Lazy init recommended Ad repository.
     *
     * @return recommended ad repository
     */
    protected T getRecommendedAdRepository() {
        // The repository is built once, and only after mAd is set. It stays bound to the first
        // ad's id, and later setAd calls do not replace it. Until then this returns null, so
        // callers must null-check.
        if (mRecommendedAdRepository == null) {
            if (mAd != null) {
                mRecommendedAdRepository = getRepositoryFactory().getRepository(mAd.getId());
                mRecommendedAdRepository.setPageSize(getPageSize());
                mRecommendedAdRepository.setMaxPage(getMaxPage());
            }
        }
        return mRecommendedAdRepository;
    }

    /**
     * The default maximum number of pages is 1.
     *
     * @return maximum number of pages
     */
    protected int getMaxPage() {
        return 1;
    }

    protected abstract BaseRecommendedAdRepositoryFactory<T> getRepositoryFactory();

    protected abstract String getClickEvent();

    protected abstract Class<? extends Activity> getDetailsActivityClass();

    @Override
    public final void onItemClick(View view, int position) {
        new AnalyticsTracker()
                .withCommonDimensions()
                .setLabel("position=" + (position + 1))
                .sendEvent(getClickEvent());

        Activity activity = getActivity();
        if (activity != null) {
            Bundle args = new Bundle();
            // mAd must be set here. The source ad's id goes under "ID" and the tapped index under
            // "position".
            args.putString("ID", mAd.getId());
            args.putInt("position", position);
            args.putParcelable("search-parameters", SearchParametersFactory.getInstance().createSearchParameters(mAd));
            Intent i = new Intent(getActivity(), getDetailsActivityClass());
            i.putExtra("args", args);
            i.putExtra("ParentActivity", HomeActivity.class.getName());
            activity.startActivity(i);
        }
    }

    @Override
    public void onItemLongPressed(int position) {
        // Stripe recycler view doesn't support long press.
    }

    protected void showRootView() {
        // When the fragment is not attached, nothing is shown and no shown event is sent.
        if (!isAdded()) {
            return;
        }

        mRootView.setVisibility(View.VISIBLE);
        new AnalyticsTracker()
                .withCommonDimensions()
                .sendEvent(getShownEvent());
    }

    /**
     * Return the event name sent when the fragment is shown.
     */
    protected abstract String getShownEvent();

    @Override
    public void onResume() {
        super.onResume();

        // The listener is added here and removed in onPause.
        // getRecommendedAdRepositoryUpdateListener must return the same instance each time, or the
        // removal will not match.
        AdRepository provider = getRecommendedAdRepository();
        if (provider != null) {
            provider.addAdUpdatedListener(getRecommendedAdRepositoryUpdateListener());
        }
    }

    protected abstract AdRepository.AdUpdatedListener getRecommendedAdRepositoryUpdateListener();

    @Override
    public void onPause() {
        AdRepository provider = getRecommendedAdRepository();
        if (provider != null) {
            provider.removeAdUpdatedListener(getRecommendedAdRepositoryUpdateListener());
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdDetailsEvent event) {
        // Events are ignored until enable() is called.
        if (!mEnabled) {
            return;
        }
        Ad ad = event.getAd();
        // Ads that carry a recommendation id never replace the current ad.
        if (ad != null && ad.getRecommendationId() == null) {
            setAd(ad);
        }
    }

    protected abstract void setAd(Ad ad);

    public void enable() {
        mEnabled = true;
    }

    public void disable() {
        mEnabled = false;
    }

    /**
     * Return the maximum number of items that will be loaded for the currently selected ad.
     */
    protected abstract int getPageSize();

    /**
     * Return the maximum number of related ads shown in the strip.
     */
    protected abstract int getMaxRelatedAdsInStripe();

    /**
     * Title to be displayed in stripe.
     */
    protected abstract String getTitle();

    /**
     * Whether the view all should be shown in the stripe or not.
     */
    protected boolean showViewAll() {
        return false;
    }

    /**
     * GA event name when the stripe is swiped.
     */
    protected abstract String getSwipeGaEvent();

    /**
     * GA event name when the view all is clicked.
     */
    protected abstract String getViewAllEvent();

    /**
     * Gets view all activity which should kick start when view all is
     * clicked.
     */
    protected abstract Class<?> getViewAllClass();

    public void onGenericActionClick(int itemPosition, View view) {
        // Stripe recycler view doesn't support actions.
    }

    public void onActionModeToggleClick(int position) {
        // Stripe recycler view doesn't support actions.
    }
}
