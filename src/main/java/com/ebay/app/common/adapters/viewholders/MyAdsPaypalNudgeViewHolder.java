package com.ebay.app.common.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.MyAdsPaypalNudge;
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity;

/**
 * The card in My Ads that suggests linking PayPal: its button opens the PayPal link flow; it can
 * be dismissed.
 */
public class MyAdsPaypalNudgeViewHolder extends AdViewHolder {

    private MyAdsPaypalNudge nudge;

    public MyAdsPaypalNudgeViewHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.paypal_nudge_dismiss).setOnClickListener(v -> dismiss());
        itemView.findViewById(R.id.paypal_nudge_link).setOnClickListener(v -> PayPalMarketingTutorialActivity.start(v.getContext()));
    }

    @Override
    public void bind(AdInterface ad) {
        nudge = ad instanceof MyAdsPaypalNudge ? (MyAdsPaypalNudge) ad : null;
        boolean shown = nudge != null && !nudge.getDismissed();
        itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        // The row's own params: the list keeps its view holder on them
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.height = shown ? RecyclerView.LayoutParams.WRAP_CONTENT : 0;
        itemView.setLayoutParams(params);
    }

    private void dismiss() {
        if (nudge != null) {
            nudge.setDismissed(true);
            bind(nudge);
        }
    }
}
