/*
 * A vertical section of similar-ad recommendations: it inflates a list plus a "see more" text and
 * divider, starts hidden, and hands all decisions to a presenter it creates for itself. The
 * presenter drives the view back through its interface methods: showing or hiding it, setting the
 * adapter and list config, adding the swipe listener and opening activities. While the window is
 * visible, the view is subscribed on the default EventBus for sticky ad-details events and passes
 * each non-null ad to the presenter. The same visibility changes resume or pause the presenter,
 * and adapter item clicks go to the presenter by position.
 */
package com.ebay.app.recommendations.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.adDetails.activities.AdDetailsActivity;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.recommendations.activities.SimilarAdDetailsActivity;
import com.ebay.app.recommendations.activities.SimilarAdListActivity;
import com.ebay.app.recommendations.config.SimilarAdsConfig;
import com.ebay.app.recommendations.presenters.SimilarAdsPresenter;
import com.ebay.app.search.models.SearchParametersFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimilarAdsView extends LinearLayout implements BaseRecyclerViewAdapter.ItemInteractionListener, SimilarAdsPresenter.SimilarAdsViewInterface {
    private View mSeeMoreDivider;
    private TextView mSeeMoreTextView;
    private RecyclerView mRecyclerView;
    private SimilarAdsPresenter<SimilarAdsView> mPresenter;
    /**
     * Decoration most recently added by setRecyclerViewConfig, kept so the next config can remove
     * it before adding its own.
     */
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Last scroll state seen by the swipe listener; the default 0 equals
     * RecyclerView.SCROLL_STATE_IDLE.
     */
    private int mScrollState;

    public SimilarAdsView(Context context) {
        super(context);
        // All three constructors go through init, so the view is set up the same way whether it is
        // built in code or inflated from XML.
        init(context);
    }

    public SimilarAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimilarAdsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public boolean shouldShowSimilarAds() {
        // Only an AdDetailsActivity host can turn the section on; any other host, or no base
        // activity found, gives false.
        BaseActivity2 activity2 = DeviceUtils.getBaseActivity(getContext());
        if (activity2 != null && activity2 instanceof AdDetailsActivity) {
            return ((AdDetailsActivity) activity2).showSimilarAds();
        }
        return false;
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated children become direct children of this
        // LinearLayout.
        inflater.inflate(R.layout.ad_details_similar_ads_view, this, true);

        mRecyclerView = findViewById(com.ebay.gumtree.za.R.id.adRecyclerView);
        mRecyclerView.setHasFixedSize(false);

        mSeeMoreTextView = (TextView) findViewById(R.id.seeMoreText);
        mSeeMoreDivider = (View) findViewById(R.id.seeMoreDivider);
        // The section stays hidden until the presenter calls setVisible.
        setHidden();

        // The presenter is created after every child view is found, so any call back into this
        // view from its init finds the views in place.
        mPresenter = new SimilarAdsPresenter<>(this);
        mPresenter.init();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // We only want to be registered for ad loaded events when we are visible
        EventBus eventBus = EventBus.getDefault();

        if (visibility == VISIBLE) {
            // The isRegistered check stops a second register call when VISIBLE is reported again;
            // greenrobot EventBus throws if a subscriber registers twice.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
            mPresenter.resume();
        } else {
            // INVISIBLE and GONE both pause the presenter and stop event delivery.
            mPresenter.pause();
            eventBus.unregister(this);
        }
    }


    /**
     * Because the subscription is sticky, the last posted AdDetailsEvent arrives as soon as the
     * view registers, so an ad loaded while the view was not visible still reaches the presenter;
     * MAIN keeps the presenter on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAdLoaded(AdDetailsEvent event) {
        // Events without an ad are dropped.
        if (event.getAd() != null) {
            mPresenter.onAdLoaded(event.getAd());
        }
    }

    @Override
    public void setVisible() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setSeeMoreShown() {
        mSeeMoreTextView.setVisibility(VISIBLE);
        mSeeMoreDivider.setVisibility(VISIBLE);
    }

    @Override
    public void setSeeMoreHidden() {
        mSeeMoreTextView.setVisibility(GONE);
        mSeeMoreDivider.setVisibility(GONE);
    }

    @Override
    public void setHidden() {
        setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(AdListRecyclerViewAdapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void disableNestedScrollingAfterAdapterIsSet() {
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
    }

    @Override
    public void setRecyclerViewConfig(SimilarAdsConfig config) {
        mRecyclerView.setItemAnimator(config.getItemAnimator());
        mRecyclerView.setLayoutManager(config.getLayoutManager());

        // The old decoration is removed first, so repeated config calls do not stack decorations;
        // a null decoration from the config leaves the list with none.
        if (mItemDecoration != null) {
            mRecyclerView.removeItemDecoration(mItemDecoration);
        }

        mItemDecoration = config.getItemDecoration();
        if (mItemDecoration != null) {
            mRecyclerView.addItemDecoration(mItemDecoration);
        }

        // Read in setPadding order (left, top, right, bottom), so the array must hold at least
        // four values.
        final int[] padding = config.getPadding();
        mRecyclerView.setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    @Override
    public void setSwipeListener(final SimilarAdsPresenter.SwipeListener swipeListener) {
        // Each call adds another listener rather than replacing an earlier one.
        mRecyclerView.addOnScrollListener(
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // onSwipe fires once for each scroll that comes to rest: DRAGGING then
                    // SETTLING then IDLE fires only at IDLE, and a repeated IDLE does nothing
                    // because mScrollState is already IDLE.
                    if (swipeListener != null && newState == RecyclerView.SCROLL_STATE_IDLE && mScrollState != RecyclerView.SCROLL_STATE_IDLE) {
                        swipeListener.onSwipe();
                    }

                    // The state is recorded even when no swipe listener is given.
                    mScrollState = newState;
                }
            }
        );
    }

    @Override
    public void startViewAllActivity(Ad ad) {
        // The ad id is packed into an "args" bundle for the list activity, and
        // SimilarAdDetailsActivity is named in the ParentActivity extra.
        Context c = getContext();
        Bundle args = new Bundle();
        args.putString("ID", ad.getId());
        Intent intent = new Intent(c, SimilarAdListActivity.class);
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", SimilarAdDetailsActivity.class.getName());
        c.startActivity(intent);
    }

    @Override
    public void setSeeMoreClickListener(OnClickListener listener) {
        mSeeMoreTextView.setOnClickListener(listener);
    }

    @Override
    public void startDetailsActivity(Ad ad, int position) {
        // Besides the id, passes the clicked position, search parameters built from the ad and a
        // source label, with HomeActivity named in the ParentActivity extra.
        Context c = getContext();
        Bundle args = new Bundle();
        args.putString("ID", ad.getId());
        args.putInt("position", position);
        args.putParcelable("search-parameters", SearchParametersFactory.getInstance().createSearchParameters(ad));
        args.putString("SourceStripe", "SimilarAdListFragment");
        Intent intent = new Intent(c, SimilarAdDetailsActivity.class);
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", HomeActivity.class.getName());
        c.startActivity(intent);
    }

    @Override
    public void onItemClick(View v, int position) {
        // Only the position is forwarded; the clicked view is not used.
        mPresenter.onItemClick(position);
    }

    @Override
    public void onItemLongPressed(int position) {

    }

    public void onGenericActionClick(int position, View view) {

    }

    public void onActionModeToggleClick(int position) {

    }

    @Override
    public BaseRecyclerViewAdapter.ItemInteractionListener getItemInteractionListener() {
        // Returning this sends the adapter's item events to onItemClick.
        return this;
    }
}
