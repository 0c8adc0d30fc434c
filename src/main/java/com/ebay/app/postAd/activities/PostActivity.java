package com.ebay.app.postAd.activities;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog;
import com.ebay.app.postAd.models.DraftAd;

/**
 * Posting a new ad. With a saved draft, the user first picks between the draft and a new ad.
 */
public class PostActivity extends PostAdActivity implements PostAdDraftSelectionDialog.DraftSelectionListener {

    private static final String DRAFT_SELECTION_DIALOG = "draftSelectionDialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null && DraftAd.getInstance().hasDraftContent()) {
            PostAdDraftSelectionDialog.Companion.newInstance(this)
                    .show(getSupportFragmentManager(), DRAFT_SELECTION_DIALOG);
        }
    }

    /** What is typed is kept as the draft, unless the ad was just handed to the post service. */
    @Override
    protected void onPause() {
        super.onPause();
        if (!mPosted) {
            DraftAd.getInstance().saveDraft(mPostingAd);
        }
    }

    @Override
    protected Ad createPostingAd() {
        return new Ad();
    }

    @Override
    public void onSelected(PostAdDraftSelectionDialog.Selection selectedDraftOption) {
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
