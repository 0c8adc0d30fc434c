/*
 * A FrameLayout around a paging image gallery for an ad, with a placeholder, a feature banner, an
 * image counter, and video and verification icons layered on top. The constructor creates a
 * presenter that listens to page changes. The presenter gets the ad either from the sticky
 * AdDetailsEvent (once per visible period) or from showAd, and drives this view through its
 * setters. setAd creates or updates the ImagePagerAdapter that supplies pages. While visible, the
 * view subscribes to the default EventBus, resets to the first page and forwards app, image-count,
 * media and touch events. The presenter's position survives saved instance state.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.AdDetailsImageUtils;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.adapters.ImagePagerAdapter;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.events.AdDetailsMediaEvent;
import com.ebay.app.common.adDetails.events.AdDetailsTouchEvent;
import com.ebay.app.common.adDetails.events.ImageCountEvent;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsImagePagerPresenter;
import com.ebay.app.common.events.AppEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.ToastUtils;
import com.ebay.app.common.views.PatchedViewPager;
import com.ebay.core.utils.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View that handles displaying an image gallery, as well as a placeholder view and optional featured banner.
 */
public class AdDetailsImagePager extends FrameLayout {

    private static final String LOG_TAG = Logger.makeTag(AdDetailsImagePager.class);

    private PatchedViewPager viewPager;
    protected AdDetailsImagePagerPresenter presenter;
    private ImagePagerAdapter adapter;

    private final ImageView placeholderView;
    private final ImageView vipVideoIcon;
    private ImageView mfcVerifiedIcon;
    private ImageView verifiedSellerIcon;

    private TextView featureBanner;
    private LinearLayout imageCountView;
    private TextView imageCountText;

    /**
     * Read only when setAd creates or updates the adapter, so it must be set before setAd for the
     * adapter to receive it.
     */
    private String gaEventCategory;

    /**
     * Becomes true once an AdDetailsEvent is bound in the current visible period and is cleared
     * when the window is hidden. It also gates updatePagerItem; showAd does not set it.
     */
    private boolean eventSent = false;

