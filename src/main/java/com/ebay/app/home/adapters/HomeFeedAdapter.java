/*
 * Registers with the home and favorites repositories in the constructor and asks for the feed;
 * onDestroy must undo those registrations. Each delivery replaces the whole ads list. Rows are an
 * optional header, shown only on the feed layout, followed by the ads, so an adapter position
 * minus headerCount gives the ad index. Binding a card near the end sends one next-page request,
 * and hasMoreAds blocks further requests until the next delivery. Any watchlist change rebinds
 * every row so the hearts stay current.
 */
package com.ebay.app.home.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;
import com.ebay.app.R;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.favorites.repositories.FavoritesRepository;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.home.activities.HomeFeedAdDetailsActivity;
import com.ebay.app.home.adapters.viewHolders.SingleAdHomeScreenWidgetHolder;
import com.ebay.app.home.events.EmptyFeedEvent;
import com.ebay.app.home.events.HeaderInfoClickedEvent;
import com.ebay.app.home.events.HeaderLocationClickedEvent;
import com.ebay.app.home.events.HomeFeedHeaderLoadedEvent;
import com.ebay.app.home.events.HomeFeedPopulatedEvent;
import com.ebay.app.home.models.SingleAdModel;
import com.ebay.app.home.repositories.HomeRepository;
import com.ebay.app.home.repositories.HomeRepositoryListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the home screen: on the feed layout a full-width header (title, location, info), then
 * one card per ad of the HomeRepository. Each delivery either fills the rows (HomeFeedPopulatedEvent)
 * or, with no ads once loading has ended, reports the empty feed and why (EmptyFeedEvent). Scrolling near the end loads
 * the next page; a card opens the ad among the feed's ads.
 */
public class HomeFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BaseRecyclerViewAdapter.ItemInteractionListener {

    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    static final int TYPE_HEADER = 0;
    static final int TYPE_AD = 1;
    /** Rows from the end at which the next page is asked for. */
    private static final int LOAD_MORE_THRESHOLD = 4;

    private final Activity activity;
    private final boolean feedLayout;
    private final RequestManager requestManager;
    private final HomeRepositoryListener repositoryListener;
    /**
     * A shared singleton, so listeners added here stay registered until they are removed.
     */
    private final HomeRepository repository = HomeRepository.getInstance();
    private final List<Ad> ads = new ArrayList<>();
    /**
     * Set by each delivery and cleared as soon as a page request is sent, so each delivery allows
     * at most one load-more.
     */
    private boolean hasMoreAds;

    private final AdRepository.AdUpdatedListener adListener = new AdRepository.AdUpdatedListener.AdUpdatedListenerAdapter() {
        @Override
        public void onDeliverAdsList(List<Ad> deliveredAds, boolean moreAds) {
            // A delivery holds the full list, not just a new page, so the old rows are replaced
            // rather than appended to.
            ads.clear();
            ads.addAll(deliveredAds);
            hasMoreAds = moreAds;
            notifyDataSetChanged();
            // An empty list while the repository is still loading posts HomeFeedPopulatedEvent.
            // Only an empty list after loading has ended reports the empty feed, with a reason
            // taken from the last error.
            if (ads.isEmpty() && !repository.isLoading()) {
                EventBus.getDefault().post(new EmptyFeedEvent(true, errorType(repository.getLastError())));
            } else {
                EventBus.getDefault().post(new HomeFeedPopulatedEvent());
            }
        }
    };

    /** The watchlist changed, or refused a change: the hearts are bound again. */
    private final AdRepository.AdUpdatedListener watchlistListener = new AdRepository.AdUpdatedListener.AdUpdatedListenerAdapter() {
        @Override
        public void onDeliverAdsList(List<Ad> watched, boolean moreAds) {
            // Any watchlist change redraws every row rather than finding the affected ad's row.
            notifyDataSetChanged();
        }

        @Override
        public void onAdAdded(int position, Ad ad) {
            notifyDataSetChanged();
        }

        @Override
        public void onAdRemoved(Ad ad) {
            notifyDataSetChanged();
        }
    };

    public HomeFeedAdapter(Activity activity, boolean feedLayout, RequestManager requestManager,
                           HomeRepositoryListener repositoryListener) {
        this.activity = activity;
        this.feedLayout = feedLayout;
        this.requestManager = requestManager;
        this.repositoryListener = repositoryListener;
        // These three registrations are undone only in onDestroy.
        repository.addAdUpdatedListener(adListener);
        repository.addHomeRepositoryListener(repositoryListener);
        FavoritesRepository.getInstance().addAdUpdatedListener(watchlistListener);
        // The same request onResume makes: the cached feed, reloaded when stale.
        repository.getAds(false, false);
    }

