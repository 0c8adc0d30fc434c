package com.ebay.app.common.adDetails.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.activities.ZoomImageActivity;
import com.ebay.app.common.adDetails.events.AdDetailsMediaEvent;
import com.ebay.app.common.adDetails.events.ImageCountEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the ad details gallery: one picture of the ad each, loaded by the gallery view
 * (AdDetailsMediaEvent). A tap on a page opens the ad's pictures full screen at that picture.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private Ad ad;
    private String gaEventCategory;
    private final List<String> imageUrls = new ArrayList<>();

    public ImagePagerAdapter(Context context, Ad ad, String gaEventCategory) {
        this.context = context;
        update(ad, gaEventCategory);
    }

    public void update(Ad ad, String gaEventCategory) {
        this.ad = ad;
        this.gaEventCategory = gaEventCategory;
    }

    /** Drops the pictures of the ad shown before. */
    public void reset() {
        setImageUrls(new ArrayList<String>());
    }

    public void release() {
        reset();
        context = null;
    }

    public void setImageUrls(List<String> urls) {
        imageUrls.clear();
        imageUrls.addAll(urls);
        notifyDataSetChanged();
        EventBus.getDefault().post(new ImageCountEvent(imageUrls.size()));
    }

    /** The page shown at this position, or null while the pager has not built it. */
    public View getViewAt(ViewGroup pager, int position) {
        return pager.findViewWithTag(position);
    }

    /** Loads the picture of the page at this position again. */
    public void updateItem(ViewGroup pager, int position) {
        View page = getViewAt(pager, position);
        if (page instanceof ImageView && position < imageUrls.size()) {
            loadImage((ImageView) page, position);
        }
    }

    /**
     * Gallery ad pages come from the sponsored-ad framework, which this build does not hold: the
     * picture pages need nothing when they are selected or made clickable.
     */
    public void selectPage(int position) {
    }

    public void setDfpAdClickable(int position) {
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setTag(position);
        image.setContentDescription(container.getContext().getString(R.string.ZoomImagePicture, position + 1));
        image.setOnClickListener(v -> openZoom(position));
        container.addView(image);
        loadImage(image, position);
        return image;
    }

    private void loadImage(ImageView image, int position) {
        if (ad != null && context != null) {
            EventBus.getDefault().post(new AdDetailsMediaEvent(ad.getId(), imageUrls.get(position), image, context));
        }
    }

    private void openZoom(int position) {
        Activity activity = context != null ? DeviceUtils.getFragmentActivity(context) : null;
        if (activity != null && ad != null) {
            activity.startActivity(ZoomImageActivity.newIntent(activity, ad, null,
                    ad.getCategoryId(), ad.getLocationId(), position, gaEventCategory));
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt for a new list of pictures.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
