/*
 * Shows an ad's pictures full screen in a pager: onCreateView reads the Ad parcel from the
 * arguments, hands its picture list to a private PagerAdapter, and moves to the requested page
 * only on first creation. The adapter builds one zoomable image view per page as the pager asks
 * for it, loads it through Glide from the zoom URL or else the details URL, and removes the view
 * when the pager drops the page.
 */
package com.ebay.app.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ebay.app.R;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.ad.ZoomImageViewPager;
import com.ebay.app.common.widgets.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad's pictures ("currentAd" argument) full size, one zoomable page each, starting at the
 * picture "position".
 */
public class ZoomImageFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.zoom_image_fragment, container, false);
        // Missing arguments act like an empty Bundle, so the ad reads as null and the position as
        // 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        Ad ad = args.getParcelable("currentAd");
        // Without an ad the adapter gets an empty list, so the pager shows zero pages instead of
        // failing.
        List<AdPicture> pictures = ad != null ? ad.getPictures() : new ArrayList<>();
        ZoomImageViewPager pager = root.findViewById(R.id.zoom_view_pager);
        pager.setAdapter(new ZoomImageAdapter(pictures));
        // After recreation the pager's own saved page is left in place; false jumps straight to
        // the page without a scroll animation.
        if (savedInstanceState == null) {
            pager.setCurrentItem(args.getInt("position"), false);
        }
        return root;
    }

    private static class ZoomImageAdapter extends PagerAdapter {
        private final List<AdPicture> pictures;

        ZoomImageAdapter(List<AdPicture> pictures) {
            this.pictures = pictures;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ZoomImageView image = new ZoomImageView(container.getContext());
            // The label counts from 1, so page 0 is announced as picture 1.
            image.setContentDescription(container.getContext().getString(R.string.ZoomImagePicture, position + 1));
            AdPicture picture = pictures.get(position);
            // A null zoom URL falls back to the smaller details URL.
            String url = picture.getAdZoomUrl() != null ? picture.getAdZoomUrl() : picture.getDetailsUrl();
            Glide.with(image).load(url).into(image);
            // The adapter must add the page view itself; returning that same view as the page key
            // is what isViewFromObject checks.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