    /**
     * An error with code NETWORK_FAILURE_ERROR maps to NO_INTERNET; a null error or any other code
     * maps to LOAD_FAILED.
     */
    static EmptyFeedEvent.ErrorType errorType(ApiError error) {
        return error != null && error.getCode() == ApiErrorCode.NETWORK_FAILURE_ERROR
                ? EmptyFeedEvent.ErrorType.NO_INTERNET
                : EmptyFeedEvent.ErrorType.LOAD_FAILED;
    }

    private int headerCount() {
        return feedLayout ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headerCount() + ads.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With the feed layout, position 0 is the header; without it, every position is an ad.
        return position < headerCount() ? TYPE_HEADER : TYPE_AD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.home_feed_header, parent, false));
        }
        return new SingleAdHomeScreenWidgetHolder(inflater.inflate(R.layout.home_feed_single_ad, parent, false),
                requestManager, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).bind();
        } else {
            ((SingleAdHomeScreenWidgetHolder) holder).bind(new SingleAdModel(ads.get(position - headerCount())));
            // Example: one header and 20 ads make 21 rows, so binding position 17 or any later row
            // asks for the next page. The flag is cleared first so the remaining binds send
            // nothing until the next delivery sets it again.
            if (hasMoreAds && position >= getItemCount() - LOAD_MORE_THRESHOLD) {
                hasMoreAds = false;
                repository.getAds(false, true);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Converts the adapter position to an ad index; the header or a position outside the
        // current list is ignored.
        int index = position - headerCount();
        if (index < 0 || index >= ads.size()) {
            return;
        }
        Bundle args = new Bundle();
        // The details screen receives the ad's id and its index within the feed's ads.
        args.putString("ID", ads.get(index).getId());
        args.putInt("position", index);
        Intent intent = new Intent(activity, HomeFeedAdDetailsActivity.class);
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", HomeActivity.class.getName());
        activity.startActivity(intent);
    }

    @Override
    public void onItemLongPressed(int position) {
    }

    /** The user's locations changed: the feed is loaded for them again. */
    public void notifyLocationChanged(boolean scrollToTop) {
        refresh();
    }

    /** Loads the first page again. */
    public void refresh() {
        repository.getAds(true, false);
    }

    /** Back on screen: delivers the cached feed, loading it again when stale. */
    public void onResume() {
        repository.getAds(false, false);
    }

    public void onPause() {
    }

    public void onDestroy() {
        // These must match the constructor's registrations; otherwise the singleton repositories
        // keep calling this adapter.
        repository.removeAdUpdatedListener(adListener);
        repository.removeHomeRepositoryListener(repositoryListener);
        FavoritesRepository.getInstance().removeAdUpdatedListener(watchlistListener);
    }

    /** Feed header: spans every column; location taps and the info icon are announced as events. */
    private static class HeaderHolder extends RecyclerView.ViewHolder {
        private final TextView locationText;
        private final View infoIcon;

        HeaderHolder(View view) {
            super(view);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Replaces the inflated layout params so the header spans every column of a
            // StaggeredGridLayoutManager.
            params.setFullSpan(true);
            view.setLayoutParams(params);
            locationText = view.findViewById(R.id.home_feed_location_text);
            infoIcon = view.findViewById(R.id.home_feed_header_info);
            locationText.setOnClickListener(v -> EventBus.getDefault().post(new HeaderLocationClickedEvent()));
            infoIcon.setOnClickListener(this::onInfoClicked);
        }

        void bind() {
            // The location text is read fresh on every bind, so a rebind shows the current
            // locations.
            locationText.setText(DeviceUtils.getLocationsDisplayText(LocationManager.getInstance().getLocations()));
            // Queued on the view's message queue, so the event is posted after this bind has
            // returned rather than during it.
            itemView.post(() -> EventBus.getDefault().post(new HomeFeedHeaderLoadedEvent()));
        }

        private void onInfoClicked(View v) {
            // Sends the icon's position in the window plus its size, so listeners can place
            // something against the icon.
            int[] location = new int[2];
            v.getLocationInWindow(location);
            EventBus.getDefault().post(new HeaderInfoClickedEvent(location[0], location[1], v.getWidth(), v.getHeight()));
        }
    }
}
