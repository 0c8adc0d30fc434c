package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled group of the post form's fields: its header, then the fields (children laid out in it
 * go below the header). The section checks its fields with itself, fits the posting ad to the
 * category before it is checked, and shows or hides itself as its fields and the category say.
 */
public abstract class PostAdSectionView extends PostAdFieldView {

    protected boolean required;
    protected Class<?> TAG = PostAdSectionView.class;
    protected final LinearLayout contentLayout;
    protected final ViewGroup fieldContainer;

    public PostAdSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView header = new TextView(context);
        header.setText(getHeaderResourceId());
        super.addView(header, -1, generateDefaultLayoutParams());
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        super.addView(contentLayout, -1, generateDefaultLayoutParams());
        fieldContainer = contentLayout;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (contentLayout == null) {
            super.addView(child, index, params);
        } else {
            contentLayout.addView(child, index, params);
        }
    }

    /** Whether the section shows its fields' errors while they are refreshed. */
    protected abstract boolean isValidating();

    /** Whether the posting ad's category has anything for this section. */
    protected abstract boolean isSectionAvailable();

    protected abstract int getHeaderResourceId();

    protected abstract void updateVisibility();

    /** Sets the section up for the posting ad and its category's metadata. */
    protected void onViewCreated() {
    }

    /** Shows the section for the current ad and category (e.g. once the metadata is loaded). */
    public void refresh() {
        onViewCreated();
        onFieldsChanged();
    }

    protected void onFieldsChanged() {
        updateVisibility();
    }

    /** Re-checks the fields, showing their errors while the section is validating. */
    protected void refreshFields() {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (child instanceof PostAdFieldView && isValidating()) {
                ((PostAdFieldView) child).validate(true);
            }
        }
    }

    protected void refreshFieldStates() {
        refreshFields();
    }

    /** The ad changed through the section. */
    protected void notifyChanged(boolean changed) {
        if (changed) {
            onFieldsChanged();
        }
    }

    /** Fits the posting ad to the section's category once it is checked, before it is sent. */
    protected void prepareForSave() {
    }

    @Override
    public boolean validate(boolean showErrors) {
        boolean valid = super.validate(showErrors);
        prepareForSave();
        return valid;
    }

    /** Offset of the first invalid field in the section, or -1. */
    @Override
    public int getFirstInvalidViewPosition() {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View child = contentLayout.getChildAt(i);
            if (child instanceof PostAdFieldView && !((PostAdFieldView) child).isValid()) {
                return contentLayout.getTop() + child.getTop();
            }
        }
        return -1;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            refresh();
        }
    }
}
