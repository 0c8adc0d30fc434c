package com.ebay.app.common.adapters.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.MyAdsPaypalNudge;

/**
 * The card in My Ads that suggests linking PayPal; it can be dismissed.
 */
public class MyAdsPaypalNudgeViewHolder extends AdViewHolder {

    private MyAdsPaypalNudge nudge;

    public MyAdsPaypalNudgeViewHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.paypal_nudge_dismiss).setOnClickListener(v -> dismiss());
    }

    @Override
    public void bind(AdInterface ad) {
        nudge = ad instanceof MyAdsPaypalNudge ? (MyAdsPaypalNudge) ad : null;
        boolean shown = nudge != null && !nudge.getDismissed();
        itemView.setVisibility(shown ? View.VISIBLE : View.GONE);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                shown ? RecyclerView.LayoutParams.WRAP_CONTENT : 0));
    }

    private void dismiss() {
        if (nudge != null) {
            nudge.setDismissed(true);
            bind(nudge);
        }
    }
}
