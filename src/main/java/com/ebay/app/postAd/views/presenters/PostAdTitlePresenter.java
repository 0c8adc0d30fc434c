/*
 * Binds the title field to the posting ad's title. start fills the field, sets the hint, and caps
 * the field at MAX_TITLE_LENGTH. It then subscribes to text changes so each edit is written into
 * the ad. Validity is always read from the ad rather than the field, so the field and the ad only
 * agree once the subscription has run.
 */
package com.ebay.app.postAd.views.presenters;

import android.text.InputFilter;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.views.PostAdTitleView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The title field: shows the posting ad's title, copies each edit into the ad, and requires at
 * least {@link PostAdConfig#getMinTitleLength()} characters (surrounding spaces not counted).
 */
public class PostAdTitlePresenter {
    /**
     * Drives both the visible character counter and the LengthFilter, so the counter and the hard
     * cap stay equal.
     */
    static final int MAX_TITLE_LENGTH = 65;

    private final PostAdTitleView view;
    private final PostAdConfig config;
    /**
     * Holds the text-change subscription from start; stop clears it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public PostAdTitlePresenter(PostAdTitleView view) {
        this(view, PostAdConfig.getInstance());
    }

    PostAdTitlePresenter(PostAdTitleView view, PostAdConfig config) {
        this.view = view;
        this.config = config;
    }

    public void start() {
        String title = view.getPostingAd().getTitle();
        view.setTitleText(title == null ? "" : title, TextView.BufferType.EDITABLE);
        view.setTitleHint(view.getContext().getString(R.string.PostAdTitleHint));
        view.setTitleMaxCharacters(MAX_TITLE_LENGTH);
        view.setTitleFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TITLE_LENGTH)});
        // skipInitialValue drops the value emitted at subscribe time, so the text just set is not
        // written back into the ad. Edits only ever hide the error once the title becomes valid;
        // an error is shown only through showErrors.
        disposables.add(view.getTitleTextChangeObservable().skipInitialValue().subscribe(text -> {
            view.setPostingAdTitle(text.toString());
            if (isValid()) {
                hideErrors();
            }
        }));
    }

    public void stop() {
        // clear, unlike dispose, keeps the container usable, so start may run again after stop.
        disposables.clear();
    }

    public boolean isValid() {
        String title = view.getPostingAd().getTitle();
        // With a minimum of 3, "  ab  " trims to "ab", length 2, and is invalid.
        return title != null && title.trim().length() >= config.getMinTitleLength();
    }

    public void showErrors() {
        view.setTitleError(view.getContext().getString(R.string.PostAdTitleTooShort, config.getMinTitleLength()));
    }

    public void hideErrors() {
        view.setTitleError(null);
    }

    public int getFirstInvalidViewPosition() {
        // -1 means no invalid field; 0 points at this single field.
        return isValid() ? -1 : 0;
    }
}
