package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.PostAdHost;

/**
 * One field of the post form: reads and fills the host screen's posting ad and says whether its
 * input is valid, showing or hiding its errors.
 */
public abstract class PostAdFieldView extends LinearLayout {

    public PostAdFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostAdFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /** The ad of the screen hosting the form. */
    public Ad getPostingAd() {
        return ((PostAdHost) getContext()).getPostingAd();
    }

    /** The post metadata of the posting ad's category (price and ad types, lengths). */
    public CategoryPostMetadata getMetadata() {
        return ((PostAdHost) getContext()).getMetadata();
    }

    protected FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

    protected FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    public boolean isValid() {
        return isFieldValid();
    }

    public void showErrors() {
        refreshErrorState();
    }

    public void hideErrors() {
        resetErrors();
    }

    /** Fields may name their rules so instead of isValid / showErrors / hideErrors. */
    protected boolean isFieldValid() {
        return true;
    }

    protected void refreshErrorState() {
    }

    protected void resetErrors() {
    }

    public void clearErrors() {
        hideErrors();
    }

    /** Offset of the first invalid input inside this field, or -1 when all is valid. */
    public abstract int getFirstInvalidViewPosition();

    /** Checks the field; with showErrors, an invalid field shows why and a valid one hides errors. */
    public boolean validate(boolean showErrors) {
        boolean valid = isValid();
        if (showErrors) {
            if (valid) {
                hideErrors();
            } else {
                showErrors();
            }
        }
        return valid;
    }
}
