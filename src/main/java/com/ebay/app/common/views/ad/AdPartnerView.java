/*
 * Shows a partner badge for an ad in one of two styles: a text-only tag on a grey rounded
 * background, or an image with muted text and no background. The view starts hidden and becomes
 * visible only when one of the two setters is called.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.R;

public class AdPartnerView extends LinearLayout {

    ImageView partnerImage;
    TextView partnerText;

    public AdPartnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPartnerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_partner_tag, this, true);
        partnerImage = ((ImageView) findViewById(R.id.partner_image));
        partnerText = ((TextView) findViewById(R.id.partner_text));
        setVisibility(GONE);
    }

    /**
     * Text-only style, which hides the image so a view previously set with setPartnerImage stops
     * showing the old picture.
     */
    public void setPartnerTag(int partnerTextId) {
        partnerText.setText(partnerTextId);
        partnerText.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimaryDarkBackground));
        partnerImage.setVisibility(GONE);
        setBackgroundResource(R.drawable.rounded_rectangle_grey);
        setVisibility(VISIBLE);
    }

    /**
     * Image style, which clears the background to undo the grey shape that an earlier
     * setPartnerTag call may have set.
     */
    public void setPartnerImage(int partnerImageId, int partnerTextId) {
        partnerText.setText(partnerTextId);
        partnerText.setTextColor(ContextCompat.getColor(getContext(), R.color.textDisabledLightBackground));
        partnerImage.setImageResource(partnerImageId);
        partnerImage.setVisibility(VISIBLE);
        setBackground(null);
        setVisibility(VISIBLE);
    }

}
