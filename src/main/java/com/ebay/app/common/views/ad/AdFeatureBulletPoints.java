package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

import java.util.List;

/**
 * Bullet points section that displays features of an Ad.
 */
public class AdFeatureBulletPoints extends LinearLayout {
    public AdFeatureBulletPoints(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFeatureBulletPoints(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Hidden until setFeatureBulletPoints is first called.
        setVisibility(View.GONE);
        LayoutInflater.from(context).inflate(R.layout.ad_feature_bullet_points, this, true);
    }

    /**
     * Display the given feature texts, one per child text view; children beyond the end of the list are cleared.
     */
    public void setFeatureBulletPoints(List featureBulletPoints) {
        // Loops over the inflated children, not the list, so items beyond the child count are
        // never shown. Every child is cast to TextView, so the layout must hold only text views.
        for (int i = 0; i < getChildCount(); ++i) {
            String featureValue = i < featureBulletPoints.size() ? (String)featureBulletPoints.get(i) : null;
            TextView textView = (TextView) getChildAt(i);
            textView.setText(featureValue);
        }
        setVisibility(View.VISIBLE);
    }
}
