/*
 * Runs the post and edit form around one Ad object, which the views reach through PostAdHost.
 * onCreate restores or creates that ad, fills in a default location, wires the preview and post
 * buttons and starts loading the category's post metadata; that load runs again on every category
 * change. Picture and location results from other screens are merged into the ad. postAd checks
 * sign-in, every form field and the category before it hands the ad to the post service. Event bus
 * and permission listeners are attached only between onStart and onStop.
 */
package com.ebay.app.postAd.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.UriUtils;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.postAd.events.AdImagesChangedEvent;
import com.ebay.app.postAd.events.ImageThumbnailClickEvent;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.transmission.PostAdService;
import com.ebay.app.postAd.views.PostAdBottomButtonBar;
import com.ebay.app.postAd.events.CategoryChangedEvent;
import com.ebay.app.postAd.views.ContactView;
import com.ebay.app.postAd.views.PostAdSectionView;
import com.ebay.app.postAd.views.PricePropertyView;
import com.ebay.app.search.models.MetaDataOption;
import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.data.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.ebay.app.postAd.views.PostAdFieldView;
import com.ebay.app.postAd.views.PostAdImageScroller;
import com.ebay.app.postAd.views.PostAdLocationView;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The post form's screen: holds the ad being posted ({@link PostActivity}) or edited
 * ({@link EditAdActivity}) and keeps it across re-creation.
 */
public abstract class PostAdActivity extends BaseActivity2 implements PostAdHost, PermissionsChecker.PermissionListener {

    private static final String POSTING_AD = "postingAd";
    /**
     * Request code for the camera screen; onActivityResult tells its result from
     * PostAdLocationView.PICK_LOCATION by this code, so the two must differ.
     */
    private static final int PICK_PICTURES = 4;

    protected Ad mPostingAd;
    /**
     * Starts as an empty build, so getMetadata never returns null before the category's metadata
     * arrives; a failed or skipped load leaves the previous value.
     */
    protected CategoryPostMetadata mMetadata = new CategoryPostMetadata.Builder().build();
    /** Set once the ad is handed to the post service. */
    protected boolean mPosted;

