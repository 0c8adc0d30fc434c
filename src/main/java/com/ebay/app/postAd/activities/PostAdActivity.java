package com.ebay.app.postAd.activities;

import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.models.ad.Ad;

/**
 * The post form's screen: holds the ad being posted ({@link PostActivity}) or edited
 * ({@link EditAdActivity}) and keeps it across re-creation.
 */
public abstract class PostAdActivity extends BaseActivity2 implements PostAdHost {

    private static final String POSTING_AD = "postingAd";

    protected Ad mPostingAd;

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

    /** Starts the form again with another ad. */
    protected void setPostingAd(Ad ad) {
        mPostingAd = ad;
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
