/*
 * Adapts a list of ads and other feed items to a RecyclerView, choosing a view type per position
 * and a matching view holder. getItemViewType turns each item's provider, or the trailing loading
 * footer, into a DisplayType ordinal, and onCreateViewHolder maps that ordinal back to inflate a
 * layout and build the holder. Items with no special provider use the one DisplayType fixed at
 * construction. The adapter owns its item list and keeps RecyclerView notifications in step with
 * each mutation. It also passes resume, pause and destroy on to every item, and limits activation
 * to positions that hold classified-type ads.
 */
package com.ebay.app.common.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.viewholders.AdViewHolder;
import com.ebay.app.common.adapters.viewholders.ClassifiedAdViewHolder;
import com.ebay.app.common.adapters.viewholders.ExtendedSearchInfoViewHolder;
import com.ebay.app.common.adapters.viewholders.InfoViewHolder;
import com.ebay.app.common.adapters.viewholders.LoadingIndicatorViewHolder;
import com.ebay.app.common.adapters.viewholders.MyAdsPaypalNudgeViewHolder;
import com.ebay.app.common.adapters.viewholders.NudgeViewHolder;
import com.ebay.app.common.adapters.viewholders.SavedSearchNudgeViewHolder;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.externalPartner.adapters.viewholders.TreebayAdViewHolder;
import com.ebay.app.externalPartner.adapters.viewholders.ZipRecruiterAdViewHolder;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.sponsoredAd.adapters.SponsoredAdViewHolder;
import com.ebay.app.sponsoredAd.adapters.viewholders.EmptyAdViewHolder;
import com.ebay.app.sponsoredAd.models.DfpParamData;
import com.ebay.core.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the base list RecyclerViewAdapter for ads. It simply is a list of ads which are displayed
 * in a RecyclerView.
 *
 */
public class AdListRecyclerViewAdapter extends BaseRecyclerViewAdapter<AdViewHolder> {
    public static final String TAG = Logger.makeTag(AdListRecyclerViewAdapter.class);

    /**
     * Each constant's ordinal is the RecyclerView view type: getItemViewType returns it,
     * onCreateViewHolder maps it back through values(), and the recycled-view pool is keyed by it.
     */
    public enum DisplayType {
        AD_LIST_CARD,
        LOADING_INDICATOR,
        TREEBAY_AD,
        ZIP_RECRUITER_AD,
        EMPTY,
        AD_STRIPE_TILE,
        INFO,
        EXTENDED_SEARCH_INFO,
        HOME_SCREEN_STRIPE_IN_CARD,
        HOME_SCREEN_STRIPE_WITH_PRICE_IN_CARD,
        HOME_SCREEN_LIST_IN_CARD,
        HOME_SCREEN_IMAGE_TRIPTYCH,
        HOME_SCREEN_IMAGE_IN_CARD,
        HOME_FEED_STRIPE_IN_CARD,
        HOME_FEED_VIEW_MORE_CARD,
        NUDGE,
        MY_ADS_PAYPAL_NUDGE,
        SPONSORED_AD,
        LIBERTY_SPONSORED_AD,
        SAVED_SEARCH_NUDGE
    }

    public enum PageType {
        SRP, POA, SAVED_SEARCH, FAVORITES, NONE
    }

    /**
     * Owned by this adapter: setData copies entries into it rather than keeping the caller's list.
     */
    protected List<AdInterface> mAdList;
    protected Context mContext;

    protected DfpParamData mDfpParamData;
    protected SearchParameters mSearchParameters;

    /**
     * The view type used by the default branch of getItemViewType for items with no
     * provider-specific layout, such as plain classified ads.
     */
    private DisplayType mDisplayType;
    /**
     * Stays NONE unless changed outside this class; only exposed through getPageType here.
     */
    protected PageType mPageType = PageType.NONE;
    /**
     * Holds the attached RecyclerView only between onAttachedToRecyclerView and
     * onDetachedFromRecyclerView; null otherwise.
     */
    protected RecyclerView mRecyclerView;
    protected ItemInteractionListener mItemInteractionListener;
    private RecyclerView.RecycledViewPool mRecycledViewPool;

    public AdListRecyclerViewAdapter(BaseFragment baseFragment, List<Ad> adList, DisplayType displayType, ActivationMode activationMode) {
        // Uses a default page size of 20 and the fragment's activity as the context.
        this(baseFragment.getActivity(), baseFragment, adList, displayType, activationMode, 20);
    }