    /** The ad the form starts with. */
    protected abstract Ad createPostingAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After re-creation the saved ad wins over createPostingAd, which keeps setPostingAd's
        // choice and the user's edits. The ad is ready before super.onCreate, so getPostingAd
        // returns it from the start.
        if (savedInstanceState != null) {
            mPostingAd = savedInstanceState.getParcelable(POSTING_AD);
        }
        if (mPostingAd == null) {
            mPostingAd = createPostingAd();
        }
        // An ad without a location starts in the user's current one (none while it is the whole tree).
        LocationManager locations = LocationManager.getInstance();
        // Only an ad with no location id is touched; an edited ad keeps its own location.
        if (TextUtils.isEmpty(mPostingAd.getLocationId()) && !locations.getRootLocationId().equals(locations.getLocationId())) {
            setLocation(locations.getLocationId());
        }
        super.onCreate(savedInstanceState);
        PostAdBottomButtonBar bottomBar = findViewById(R.id.post_ad_bottom_bar);
        bottomBar.showButtons();
        bottomBar.showBar();
        // The preview gets the current ad in the "args" bundle under "ad", the same key
        // EditAdActivity reads from its arguments.
        bottomBar.setPreviewAdButtonClickListener(v -> {
            bottomBar.disableButtonsTemporarily();
            Bundle args = new Bundle();
            args.putParcelable("ad", mPostingAd);
            startActivity(new Intent(this, PreviewAdDetailsActivity.class).putExtra("args", args));
        });
        bottomBar.setPostAdButtonClickListener(v -> {
            bottomBar.disableButtonsTemporarily();
            postAd();
        });
        ((PostAdImageScroller) findViewById(R.id.post_ad_image_scroller)).setPostAdHost(this);
        // Also run on every CategoryChangedEvent; with no category yet it does nothing.
        loadMetadata();
    }

    /** A new category: its post metadata decides the form's rows. */
    @Subscribe
    public void onEvent(CategoryChangedEvent event) {
        loadMetadata();
    }

    /** Loads the post metadata of the ad's category (CAPI), then shows the price and contact rows for it. */
    private void loadMetadata() {
        // With no category no request is made, and mMetadata keeps its previous value, which is
        // the empty default on a new ad.
        if (TextUtils.isEmpty(mPostingAd.getCategoryId())) {
            return;
        }
        ApiService.getInstance().getCapiService().getCategoryMetaDataForPost(mPostingAd.getCategoryId())
                .enqueue(new Callback<RawMetaData>() {
                    @Override
                    public void onResponse(Call<RawMetaData> call, Response<RawMetaData> response) {
                        // The reply arrives asynchronously: a screen that is finishing is left
                        // alone, and an error or an empty body changes nothing, like onFailure.
                        if (response.isSuccessful() && response.body() != null && !isFinishing()) {
                            mMetadata = toPostMetadata(response.body());
                            bindContactView();
                            ((PostAdSectionView) findViewById(R.id.post_ad_required_details)).refresh();
                            ((PricePropertyView) findViewById(R.id.post_ad_price_view)).refreshPriceView();
                        }
                    }

                    @Override
                    public void onFailure(Call<RawMetaData> call, Throwable t) {
                    }
                });
    }

    private static CategoryPostMetadata toPostMetadata(RawMetaData raw) {
        CategoryPostMetadata.Builder builder = new CategoryPostMetadata.Builder();
        // Ad types, when listed, are always marked optional, a missing price write falls back to
        // optional, and a contact field without a write value becomes unsupported. For example,
        // raw data with a price but no email gives a price with its own write value, or optional,
        // and an unsupported email.
        if (raw.adTypes != null && raw.adTypes.supportedValues != null) {
            builder.setAdTypes(raw.adTypes.supportedValues);
            builder.setAdTypeSupported("optional");
        }
        if (raw.price != null) {
            if (raw.price.priceTypes != null && raw.price.priceTypes.supportedValues != null) {
                builder.setPriceTypes(raw.price.priceTypes.supportedValues);
            }
            builder.setPriceTypeSupported(raw.price.write == null ? "optional" : raw.price.write);
        }
        builder.setEmailSupported(support(raw.email));
        builder.setPhoneSupported(support(raw.phone));
        builder.setPosterContactNameSupported(support(raw.posterContactName));
        return builder.build();
    }

    private static String support(MetaDataOption option) {
        return option == null || option.write == null ? "unsupported" : option.write;
    }

    /** Once the category's metadata is known, the contact fields show the ad's contact for it. */
    private void bindContactView() {
        ContactView contactView = findViewById(R.id.post_ad_contact_view);
        contactView.bindPostingAd(mPostingAd, mMetadata, true);
        contactView.attachPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PermissionsChecker.getInstance().addListener(this);
    }

    @Override
    protected void onStop() {
        // This screen does not receive events posted while it is stopped, such as a category
        // change.
        EventBus.getDefault().unregister(this);
        PermissionsChecker.getInstance().removeListener(this);
        super.onStop();
    }

    /**
     * A tap in the picture strip opens the camera and gallery for as many pictures as the ad may
     * still take, once the camera permission is granted where the config asks for it at runtime.
     */
    @Subscribe
    public void onEvent(ImageThumbnailClickEvent event) {
        // Without the runtime requirement the camera opens directly; otherwise the permission
        // check answers through the listener methods below.
        if (AppConfig.getInstance().isRuntimeCameraPermissionRequired()
                && !PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.CAMERA)) {
            PermissionsChecker.checkCameraPermission(this, true);
        } else {
            openCamera();
        }
    }

    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType permissionType) {
        if (permissionType == PermissionsChecker.PermissionType.CAMERA) {
            openCamera();
        }
    }

    @Override
    public void onPermissionDenied(PermissionsChecker.PermissionType permissionType, boolean rationale) {
        if (permissionType == PermissionsChecker.PermissionType.CAMERA) {
            // the camera screen's gallery needs no camera
            openCamera();
        }
    }

    @Override
    public void onRationaleNeeded(PermissionsChecker.PermissionType permissionType) {
        if (permissionType == PermissionsChecker.PermissionType.CAMERA) {
            PermissionsChecker.checkCameraPermission(this, false);
        }
    }

    private void openCamera() {
        AdPictureList pictures = mPostingAd.getPictures();
        // Room left for pictures: with a maximum of 10 and 7 pictures already on the ad, the
        // camera screen may return 3. At 10 or more pictures nothing opens and no message is
        // shown.
        int room = AppConfig.getInstance().getMaxPostAdPictures() - (pictures == null ? 0 : pictures.size());
        if (room > 0) {
            startActivityForResult(new Intent(this, PostAdCameraActivity.class)
                    .putExtra(PostAdCameraActivity.IMAGE_COUNT_KEY, room), PICK_PICTURES);
        }
    }

    /** The ad's location is the one with this id, named as in the location tree. */
    private void setLocation(String locationId) {
        Location location = LocationManager.getInstance().getLocation(locationId);
        // An id the location tree doesn't know clears both the id and the name, so categoryProblem
        // then reports the missing location.
        mPostingAd.setLocationId(location == null ? null : locationId);
        mPostingAd.setLocationName(location == null ? null : location.getName());
    }

    /**
     * The location picked in the location search becomes the ad's; the pictures picked in the
     * camera screen join the ad's pictures, in the order picked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location branch does not return; the check below then ends the method, because the
        // request code differs.
        if (requestCode == PostAdLocationView.PICK_LOCATION && resultCode == RESULT_OK && data != null) {
            setLocation(data.getStringExtra("locationId"));
            ((PostAdLocationView) findViewById(R.id.post_ad_location_view)).refresh();
        }
        if (requestCode != PICK_PICTURES || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> picked = data.getParcelableArrayListExtra(PostAdCameraActivity.OUTPUT_IMAGES_KEY);
        if (picked == null || picked.isEmpty()) {
            return;
        }
        // The existing list is reused when there is one, so earlier pictures stay in front of the
        // new ones.
        AdPictureList pictures = mPostingAd.getPictures() == null ? new AdPictureList() : mPostingAd.getPictures();
        for (Uri uri : picked) {
            pictures.add(new AdPicture(UriUtils.getPath(uri)));
        }
        mPostingAd.setPictures(pictures);
        // Views listening on the event bus learn from this event that the ad's pictures changed.
        EventBus.getDefault().post(new AdImagesChangedEvent());
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.post_ad_activity;
    }

    /**
     * Sends the ad when the user is signed in and the form is complete; otherwise asks for the
     * sign-in or shows what is missing.
     */
    public void postAd() {
        // When the user is not signed in, the login screen is opened for this activity's class and
        // the form stays as it is.
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            gotoLoginActivity(getClass(), getString(R.string.LoginToPost));
            return;
        }
        boolean fieldsValid = true;
        for (PostAdFieldView field : formFields(findViewById(R.id.content), new ArrayList<>())) {
            // &= does not short-circuit, so every field validates and can show its own error, not
            // only the first invalid one.
            fieldsValid &= field.validate(true);
        }
        String problem = categoryProblem(mPostingAd);
        if (problem != null) {
            // The toast shows even when fields are also invalid, so both kinds of problem appear
            // on one tap.
            Toast.makeText(this, problem, Toast.LENGTH_LONG).show();
        }
        if (!fieldsValid || problem != null) {
            return;
        }
        // Set before finish, so PostActivity's onPause, which runs as the screen closes, does not
        // save the posted ad as a draft.
        mPosted = true;
        new PostAdService.PostAdStarter().startPost(mPostingAd);
        startActivity(new Intent(this, PostInProgressActivity.class));
        finish();
    }

    /**
     * Why the ad's category or location can't take it (none chosen, or a category no ad may be
     * posted in), or null.
     */
    String categoryProblem(Ad ad) {
        // The checks run in order and only the first problem is returned: with neither a category
        // nor a location, only the category message shows.
        if (TextUtils.isEmpty(ad.getCategoryId())) {
            return getString(R.string.PostAdChooseCategory);
        }
        if (TextUtils.isEmpty(ad.getLocationId())) {
            return getString(R.string.PostAdChooseLocation);
        }
        if (PostAdConfig.getInstance().getExcludedCategoryIds().contains(ad.getCategoryId())) {
            return getString(R.string.PostAdCategoryNotAllowed);
        }
        return null;
    }

    /**
     * Walks the view tree depth first and collects field views into found in layout order; a
     * field's own children are not searched.
     */
    private static List<PostAdFieldView> formFields(View view, List<PostAdFieldView> found) {
        if (view instanceof PostAdFieldView) {
            found.add((PostAdFieldView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                formFields(group.getChildAt(i), found);
            }
        }
        return found;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate, which is how the ad and the user's entries survive rotation and
        // recreate.
        outState.putParcelable(POSTING_AD, mPostingAd);
    }

    @Override
    public Ad getPostingAd() {
        return mPostingAd;
    }

    @Override
    public CategoryPostMetadata getMetadata() {
        return mMetadata;
    }

    /** Starts the form again with another ad. */
    protected void setPostingAd(Ad ad) {
        // recreate saves this ad through onSaveInstanceState, and the new instance's onCreate
        // restores it instead of calling createPostingAd.
        mPostingAd = ad;
        recreate();
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Post);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    /** Leaves the form, keeping whatever draft is stored. */
    public void finishAndExit() {
        // In PostActivity, the onPause that follows still saves the form as the draft when the
        // draft question is settled and nothing was posted.
        finish();
    }
}
