/*
 * A pager of up to three pages around an ad's detail content: an optional preview page for the
 * previous ad, the main content, and an optional preview page for the next ad. setup stores the
 * repository, activity and index; on the first pre-draw the preview pages are sized, filled with a
 * picture, and the adapter is built from whichever pages apply. When a swipe settles on a side
 * page, the page-change listener calls the SwipeListener. That listener skips ads without a VIP
 * page, may request more ads, records analytics and interest tracking, and posts
 * AdPageSelectedEvent with the new index. Refresh spinners on the preview pages run while the user
 * drags.
 */
package com.ebay.app.common.adDetails.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.CasAdSwipedEvent;
import com.ebay.app.common.adDetails.AdDetailsImageUtils;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.events.AdPageSelectedEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository;
import com.ebay.app.common.views.PatchedViewPager;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.userInterest.UserInterestManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdDetailsSwipeNavViewPager extends PatchedViewPager {

    public interface SwipeListener {
        void onSwipeNext();

        void onSwipePrevious();
    }

    /**
     * Read once from the app config when the view is constructed; it receives the view-start,
     * view-end and swipe notifications.
     */
    private UserInterestManager interestTracker = AppConfig.getInstance().getUserInterestManager();

    /**
     * The two blank pages are placeholders that show the neighbouring ads' first picture;
     * mainContent holds the real details.
     */
    private View firstBlankPage;
    private View mainContent;
    private View lastBlankPage;
    /**
     * Disabled for pull gestures and used only as spinners; they stay null until the first
     * pre-draw, which is why startRefreshing and stopRefreshing check for null.
     */
    private SwipeRefreshLayout firstRefreshLayout;
    private SwipeRefreshLayout lastRefreshLayout;

    private Ad currentAd;
    /**
     * Position of the shown ad in the repository's cached list; set in setup and not changed
     * elsewhere in this class.
     */
    private int currentIndex;
    private AdRepository adRepository;
    private Activity activity;

    /**
     * Pages handed to the adapter, in display order; filled in updateFakeImageVisibility.
     */
    private List<View> pageViews = new ArrayList<>();

    /**
     * Stays false until the adapter and starting page are installed, so the page selection caused
     * by that setCurrentItem call is not recorded as a user swipe.
     */
    private boolean initialized;

    /**
     * Called once a swipe settles on a preview page; it works out the target index but does not
     * move the pager itself.
     */
    private SwipeListener pageListener = new SwipeListener() {
        @Override
        public void onSwipeNext() {
            // The target starts one past the current ad, for example 5 when currentIndex is 4.
            int currentPageIndex = currentIndex;
            currentPageIndex++;

            int totalAdsSize = adRepository.getCurrentSize();

            // Go to next
            if (currentAd != null && currentAd.isCASAd()) {
                // A CasAdSwipedEvent is posted whenever the ad being left is a CAS ad, before the
                // target index is worked out.
                EventBus.getDefault().post(new CasAdSwipedEvent());
            }

            // During swipe changing the stream in background we would fetch currentAd not being same as
            // currentAd picked from list. So getting this ad from fresh list.
            if (isCurrentAdMissing()) {
                // The decrement brings the target back to currentIndex, so the ad that now sits at
                // the old position becomes both currentAd and the target; with currentIndex 4 the
                // target is 4 again.
                currentPageIndex--;
                currentAd = getAdAt(currentPageIndex);
            }

            // While moving forward skip ads without a VIP page, so we don't end up on an empty page
            while (currentPageIndex < (totalAdsSize - 1) && isNotVipAt(currentPageIndex)) {
                currentPageIndex++;
            }

            // More ads are requested once the target is within 5 of the list end; with 20 cached
            // ads, target 15 triggers a load (15 + 5 >= 20) and target 14 does not.
            if (shouldLoadMore(currentPageIndex)) {
                loadMoreAds();
            }
            // trackSwipe reads the ad at currentIndex, so analytics name the ad being left, not
            // the target.
            trackSwipe(false);
            trackPage(currentPageIndex);
            EventBus.getDefault().post(new AdPageSelectedEvent(currentPageIndex));
        }

        @Override
        public void onSwipePrevious() {
            // Go to previous
            trackSwipe(true);

            // The loop stops at index 0, so the first ad is taken even without a VIP page.
            int currentPageIndex = currentIndex;
            currentPageIndex--;
            while (currentPageIndex > 0 && isNotVipAt(currentPageIndex)) {
                currentPageIndex--;
            }
            trackPage(currentPageIndex);
            EventBus.getDefault().post(new AdPageSelectedEvent(currentPageIndex));
        }

        // The ad at currentIndex is reported as ended and swiped away, then the ad at the target
        // index as swiped to; that ad is null if the index is out of range.
        private void trackPage(int index) {
            interestTracker.onAdViewEnded(getAd());
            interestTracker.onAdSwipedAway(getAd());

            Ad ad = getAdAt(index);
            interestTracker.onAdSwipedTo(ad);
        }

        private boolean shouldLoadMore(int pageIndex) {
            return pageIndex + 5 >= adRepository.getCurrentSize() &&
                    adRepository.canLoadMore();
        }

        private void loadMoreAds() {
            adRepository.getAds(false, true);
        }
    };

    public AdDetailsSwipeNavViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isCurrentAdMissing() {
        return !adRepository.contains(currentAd);
    }

    /**
     * Indices outside the cached list count as having no VIP page.
     */
    private boolean isNotVipAt(int index) {
        List<Ad> allAds = adRepository.getCachedAds();
        return (index < 0 || index >= allAds.size()) || !allAds.get(index).hasVIP();
    }

    /**
     * Returning true for a nested ViewPager or RecyclerView under the touch tells this pager that
     * the child can scroll, so it leaves the horizontal drag to that child.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // let nested view pagers and recycler views handle their own scrolling
        return (v != this && v instanceof ViewPager) || (v != this && v instanceof RecyclerView)
                || super.canScroll(v, checkV, dx, x, y);
    }

    /**
     * The pages are already children of the pager, found with findViewById, so instantiateItem
     * only returns them instead of adding them to the container, and destroyItem keeps them for
     * reuse. isViewFromObject can compare identities because the returned object is the view
     * itself.
     */
    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            return pageViews.get(i);
        }

        @Override
        public void destroyItem(ViewGroup container, int i, Object o) {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    @Override
    protected void onFinishInflate() {
        // The three page views exist only after XML inflation, so they are looked up here and not
        // in the constructor.
        super.onFinishInflate();

        firstBlankPage = findViewById(R.id.blank_page_0);
        mainContent = findViewById(R.id.main_content);
        lastBlankPage = findViewById(R.id.blank_page_2);

        // The preview pages are not touched here; that work is deferred until the first pre-draw.
        setupFakeImageHeights();

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // -1 means there's no selected page yet
            private int selectedPage = -1;

            // Any nonzero drag offset starts the spinners on both preview pages.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // User is swiping, so in this case, we'd like to start the refresh 'spinners'.
                if (positionOffsetPixels > 0) {
                    startRefreshing();
                }
            }

            @Override
            public void onPageSelected(int position) {

                if (!initialized) {
                    return;
                }

                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once scrolling stops, a recorded selection is dispatched; with no selection the
                // drag snapped back to the same page, so only the spinners are stopped.
                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    if (hasSelectedPage()) {
                        // When idle and have selected a page
                        switch (selectedPage) {
                            // Position 0 is the previous-ad page; the next-ad page sits at 1 when
                            // there is no previous page and at 2 when there is one, so both values
                            // mean next.
                            case 0:
                                notifyPrevious();
                                break;
                            case 1:
                            case 2:
                                notifyNext();
                                break;
                        }
                    } else {
                        stopRefreshing();
                    }
                }
            }

            private void notifyNext() {
                if (pageListener != null) {
                    pageListener.onSwipeNext();
                }
            }

            private void notifyPrevious() {
                if (pageListener != null) {
                    pageListener.onSwipePrevious();
                }
            }

            private boolean hasSelectedPage() {
                return selectedPage != -1;
            }
        });
    }

    private void setupFakeImageHeights() {
        // The listener removes itself on its first call, so the setup below runs once; returning
        // true lets that frame draw.
        firstBlankPage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                firstBlankPage.getViewTreeObserver().removeOnPreDrawListener(this);

                // Prepare the share refresh 'spinner' on each page.
                firstRefreshLayout = (SwipeRefreshLayout) firstBlankPage.findViewById(R.id.blank_page_disabled_swipe_refresh_layout);
                firstRefreshLayout.setColorSchemeResources(R.color.primaryDark);
                firstRefreshLayout.setEnabled(false);

                lastRefreshLayout = (SwipeRefreshLayout) lastBlankPage.findViewById(R.id.blank_page_disabled_swipe_refresh_layout);
                lastRefreshLayout.setColorSchemeResources(R.color.primaryDark);
                lastRefreshLayout.setEnabled(false);


                // Resize the fake pages to match the main content view.
                int screenWidth = getResources().getDisplayMetrics().widthPixels;

                View fakeImagePager = firstBlankPage.findViewById(R.id.fakeImagePager);
                // Setting the height to the screen width makes the image area square; a 1080 px
                // wide screen gives it a height of 1080 px.
                fakeImagePager.getLayoutParams().height = screenWidth;

                View lastFakeImagePager = lastBlankPage.findViewById(R.id.fakeImagePager);
                lastFakeImagePager.getLayoutParams().height = screenWidth;

                // Also builds the page list and installs the adapter, so the pager has no pages
                // until this first pre-draw.
                updateFakeImageVisibility(fakeImagePager, lastFakeImagePager);

                return true;
            }
        });
    }

    /**
     * Does nothing until setup has supplied a repository, so setup needs to run before the first
     * draw.
     */
    private void updateFakeImageVisibility(View fakeImagePager, View lastFakeImagePager) {

        if (adRepository != null) {
            ArrayList<Ad> allAds = new ArrayList<>(adRepository.getCachedAds());
            Ad nextAd = null;
            // The next ad is dropped only if it lacks a VIP page and is the last cached ad,
            // because the forward skip cannot go past it; with 10 ads and currentIndex 8, a
            // non-VIP ad 9 gives no next page.
            if (currentIndex < allAds.size() - 1) {
                nextAd = allAds.get(currentIndex + 1);
                if (!nextAd.hasVIP() && currentIndex == allAds.size() - 2) {
                    nextAd = null;
                }
            }

            Ad previousAd = null;
            // Mirror of the next-ad rule: the previous ad is dropped only when currentIndex is 1
            // and ad 0 lacks a VIP page.
            if (currentIndex > 0 && allAds.size() > currentIndex) {
                previousAd = allAds.get(currentIndex - 1);
                if (!previousAd.hasVIP() && currentIndex == 1) {
                    previousAd = null;
                }
            }

            AdPreviewConfig previewConfig = AppConfig.getInstance().getAdPreviewConfig();
            // The preview config decides whether each fake image is shown at all; the pages
            // themselves are added on separate conditions below.
            boolean canShowFirstFake = previewConfig.isPreviewEnabled(previousAd);
            boolean canShowLastFake = previewConfig.isPreviewEnabled(nextAd);

            // Make the fake images gone when disabled.
            fakeImagePager.setVisibility((canShowFirstFake) ? VISIBLE : GONE);
            lastFakeImagePager.setVisibility((canShowLastFake) ? VISIBLE : GONE);

            int startingIndex = 0;
            // With a previous page at position 0, the main content moves to position 1, so
            // startingIndex becomes 1 to open on the main content.
            if (previousAd != null && canShowAdjacentPages()) {
                // Prepare first fake image.
                pageViews.add(firstBlankPage);
                loadFakeImage(firstBlankPage, previousAd);
                startingIndex = 1;
            }

            // The main content is always added, so the adapter is never empty.
            pageViews.add(mainContent);

            if (nextAd != null && canShowAdjacentPages()) {
                // Prepare last fake image.
                pageViews.add(lastBlankPage);
                loadFakeImage((lastBlankPage), nextAd);
            }

            // Register as the adapter for this pager.
            setAdapter(new AdPagerAdapter());

            // Ensure only a maximum of 2 preloading pages.
            setOffscreenPageLimit(2);

            // Start with the main page as the current page.
            setCurrentItem(startingIndex);

            // The view-start notification is sent for the ad at currentIndex; initialized is set
            // only after setCurrentItem above.
            Ad currentAd = getAd();
            initialized = true;
            interestTracker.onAdViewStarted(currentAd);
        }
    }

    /**
     * Spinners are only switched on if not already running; before the first pre-draw both layouts
     * are null and nothing happens.
     */
    private void startRefreshing() {
        if (firstRefreshLayout != null && !firstRefreshLayout.isRefreshing()) {
            firstRefreshLayout.setRefreshing(true);
        }

        if (lastRefreshLayout != null && !lastRefreshLayout.isRefreshing()) {
            lastRefreshLayout.setRefreshing(true);
        }
    }

    private void stopRefreshing() {
        if (firstRefreshLayout != null && firstRefreshLayout.isRefreshing()) {
            firstRefreshLayout.setRefreshing(false);
        }

        if (lastRefreshLayout != null && lastRefreshLayout.isRefreshing()) {
            lastRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Setup the pager to support swiping to neighboring pages.
     * @param index The target index.
     */
    public void setup(final Activity activity, int index, AdRepository adRepository) {
        // Only stores state; the pages and adapter are built later, on the first pre-draw.
        currentIndex = index;
        this.adRepository = adRepository;
        this.activity = activity;
        currentAd = getAdAt(index);
    }

    private void loadFakeImage(View pager, Ad ad) {
        // Nothing is loaded once the activity is destroyed, and an empty first picture leaves the
        // fake image unchanged.
        if (activity != null && !activity.isDestroyed()) {
            String firstPanelPicture = ad.getPictures().getFirstPanelPicture();

            // Load first panel picture into the fake image.
            if (!TextUtils.isEmpty(firstPanelPicture)) {
                ImageView imageView = (ImageView) pager.findViewById(R.id.fakeImage);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                AdDetailsImageUtils.loadImage(ad.getId(), firstPanelPicture, imageView, activity);
            }
        }
    }

    /**
     * For a MyAdsRepository no side pages are added, so the pager holds only the main content and
     * cannot be swiped.
     */
    private boolean canShowAdjacentPages() {
        return !(adRepository instanceof MyAdsRepository);
    }

    private Ad getAd() {
        return getAdAt(currentIndex);
    }

    /**
     * Returns null when there is no repository or the index is outside the cached list.
     */
    private Ad getAdAt(int index) {
        return (adRepository != null && adRepository.getCachedAds().size() > index && index >= 0) ?
                adRepository.getCachedAds().get(index) : null;
    }

    /**
     * Going to the previous ad means the finger moves right, so left == true is labelled "right".
     */
    private void trackSwipe(boolean left) {
        new AnalyticsTracker().withAd(getAd())
                .withLabel("swipeDirection:" + ((left) ? "right" : "left"))
                .withDefaults().sendEvent("VIPSwiped");
    }
}