    public AdListRecyclerViewAdapter(Activity activity, BaseFragment baseFragment, List<Ad> adList,
                                     DisplayType displayType, ActivationMode activationMode, int pageSize) {
        // The fragment must implement ItemInteractionListener, or this cast throws
        // ClassCastException.
        this(activity, (ItemInteractionListener) baseFragment, adList, displayType, activationMode, pageSize);
        // Set after the delegated constructor has already run setData, so it is still null during
        // that first load.
        this.mContainingFragment = baseFragment;
    }

    public AdListRecyclerViewAdapter(Activity activity, ItemInteractionListener itemInteractionListener, List<Ad> adList,
                                     DisplayType displayType, ActivationMode activationMode, int pageSize) {
        super(activationMode);
        this.mContext = activity;
        this.mDisplayType = displayType;
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        // A limit of zero means sponsored-ad holders are never kept for reuse, so each sponsored
        // item gets a freshly created holder. LIBERTY_SPONSORED_AD keeps the default pool limit.
        mRecycledViewPool.setMaxRecycledViews(DisplayType.SPONSORED_AD.ordinal(),0);

        this.mItemInteractionListener = itemInteractionListener;
        // mAdList is still null here, so clearAdList creates a new ArrayList before the entries
        // are copied in.
        setData(adList);
    }

