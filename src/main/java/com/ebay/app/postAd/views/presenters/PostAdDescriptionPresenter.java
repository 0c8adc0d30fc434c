/*
 * initialLoad fills the field from the ad, preferring the formatted description, then subscribes
 * to text and focus changes; onViewHidden disposes those subscriptions and drops the error
 * listener, so the two calls must bracket the view's time on screen. Validation reads the ad, not
 * the field, so it reflects the last text copied in. Each length limit comes from the category
 * metadata when that value is positive, otherwise from the app's post configuration.
 */
package com.ebay.app.postAd.views.presenters;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.views.PostAdDescriptionView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The description field: shows the posting ad's description, copies each edit into the ad and
 * requires a length between the category's minimum and maximum (surrounding spaces not counted);
 * the counter under the field shows the maximum. The label shows while the field has focus or text.
 */
public class PostAdDescriptionPresenter {

    private final PostAdDescriptionView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PostAdDescriptionPresenter(PostAdDescriptionView view) {
        this.view = view;
    }

    public void initialLoad() {
        // Clearing first keeps a repeated initialLoad from stacking a second set of subscriptions.
        disposables.clear();
        Ad ad = view.getPostingAd();
        if (ad.getFormattedDescription() != null) {
            view.setDescriptionText(ad.getFormattedDescription());
        } else {
            view.setDescriptionText(new SpannableString(ad.getDescription() == null ? "" : ad.getDescription()));
        }
        view.setDescriptionMaxCharacters(getMaxLength());
        view.setDescriptionHint(R.string.Description);
        view.bindErrorListener();
        // skipInitialValue drops the value emitted on subscribe, so the text set above is not
        // copied back into the ad as an edit.
        disposables.add(view.getDescriptionTextChangeObservable().skipInitialValue().subscribe(text -> {
            view.setDescription(text.toString());
            view.setFormattedDescription(new SpannableString(text));
            // Errors are only cleared here, once the text becomes valid; they are never shown from
            // this subscription.
            if (fieldIsValid()) {
                view.clearError();
            }
        }));
        disposables.add(view.getDescriptionFocusChangeObservable().subscribe(hasFocus ->
                view.setDescriptionVisibility(hasFocus || !TextUtils.isEmpty(view.getDescriptionEditable())
                        ? View.VISIBLE : View.INVISIBLE)));
    }

    public void onViewHidden() {
        disposables.clear();
        view.setErrorListener(null);
    }

    public boolean fieldIsValid() {
        return getErrorMessage() == null;
    }

    /** Why the description can't be posted (too short or too long), or null. */
    public String getErrorMessage() {
        String description = view.getPostingAd().getDescription();
        // The trimmed length counts, so "  abc  " has length 3 and padding cannot reach the
        // minimum; a null description counts as 0.
        int length = description == null ? 0 : description.trim().length();
        if (length < getMinLength()) {
            return view.getContext().getString(R.string.PostAdDescriptionTooShort, getMinLength());
        }
        if (length > getMaxLength()) {
            return view.getContext().getString(R.string.PostAdDescriptionTooLong, getMaxLength());
        }
        return null;
    }

    public int getFirstInvalidViewPosition() {
        // 0 places the first invalid input at the field's own top.
        return fieldIsValid() ? -1 : 0;
    }

    private int getMinLength() {
        CategoryPostMetadata metadata = view.getMetadata();
        // A metadata value of 0 or less is ignored and the app-wide minimum applies; getMaxLength
        // below does the same for the maximum.
        return metadata != null && metadata.getMinDescriptionLength() > 0
                ? metadata.getMinDescriptionLength() : PostAdConfig.getInstance().getMinDescriptionLength();
    }

    private int getMaxLength() {
        CategoryPostMetadata metadata = view.getMetadata();
        return metadata != null && metadata.getMaxDescriptionLength() > 0
                ? metadata.getMaxDescriptionLength() : PostAdConfig.getInstance().getMaxDescriptionLength();
    }
}
