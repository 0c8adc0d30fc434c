package com.ebay.app.postAd.activities;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog;
import com.ebay.app.postAd.models.DraftAd;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Posting a new ad. With a saved draft, the user first picks between the draft and a new ad.
 */
public class PostActivity extends PostAdActivity implements PostAdDraftSelectionDialog.DraftSelectionListener {

    private static final String DRAFT_SELECTION_DIALOG = "draftSelectionDialog";

    /** Set once no draft was found or the user chose; until then the form holds only a placeholder. */
    private boolean mDraftQuestionSettled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDraftQuestionSettled = savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(DRAFT_SELECTION_DIALOG) == null;
        if (savedInstanceState == null) {
            // The draft (the remote one when remote drafts are on) is read off the main thread.
            addRxDisposable(Single.fromCallable(() -> DraftAd.getInstance().getDraft() != null && DraftAd.getInstance().hasDraftContent())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(hasDraft -> {
                        if (hasDraft) {
                            PostAdDraftSelectionDialog.Companion.newInstance(this)
                                    .show(this, getSupportFragmentManager(), DRAFT_SELECTION_DIALOG);
                        } else {
                            mDraftQuestionSettled = true;
                        }
                    }, error -> {
                        mDraftQuestionSettled = true;
                    }));
        }
    }

    /**
     * What is typed is kept as the draft, unless the ad was just handed to the post service or the
     * stored draft is still being offered (the form then holds only a placeholder).
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!mPosted && mDraftQuestionSettled) {
            DraftAd.getInstance().saveDraft(mPostingAd);
        }
    }

    @Override
    protected Ad createPostingAd() {
        return new Ad();
    }

    @Override
    public void onSelected(PostAdDraftSelectionDialog.Selection selectedDraftOption) {
        mDraftQuestionSettled = true;
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(DRAFT_SELECTION_DIALOG);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
        switch (selectedDraftOption) {
            case SAVED_DRAFT:
                Ad draft = DraftAd.getInstance().getDraft();
                setPostingAd(draft != null ? draft : new Ad());
                break;
            case CREATE_NEW_AD:
            case CATEGORY_SHORTCUT:
            default:
                DraftAd.getInstance().clearDraft();
                setPostingAd(new Ad());
                break;
        }
    }
}