    /**
     * Null when the adapter was built through the ItemInteractionListener constructor.
     */
    private BaseFragment mContainingFragment;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // Installs this adapter's pool so the zero limit for sponsored ads takes effect in that
        // view.
        recyclerView.setRecycledViewPool(mRecycledViewPool);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is always an ordinal produced by getItemViewType.
        DisplayType displayType = DisplayType.values()[viewType];
        View view = null;
        switch (displayType) {
            // Breaks out of the switch rather than returning, so it shares the
            // getClassifiedAdHolder path below. Types with no case here reach that path with view
            // still null.
            case AD_LIST_CARD:
                view = LayoutInflater.from(mContext).inflate(R.layout.ad_list_card, parent, false);
                break;
            case LOADING_INDICATOR:
                view = LayoutInflater.from(mContext).inflate(R.layout.loading_more_footer, parent, false);
                return new LoadingIndicatorViewHolder(view);
            case SPONSORED_AD:
            case LIBERTY_SPONSORED_AD:
                // Sponsored holders wrap an empty FrameLayout built in code instead of an inflated
                // layout.
                return new SponsoredAdViewHolder(new FrameLayout(mContext));
            case TREEBAY_AD:
                view = LayoutInflater.from(mContext).inflate(R.layout.ad_list_card, parent, false);
                return new TreebayAdViewHolder(view, this, mItemInteractionListener);
            case ZIP_RECRUITER_AD:
                view = LayoutInflater.from(mContext).inflate(R.layout.zip_recruiter_ad_card, parent, false);
                return new ZipRecruiterAdViewHolder(view, this, mItemInteractionListener);
            case INFO:
                view = LayoutInflater.from(mContext).inflate(R.layout.ad_list_info, parent, false);
                return new InfoViewHolder(view);
            case EXTENDED_SEARCH_INFO:
                view = LayoutInflater.from(mContext).inflate(R.layout.ad_list_extended_search_info, parent, false);
                return new ExtendedSearchInfoViewHolder(view);
            case EMPTY:
                return new EmptyAdViewHolder(new View(mContext));
            case NUDGE:
                // The nudge layouts inflate with the parent's context, while the other cases use
                // mContext.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nudge_card, parent, false);
                return new NudgeViewHolder(view);
            case SAVED_SEARCH_NUDGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_list_save_search_card, parent, false);
                return new SavedSearchNudgeViewHolder(view);
            case MY_ADS_PAYPAL_NUDGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_ads_paypal_nudge, parent, false);
                return new MyAdsPaypalNudgeViewHolder(view);
        }

        return getClassifiedAdHolder(view, mItemInteractionListener);
    }

    /**
     * Overridable hook that lets subclasses supply a different holder for classified-ad layouts.
     */
    protected ClassifiedAdViewHolder getClassifiedAdHolder(View view, ItemInteractionListener itemInteractionListener){
        return new ClassifiedAdViewHolder(view, this, itemInteractionListener);
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        AdInterface ad = null;
        // A position past the end of the list, such as the loading footer slot, binds a null item.
        if (position < mAdList.size()) {
            ad = mAdList.get(position);
        }
        holder.bind(ad);

        super.onBindViewHolder(holder, position);

        // Empty in this class; it is a per-position hook that runs after every bind.
        sendApptentiveEvent(position);
    }

    /**
     * Deliberately empty; subclasses may override it.
     */
    protected void sendApptentiveEvent(int postion) { }

    @Override
    public void onViewRecycled(AdViewHolder holder) {
        holder.recycle();
        // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) once the item is gone, so the
        // list lookup only happens while the holder still maps to a live position.
        if (holder.getDisplayType() == DisplayType.SPONSORED_AD && holder.getAdapterPosition() != -1) {
            holder.onAdRecycled(mAdList.get(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before any item lookup, so while more pages can load the last position is always
        // the loading footer.
        if (canLoadMore() && position == getItemCount() - 1) {
            return DisplayType.LOADING_INDICATOR.ordinal();
        }

        AdInterface ad = getItemAtPosition(position);
        switch (ad.getAdProvider()) {
            case LIBERTY_AD:
                return DisplayType.LIBERTY_SPONSORED_AD.ordinal();
            case SPONSORED_AD:
                return DisplayType.SPONSORED_AD.ordinal();
            case INFO:
                return DisplayType.INFO.ordinal();
            case TREEBAY_AD:
                return DisplayType.TREEBAY_AD.ordinal();
            case ZIP_RECRUITER_AD:
                return DisplayType.ZIP_RECRUITER_AD.ordinal();
            case EXTENDED_SEARCH_INFO:
                return DisplayType.EXTENDED_SEARCH_INFO.ordinal();
            case NUDGE:
                return DisplayType.NUDGE.ordinal();
            case MY_ADS_PAYPAL_NUDGE:
                return DisplayType.MY_ADS_PAYPAL_NUDGE.ordinal();
            case SAVE_SEARCH_NUDGE:
                return DisplayType.SAVED_SEARCH_NUDGE.ordinal();
            case EMPTY:
                return DisplayType.EMPTY.ordinal();
            default:
                // Classified ads and any provider not listed above share the adapter-wide display
                // type chosen at construction.
                return mDisplayType.ordinal();

        }
    }

    public DisplayType getDisplayType() {
        return mDisplayType;
    }

    public PageType getPageType() {
        return mPageType;
    }

    /**
     * Safe to call before any data is set; it forwards to every item in list order. The same holds
     * for pause and destroy.
     */
    public void resume() {
        if (mAdList != null) {
            int count = mAdList.size();
            for (int i = 0; i < count; i++) {
                mAdList.get(i).resume();
            }
        }
    }

    public void pause() {
        if (mAdList != null) {
            int count = mAdList.size();
            for (int i = 0; i < count; i++) {
                mAdList.get(i).pause();
            }
        }
    }

    public void destroy() {
        if (mAdList != null) {
            int count = mAdList.size();
            for (int i = 0; i < count; i++) {
                mAdList.get(i).destroy();
            }
        }
    }

    /**
     * Destroy and remove a single ad at a specific position
     */
    public void destroyAdAt(int position) {
        // Out-of-range positions are ignored. The item is removed and the view notified before the
        // item itself is destroyed.
        if (isValidPosition(position)) {
            AdInterface ad = mAdList.remove(position);
            notifyItemRemoved(position);
            ad.destroy();
        }
    }

    /**
     * An existing empty list is left as is; a non-empty one is emptied through removeAllAds so
     * that a range removal is reported.
     */
    protected void clearAdList() {
        if (mAdList == null) {
            mAdList = new ArrayList<>();
        } else if (mAdList.size() > 0) {
            removeAllAds();
        }
    }

    /**
     * Set the list of ads for this adapter. This will also clear the existing
     * list if it is there.
     *
     * @param data A list of Ad objects.
     */
    protected void setData(List<? extends AdInterface> data) {
        clearAdList();
        mAdList.addAll(data);
        // Follows the range removal with a full refresh, since the new contents may differ at
        // every position.
        notifyDataSetChanged();
    }

    public void add(AdInterface ad) {
        // Captured before adding, so it equals the new item's index. For example, with 3 items the
        // insert is reported at 3.
        int adapterPosToInsertInto = mAdList.size();
        // Duplicates, judged by equals, are ignored, and no notification is sent for them.
        if (!mAdList.contains(ad)) {
            mAdList.add(ad);
            notifyItemInserted(adapterPosToInsertInto);
        }
    }

    /**
     * Unlike add, this has no duplicate check; a position above the list size makes List.add throw
     * IndexOutOfBoundsException.
     */
    public void addAtPosition(AdInterface ad, int position) {
        mAdList.add(position, ad);
        notifyItemInserted(position);
    }

    public void remove(AdInterface ad) {
        // The index is read before removal because the item can no longer be found afterwards. An
        // absent item gives -1, remove returns false, and nothing is notified.
        int index = mAdList.indexOf(ad);
        if (mAdList.remove(ad)) {
            notifyItemRemoved(index);
        }
    }

    public void removeAllAds() {
        // The size is captured before clear; for example, with 5 items it reports
        // notifyItemRangeRemoved(0, 5).
        int listSize = mAdList.size();
        mAdList.clear();
        notifyItemRangeRemoved(0, listSize);
    }

    public BaseFragment getContainingFragment() {
        return mContainingFragment;
    }

    public void setSearchParameters(SearchParameters sp) {
        mSearchParameters = sp;
    }

    public DfpParamData getDfpParamData() {
        return mDfpParamData;
    }

    /**
     * Checks if the ad at a specific position is a top ad
     */
    public boolean isTopAd(int position) {
        AdInterface adInterface = getItemAtPosition(position);
        // isAd comes first so that && short-circuits, and the cast to Ad only runs for CLASSIFIED
        // items at valid positions.
        return isAd(AdInterface.AdProvider.CLASSIFIED, position) && ((Ad) adInterface).isTopAd();
    }

    /**
     * @return true if an ad position is valid
     */
    public boolean isValidPosition(int position) {
        // Bounds are taken from getActualItemCount, not getItemCount.
        return position >= 0 && position < getActualItemCount();
    }

    /**
     * @return true if an ad at a specific position is of a specific ad type
     */
    protected boolean isAd(AdInterface.AdProvider adProvider, int position) {
        return isValidPosition(position) && getItemAtPosition(position).getAdProvider() == adProvider;
    }

    /**
     * @return true if an ad at a specific position is of the following "classified ad" types
     */
    private boolean isClassifiedAd(int position) {
        if (!isValidPosition(position)) {
            return false;
        }
        AdInterface.AdProvider adProvider = getItemAtPosition(position).getAdProvider();
        // Exactly five providers count as classified here; sponsored, info, nudge and empty items
        // do not.
        return adProvider == AdInterface.AdProvider.CLASSIFIED ||
                        adProvider == AdInterface.AdProvider.TREEBAY_AD ||
                        adProvider == AdInterface.AdProvider.CAS_AD ||
                        adProvider == AdInterface.AdProvider.ZIP_RECRUITER_AD ||
                        adProvider == AdInterface.AdProvider.EBAY_AD;
    }

    /**
     * Returns the number of classified ads scanning from 0 up to and including the adPosition
     */
    public int getClassifiedAdCountWithTopAdsAt(int adPosition) {
        // Example: with providers [CLASSIFIED, SPONSORED_AD, TREEBAY_AD, INFO] and adPosition 2,
        // positions 0 and 2 match, giving 2. A negative adPosition gives 0.
        int count = 0;
        final int adListSize = getActualItemCount();
        for (int i = 0; i < adListSize && i <= adPosition; i++) {
            if (isClassifiedAd(i)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns null for any position outside the list instead of throwing.
     */
    public AdInterface getItemAtPosition(final int position) {
        if (isValidPosition(position)) {
            return mAdList.get(position);
        }
        return null;
    }

    @Override
    protected List<AdInterface> getDataList() {
        // Returns the live list itself, so changes made through it bypass this adapter's
        // notifications.
        return mAdList;
    }

    @Override
    public void setActivated(int position, boolean activated) {
        // Positions that do not hold a classified-type ad are silently ignored, so banners, nudges
        // and footers never become activated.
        if (!isClassifiedAd(position)) {
            return;
        }
        super.setActivated(position, activated);
    }

    @Override
    public void toggleActivation(int position) {
        // The same classified-only guard as setActivated applies to toggling.
        if (!isClassifiedAd(position)) {
            return;
        }
        super.toggleActivation(position);
    }

    @Override
    public void onViewAttachedToWindow(AdViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The holder is told it is attached after the RecyclerView's own handling; detaching below
        // follows the same order.
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(AdViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }
}