    // Turns a tap on the pager into a click on the current page view
    private OnTouchListener touchListener = new OnTouchListener() {

        private float downX;
        private float downY;
        // Tolerance obtained from ToastUtils.dpToPx with 5, computed once when this listener is
        // created.
        private float slop = ToastUtils.dpToPx(AppContext.getInstance(), 5);

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false for ACTION_DOWN and for moves lets the pager still see the whole
            // gesture, so swipes keep working.
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:

                    float endX = event.getX();
                    float endY = event.getY();
                    // Only a tap ending near its start is turned into a click on the current page
                    // and consumed; a longer movement falls through to false.
                    if (isWithinSlop(downX, endX, downY, endY)) {
                        View pagerView = getPagerView();
                        if (pagerView != null) {
                            pagerView.performClick();
                            return true;
                        }
                    }
                    break;
            }
            return false;
        }

        /**
         * @return true if start and end points are within the slop. false otherwise
         */
        private boolean isWithinSlop(float startX, float endX, float startY, float endY) {
            float differenceX = Math.abs(startX - endX);
            float differenceY = Math.abs(startY - endY);

            // The comparison is strictly greater than. With a slop of 15, a down at (100,100) and
            // an up at (115,108) gives differences of 15 and 8, which is a tap. An up at (116,100)
            // is not a tap.
            if((differenceX > slop) || (differenceY > slop)) {
                return false;
            } else {
                return true;
            }
        }
    };

    public void setGaEventCategoryForZoom(String gaEventCategory) {
        this.gaEventCategory = gaEventCategory;
    }

    public AdDetailsImagePager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout and sets up the view pager
     */
    public AdDetailsImagePager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).
                inflate(R.layout.ad_details_image_pager, this, true);

        // The presenter must exist before the pager lookup below, because it is added as the
        // pager's page change listener.
        presenter = getPresenter();

        placeholderView = (ImageView) findViewById(R.id.vip_placeholder);
        verifiedSellerIcon = (ImageView) findViewById(R.id.id_verified_seller_icon);
        mfcVerifiedIcon = (ImageView) findViewById(R.id.mfc_verified_icon);

        viewPager = (PatchedViewPager) findViewById(R.id.view_pager); //Get handle to the view pager which displays the image scroller
        viewPager.addOnPageChangeListener(presenter);
        viewPager.setOnTouchListener(touchListener);
        featureBanner = (TextView) findViewById(R.id.feature_banner);
        vipVideoIcon = (ImageView) findViewById(R.id.VipVideoIcon);

        imageCountView = (LinearLayout) findViewById(R.id.image_count_view);
        imageCountText = (TextView) findViewById(R.id.image_count_text);
    }

    public AdDetailsImagePagerPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AdDetailsImagePagerPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            // The touch listener is set again here because hiding the window removes it.
            viewPager.setOnTouchListener(touchListener);
            // Every return to visibility jumps back to the first image.
            viewPager.setCurrentItem(0);
            // Reports the current item to the presenter directly after the reset, rather than
            // waiting for a pager callback.
            getPresenter().onPageSelected(viewPager.getCurrentItem());
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Clearing the flag lets the sticky AdDetailsEvent, redelivered on the next
            // registration, bind the ad again.
            eventSent = false;
            eventBus.unregister(this);
            viewPager.setOnTouchListener(null);
        }
    }

    /**
     * Saved state of the image pager
     */
    private static class VipImagePagerState extends View.BaseSavedState {

        /**
         * Defaults to 0 when the state is built from the parent state instead of a parcel.
         */
        private int scrollPosition = 0;

        VipImagePagerState(Parcelable superState) {
            super(superState);
        }

        /**
         * The int is read after the parent's fields, matching the order in which writeToParcel
         * writes them.
         */
        VipImagePagerState(Parcel in) {
            super(in);
            this.scrollPosition = in.readInt();
        }

        int getScrollPosition() {
            return this.scrollPosition;
        }

        void setScrollPosition(int scrollPosition) {
            this.scrollPosition = scrollPosition;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.scrollPosition);
        }

        /**
         * The Parcelable machinery uses this CREATOR to rebuild the saved state from a parcel.
         */
        public static final Parcelable.Creator<VipImagePagerState> CREATOR = new Parcelable.Creator<VipImagePagerState>() {

            public VipImagePagerState createFromParcel(Parcel in) {
                return new VipImagePagerState(in);
            }

            public VipImagePagerState[] newArray(int size) {
                return new VipImagePagerState[size];
            }
        };

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        VipImagePagerState myState = new VipImagePagerState(superState);
        // Saves the presenter's notion of the current position rather than asking the pager.
        myState.setScrollPosition(presenter.getCurrentPosition());

        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // A null state or a state of any other type is ignored entirely, including the parent's
        // restore.
        if (state != null && state instanceof VipImagePagerState) {
            VipImagePagerState myState = (VipImagePagerState) state;
            super.onRestoreInstanceState(myState.getSuperState());
            // The restored position goes to the presenter; the pager itself is not moved here.
            presenter.restorePosition(myState.getScrollPosition());
        }
    }

    /**
     * Handle AdDetailsEvent
     *
     * @param event the posted event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        // Only the first delivery in a visible period binds the ad; later deliveries are ignored
        // until the window is hidden again.
        if (!eventSent) {
            eventSent = true;
            presenter.bindAd(event.getAd(), event.getPageType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppEvent appEvent) {
        presenter.onAppEvent(appEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageCountEvent event) {
        presenter.updateImageCount(event.getImageCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdDetailsMediaEvent event) {
        // The load is skipped unless the URL is non-empty and both the target view and the context
        // are present.
        if (!TextUtils.isEmpty(event.getImageUrl()) && event.getImageView() != null && event.getContext() != null) {
            AdDetailsImageUtils.INSTANCE.loadImage(event.getAdId(), event.getImageUrl(), event.getImageView(), event.getContext());
        }
    }

    /**
     * Loads the placeholder image if the ad has pictures and passes the ad on to the presenter
     */
    public void showAd(Ad ad, PageType pageType) {
        // A placeholder is loaded only when the ad has at least one picture. The presenter binds
        // the ad either way, and eventSent is left untouched.
        int pictureCount = ad.getPictureCount();
        if (pictureCount > 0) {
            AdDetailsImageUtils.INSTANCE.loadPlaceholder(ad.getId(), placeholderView, getContext());
        }
        // Set the image pager attributes
        presenter.bindAd(ad, pageType);
    }

    /**
     * Redirect touch event to the image pager
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdDetailsTouchEvent event) {
        MotionEvent motionEvent = event.getMotionEvent();
        // Touch events posted on the bus reach the pager only while this view is attached to a
        // window.
        if (viewPager != null && isAttachedToWindow()) {
            try {
                // viewPager.onTouchEvent() might throw IllegalArgumentException
                viewPager.onTouchEvent(motionEvent);
            } catch (IllegalArgumentException e) {
                // The failing event is logged and dropped so the gesture does not crash the view.
                Logger.error(LOG_TAG, "Error when passing on touch event to image pager");
            }

        }
    }

    protected View getPagerView() {
        ImagePagerAdapter adapter = this.adapter;
        if (adapter != null && viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            // Asks the adapter for the page view at the current index; the tap listener clicks it.
            // Returns null before setAd has created an adapter.
            return adapter.getViewAt(viewPager, currentItem);
        }

        return null;
    }

    public void setImageCountViewAlpha(float alpha) {
        if (imageCountView != null) {
            imageCountView.setAlpha(alpha);
        }
    }

    public void setImageCountText(String text) {
        if (imageCountText != null && imageCountView != null) {
            imageCountText.setText(text);
            imageCountView.setVisibility(VISIBLE);
        }
    }

    public void hideImageCount() {
        if (imageCountView != null) {
            imageCountText.setText("");
            imageCountView.setVisibility(View.GONE);
        }
    }

    public void setOffScreenPageLimit(int offscreenPageLimit) {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(offscreenPageLimit);
        }
    }

    public void setImageViewPagerTransitionName(String transitionName){
        if(viewPager != null) {
            ViewCompat.setTransitionName(viewPager, transitionName);
        }
    }

    /**
     * An existing adapter is reset even when the new ad is null. The first non-null ad creates the
     * adapter and attaches it to the pager; later ads update that same adapter in place.
     */
    public void setAd(Ad ad) {
        if (adapter != null) {
            adapter.reset();
        }
        Context context = getContext();
        if (context != null && ad != null) {
            if (adapter == null) {
                adapter = new ImagePagerAdapter(context, ad, gaEventCategory);
                if (viewPager != null) {
                    viewPager.setAdapter(adapter);
                }
            } else {
                adapter.update(ad, gaEventCategory);
            }
        }
    }

    public void releaseAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Apply the necessary functionality for an image pager item being selected
     */
    public void selectPage(int position) {
        if (adapter != null) {
            adapter.selectPage(position);
        }
    }

    public void setImageUrls(List<String> imageUrls) {
        if (adapter != null) {
            adapter.setImageUrls(imageUrls);
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void clearPresenter() {
        presenter.clear();
    }

    /**
     * Show "Featured" banner at the top of the image display
     */
    public void showFeatureBanner(int text, int backgroundTint) {
        if (featureBanner != null) {
            featureBanner.setVisibility(View.VISIBLE);
            featureBanner.setText(text);
            // The tint is loaded from a color resource id through loadColorStateList.
            ViewCompat.setBackgroundTintList(featureBanner, loadColorStateList(backgroundTint));
        }
    }

    public void showPlaceholder() {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
            // Shows the window background color as the placeholder image instead of a picture.
            placeholderView.setImageResource(R.color.windowBackground);
        }
    }

    public void hideFeatureBanner() {
        if (featureBanner != null) {
            featureBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Set the alpha level of the featured banner
     */
    public void setFeatureFlagAlpha(float alpha) {
        // isShown also needs every ancestor to be visible, so the alpha is changed only while the
        // banner is actually on screen.
        if (featureBanner != null && featureBanner.isShown()) {
            featureBanner.setAlpha(alpha);
        }
    }

    public ColorStateList loadColorStateList(int colorId){
        return ContextCompat.getColorStateList(getContext(), colorId);
    }

    public void updatePagerItem(int position) {
        // Ignored until an AdDetailsEvent has been bound in the current visible period.
        if (eventSent) {
            adapter.updateItem(viewPager, position);
        }
    }

    public void setDfpGalleryAdClickable(int position){
        adapter.setDfpAdClickable(position);
    }

    public void showVideoIcon(){vipVideoIcon.setVisibility(VISIBLE);}

    public void hideVideoIcon(){vipVideoIcon.setVisibility(GONE);}

    public void showVerifiedSellerIcon() {verifiedSellerIcon.setVisibility(VISIBLE);}

    public void showMfcVerifiedIcon() {mfcVerifiedIcon.setVisibility(VISIBLE);}

    public void setVideoIconAlpha(float alpha){
        // The alpha is changed only while the video icon is visible.
        if (vipVideoIcon != null && vipVideoIcon.getVisibility() == VISIBLE){
            vipVideoIcon.setAlpha(alpha);
        }
    }
}
