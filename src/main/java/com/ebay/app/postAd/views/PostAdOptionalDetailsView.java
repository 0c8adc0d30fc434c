/*
 * A form section that is not required and never blocks posting: it never validates, reports itself
 * unavailable, always counts as valid, ignores error display, and is shown only while its field
 * container holds at least one field view.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.R;

public class PostAdOptionalDetailsView extends PostAdSectionView {

    public PostAdOptionalDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        required = false;
        TAG = PostAdOptionalDetailsView.class;
    }

    @Override
    protected boolean isValidating() {
        return false;
    }

    @Override
    protected boolean isSectionAvailable() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void clearErrors() {
    }

    @Override
    public void showErrors() {
    }

    @Override
    protected int getHeaderResourceId() { return R.string.PostOptionalDetails; }

    @Override
    protected void updateVisibility() {
        // With zero children the whole section, header included, is set to GONE; adding one field
        // makes it VISIBLE on the next update.
        if(fieldContainer.getChildCount() != 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}
