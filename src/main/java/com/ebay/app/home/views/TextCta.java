/*
 * A call-to-action row whose layout, text and click behaviour all come from the HomeConfig
 * singleton and are read once, at construction. It inflates either the post or the browse layout,
 * fills its textCta view and puts the click listener on the whole row.
 */
package com.ebay.app.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.home.config.HomeConfig;

public class TextCta extends RelativeLayout{

    private TextView ctaText;

    public TextCta(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextCta(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        HomeConfig homeConfig = HomeConfig.getInstance();
        // Both layouts must contain a TextView with id textCta, or ctaText is null and setText
        // throws.
        int layoutId = homeConfig.showPostCta() ? R.layout.home_screen_post_cta : R.layout.home_screen_browse_cta;
        LayoutInflater.from(context).inflate(layoutId, this, true);

        ctaText = (TextView) findViewById(R.id.textCta);
        ctaText.setText(homeConfig.getCtaText());

        // Set click listener
        this.setOnClickListener(homeConfig.getCtaClickListener());
    }
}
