package com.ebay.app.common.adDetails.views.presenters;

import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.views.AdDetailsImagePager;
import com.ebay.app.common.events.AppEvent;
import com.ebay.app.common.models.ad.Ad;

import java.util.List;

/**
 * Fills the details page gallery from the ad: its pictures with "n/count" over them (a placeholder
 * when there are none), the video icon of an ad with a video and the banner of a featured ad. The
 * marks over the pictures fade as the page scrolls away from them.
 */
public class AdDetailsImagePagerPresenter implements ViewPager.OnPageChangeListener {
    private final AdDetailsImagePager view;
    private int currentPosition;
    private int imageCount;

    public AdDetailsImagePagerPresenter(AdDetailsImagePager view) {
        this.view = view;
    }

    public void bindAd(Ad ad, PageType pageType) {
        if (ad == null) {
            return;
        }
        view.setAd(ad);
        List<String> imageUrls = ad.getPictures().getImagePanelPictureList();
        view.setImageUrls(imageUrls);
        // shown at once: the adapter's ImageCountEvent reaches the view only while it listens
        updateImageCount(imageUrls.size());
        if (imageUrls.isEmpty()) {
            view.showPlaceholder();
        }
        if (TextUtils.isEmpty(ad.getVideoUrlOrID())) {
            view.hideVideoIcon();
        } else {
            view.showVideoIcon();
        }
        if (ad.isFeatured()) {
            view.showFeatureBanner(R.string.FeaturedAdBanner, R.color.featuredAdBanner);
        } else {
            view.hideFeatureBanner();
        }
    }

    public void updateImageCount(int count) {
        imageCount = count;
        showImageCount();
    }

    private void showImageCount() {
        if (imageCount > 0) {
            view.setImageCountText((currentPosition + 1) + "/" + imageCount);
        } else {
            view.hideImageCount();
        }
    }

    /** The page scrolled (range, offset): the marks over the pictures fade out with it. */
    public void onAppEvent(AppEvent event) {
        int range = event.getScrollRange();
        float alpha = range > 0 ? 1f - Math.min(1f, Math.max(0, event.getScrollOffset()) / (float) range) : 1f;
        view.setImageCountViewAlpha(alpha);
        view.setFeatureFlagAlpha(alpha);
        view.setVideoIconAlpha(alpha);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void restorePosition(int position) {
        currentPosition = position;
    }

    public void clear() {
        view.releaseAdapter();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        view.selectPage(position);
        view.updatePagerItem(position);
        showImageCount();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
