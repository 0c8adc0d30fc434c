package com.ebay.app.postAd.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.R;
import com.ebay.app.postAd.events.CategorySelectedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A form row that opens a choice or a sub-form ("spoke"): its label, then a summary of what the
 * ad holds; a tap runs the row's action. Shown as invalid once validated while incomplete.
 */
public abstract class SpokeLabelView extends PostAdFieldView {

    private final TextView label;
    private final TextView summary;
    private boolean validated;

    public SpokeLabelView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SpokeLabelView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflate(context, R.layout.spoke_label_view, this);
        label = findViewById(R.id.spoke_label);
        summary = findViewById(R.id.spoke_summary);
    }

    /** Called by rows once constructed: shows the row for the posting ad. */
    protected void init() {
        refresh();
    }

    /** The row's label (a string resource). */
    protected abstract int getHint();

    /** What the ad holds for this row, or null when nothing is chosen yet. */
    protected abstract String getSpokeSummaryText();

    protected abstract OnClickListener getOnClickListener();

    public abstract boolean isComplete();

    public abstract void reset();

    /** A category was picked in the category dialog; rows that depend on it override this. */
    @Subscribe
    public void onEvent(CategorySelectedEvent event) {
        refresh();
    }

    /** Redraws label, summary, error state and the tap action from the posting ad. */
    public void refresh() {
        label.setText(getHint());
        String text = getSpokeSummaryText();
        summary.setText(text);
        summary.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        label.setTextColor(getResources().getColor(validated && !isComplete() ? R.color.materialEditTextError : R.color.post_label_views_hint_color));
        setOnClickListener(getOnClickListener());
    }

    public void setValidated(boolean validated) {
        this.validated = validated;
        refresh();
    }

    /** The ad being edited already exists on the server. */
    protected boolean isEditing() {
        return getPostingAd().hasId();
    }

    /** The posting ad changed through this row. */
    protected void onAdUpdated() {
        refresh();
    }

    protected FragmentActivity getActivity() {
        return (FragmentActivity) getContext();
    }

    protected String getPostFlowCategoryId() {
        return getPostingAd().getCategoryId();
    }

    protected String getPostFlowLocationId() {
        return getPostingAd().getLocationId();
    }

    @Override
    public boolean isValid() {
        return isComplete();
    }

    @Override
    public void showErrors() {
        setValidated(true);
    }

    @Override
    public void hideErrors() {
        setValidated(false);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            refresh();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }
}
