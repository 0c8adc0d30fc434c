package com.ebay.app.postAd.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.transmission.PostAdService;
import com.ebay.app.postAd.views.PostAdBottomButtonBar;
import com.ebay.app.postAd.views.PostAdFieldView;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The post form's screen: holds the ad being posted ({@link PostActivity}) or edited
 * ({@link EditAdActivity}) and keeps it across re-creation.
 */
public abstract class PostAdActivity extends BaseActivity2 implements PostAdHost {

    private static final String POSTING_AD = "postingAd";

    protected Ad mPostingAd;
    protected CategoryPostMetadata mMetadata = new CategoryPostMetadata.Builder().build();
    /** Set once the ad is handed to the post service. */
    protected boolean mPosted;

    /** The ad the form starts with. */
    protected abstract Ad createPostingAd();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mPostingAd = savedInstanceState.getParcelable(POSTING_AD);
        }
        if (mPostingAd == null) {
            mPostingAd = createPostingAd();
        }
        super.onCreate(savedInstanceState);
        PostAdBottomButtonBar bottomBar = findViewById(R.id.post_ad_bottom_bar);
        bottomBar.showPostOnly();
        bottomBar.showBar();
        bottomBar.setPostAdButtonClickListener(v -> {
            bottomBar.disableButtonsTemporarily();
            postAd();
        });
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
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            gotoLoginActivity(getClass(), getString(R.string.LoginToPost));
            return;
        }
        boolean fieldsValid = true;
        for (PostAdFieldView field : formFields(findViewById(R.id.content), new ArrayList<>())) {
            fieldsValid &= field.validate(true);
        }
        String problem = categoryProblem(mPostingAd);
        if (problem != null) {
            Toast.makeText(this, problem, Toast.LENGTH_LONG).show();
        }
        if (!fieldsValid || problem != null) {
            return;
        }
        mPosted = true;
        new PostAdService.PostAdStarter().startPost(mPostingAd);
        startActivity(new Intent(this, PostInProgressActivity.class));
        finish();
    }

    /** Why the ad's category can't take it (none chosen, or one no ad may be posted in), or null. */
    String categoryProblem(Ad ad) {
        if (TextUtils.isEmpty(ad.getCategoryId())) {
            return getString(R.string.PostAdChooseCategory);
        }
        if (PostAdConfig.getInstance().getExcludedCategoryIds().contains(ad.getCategoryId())) {
            return getString(R.string.PostAdCategoryNotAllowed);
        }
        return null;
    }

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
        finish();
    }
}
