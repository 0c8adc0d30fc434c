/*
 * Binds a Nudge into a card with an icon, two texts and two buttons. The nudge supplies every text
 * and both click listeners; this holder only places them. Views are looked up once in the
 * constructor. Each bind of a Nudge replaces all five, so a reused row keeps no listener from an
 * earlier nudge.
 */
package com.ebay.app.common.adapters.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.Nudge;

/**
 * A prompt card in the list: icon, two texts and the nudge's two buttons.
 */
public class NudgeViewHolder extends AdViewHolder {

    private final ImageView icon;
    private final TextView primary;
    private final TextView secondary;
    private final Button positive;
    private final Button negative;

    public NudgeViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.nudge_icon);
        primary = itemView.findViewById(R.id.nudge_primary_text);
        secondary = itemView.findViewById(R.id.nudge_secondary_text);
        positive = itemView.findViewById(R.id.nudge_positive_button);
        negative = itemView.findViewById(R.id.nudge_negative_button);
    }

    @Override
    public void bind(AdInterface ad) {
        if (!(ad instanceof Nudge)) {
            return;
        }
        Nudge nudge = (Nudge) ad;
        // The position is captured at bind time and built into both listeners. A tap reports this
        // bound position, not the row's position when tapped.
        int position = getAdapterPosition();
        icon.setImageResource(nudge.getIconDrawable());
        primary.setText(nudge.getPrimaryText(itemView.getContext()));
        secondary.setText(nudge.getSecondaryText(itemView.getContext()));
        positive.setText(nudge.getPositiveButtonText());
        positive.setOnClickListener(nudge.getPositiveButtonClickListener(itemView.getContext(), position));
        negative.setText(nudge.getNegativeButtonText());
        negative.setOnClickListener(nudge.getNegativeButtonClickListener(position));
    }
}
