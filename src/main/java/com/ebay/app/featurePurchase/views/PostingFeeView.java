/*
 * Fixed-content row for the posting fee. Inflating it fills the title, bottom text, description
 * and learn-more link from string resources, so callers only supply the amount and an info click
 * listener.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ebay.app.R;

/**
 * View for Posting fee flow in the purchase screen.
 */
public class PostingFeeView extends FrameLayout {

    private final View rootView;
    private TextView titleView;
    private TextView longDescriptionView;
    private TextView learnMoreView;
    private TextView amountView;
    private TextView bottomTextView;
    private ConstraintLayout infoLayout;

    public PostingFeeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostingFeeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, inflate returns this view itself, so lookups through
        // rootView search the inflated children.
        rootView = inflater.inflate(R.layout.promote_posting_fee, this, true);
        // Must run after inflation, since it looks up the children and writes their fixed texts.
        bindViews();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Dims the view to 40% opacity when disabled. View.setEnabled does not pass the state down
        // to the children.
        setAlpha(enabled ? 1 : 0.4f);

        super.setEnabled(enabled);
    }

    public void bindViews() {
        titleView = rootView.findViewById(R.id.feature_item_title);
        longDescriptionView = rootView.findViewById(R.id.feature_item_long_desc);
        amountView = rootView.findViewById(R.id.posting_amount);
        learnMoreView = rootView.findViewById(R.id.learn_more_link);
        bottomTextView = rootView.findViewById(R.id.posting_fee_bottom_text);
        infoLayout = rootView.findViewById(R.id.Posting_fee_item_constraint_layout);
        setTitleTexts();
        setLongDescriptionText();
        setLearnMoreLink();
    }

    public void setTitleTexts() {
        // The title and the bottom text show the same string resource.
        titleView.setText(R.string.promotePostingFee);
        bottomTextView.setText(R.string.promotePostingFee);
    }

    public void setLongDescriptionText() {
        longDescriptionView.setText(R.string.postingFeeDescription);
    }

    /**
     * Sets the click listener onto the posting fee info layout
     * @param listener
     */
    public void setOnInfoClickListener(OnClickListener listener) {
        // The whole info layout is the touch target, not only the learn-more text.
        infoLayout.setOnClickListener(listener);
    }

    public void setLearnMoreLink() {
        learnMoreView.setText(R.string.promoteLearnMore);
        learnMoreView.setVisibility(View.VISIBLE);
    }

    public void setListingAmount(String amount) {
        // Shown exactly as given; any currency formatting is up to the caller.
        amountView.setText(amount);
    }

}
