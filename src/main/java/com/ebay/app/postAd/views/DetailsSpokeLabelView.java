package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.postAd.AdTypeAttributeValidator;
import com.ebay.app.postAd.events.PostDetailsUpdatedEvent;
import com.ebay.app.postAd.fragments.details.PostDetailsFragment;
import com.ebay.app.postAd.utils.PostDetailsValidator;
import com.ebay.app.postAd.utils.SpokeSummaryTextBuilder;

import org.greenrobot.eventbus.Subscribe;

/**
 * A spoke row for the ad details step: its summary text is built from the posting ad and metadata,
 * a click pushes the details fragment, and it refreshes whenever details are updated.
 */
public class DetailsSpokeLabelView extends SpokeLabelView {

    public DetailsSpokeLabelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected int getHint() {
        return R.string.PostDetails;
    }

    @Override
    protected String getSpokeSummaryText() {
        return new SpokeSummaryTextBuilder().buildDetailsSummary(getPostingAd(), getMetadata());
    }

    @Override
    public boolean isComplete() {
        // Complete only when both the general details validator and the attribute check for the
        // posting ad's type pass.
        return new PostDetailsValidator().isValid(getPostingAd()) && new AdTypeAttributeValidator(getPostingAd().getAdType(), getMetadata()).isValid();
    }

    private void openDetailsFragment(View view) {
        getActivity().pushToStack(PostDetailsFragment.newInstance(isFromSummary()));
    }

    @Override
    protected OnClickListener getOnClickListener() {
        return v -> openDetailsFragment(v);
    }

    /**
     * Delivered through the event bus, so the row redraws its summary and state after the details
     * screen posts an update.
     */
    @Subscribe
    public void onEvent(PostDetailsUpdatedEvent event) {
        refresh();
    }
}
