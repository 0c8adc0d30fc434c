/*
 * Sets up the draft-selection dialog's rows in start and turns each tap into a Selection passed to
 * the DraftSelectionListener. The saved-draft row is shown only when the DraftAd holds draft
 * content. Otherwise both that row and the create-new label are hidden, leaving just the
 * create-new row.
 */
package com.ebay.app.postAd.fragments.presenters;

import android.text.TextUtils;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog.DraftSelectionListener;
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog.Selection;
import com.ebay.app.postAd.models.DraftAd;

/**
 * Draft selection: offers a new ad and, when a draft is stored, the draft under its title.
 */
public class Presenter {

    /**
     * start sets every row through these methods in one pass; goBackToPost is called only from
     * onBackPressed.
     */
    public interface PresenterView {
        void showCreateNewAdView();

        void setCreateNewAdTitle(String title);

        void showSavedDraft();

        void hideSavedDraft();

        void setSavedDraftTitle(String title);

        void showShortcutCategory();

        void hideShortcutCategory();

        void setShortcutCategoryTitle(int titleRes);

        void setShortcutCategoryIcon(int iconRes);

        void hideCreateNewAdLabel();

        void goBackToPost();
    }

    private final PresenterView view;
    private final DraftSelectionListener listener;
    /**
     * Source of the stored draft; the package-private constructor lets another DraftAd be supplied
     * in place of the singleton.
     */
    private final DraftAd draftAd;

    public Presenter(PresenterView view, DraftSelectionListener listener) {
        this(view, listener, DraftAd.getInstance());
    }

    Presenter(PresenterView view, DraftSelectionListener listener, DraftAd draftAd) {
        this.view = view;
        this.listener = listener;
        this.draftAd = draftAd;
    }

    /**
     * The create-new row is shown and titled whatever the draft state; only the draft row and the
     * label depend on it.
     */
    public void start() {
        view.showCreateNewAdView();
        view.setCreateNewAdTitle(AppContext.getContext().getString(R.string.CreateNewAd));
        // No screen hands the dialog a category shortcut, so that row stays hidden.
        view.hideShortcutCategory();
        if (draftAd.hasDraftContent()) {
            Ad draft = draftAd.getDraft();
            // A missing draft or a null or empty title shows the UntitledDraft string instead of a
            // blank row.
            String title = draft == null ? null : draft.getTitle();
            view.setSavedDraftTitle(TextUtils.isEmpty(title) ? AppContext.getContext().getString(R.string.UntitledDraft) : title);
            view.showSavedDraft();
        } else {
            view.hideSavedDraft();
            view.hideCreateNewAdLabel();
        }
    }

    public void onCreateNewAdClicked() {
        select(Selection.CREATE_NEW_AD);
    }

    public void onSavedDraftClicked() {
        select(Selection.SAVED_DRAFT);
    }

    public void onShortcutCategoryClicked() {
        select(Selection.CATEGORY_SHORTCUT);
    }

    /** Back leaves the post screen rather than just the dialog. */
    public void onBackPressed() {
        view.goBackToPost();
    }

    private void select(Selection selection) {
        // With no listener the tap is dropped; select does nothing else to the view either way.
        if (listener != null) {
            listener.onSelected(selection);
        }
    }
}
