package com.ebay.app.myAds.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

/**
 * Box used in the Ad Performance view.  It has a message at the top of the block
 * and a text button at the bottom of the block that can be shown or hidden.
 */
public class AdPerformanceGenericTips extends LinearLayout {

    private TextView actionButton;
    private TextView performanceTipText;


    public AdPerformanceGenericTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceGenericTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        // Stays hidden until a caller makes it visible.
        setVisibility(View.GONE);
        // The two-argument inflate attaches the layout to this view, so the lookups below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.ad_performance_generic_tips, this);

        performanceTipText = (TextView)findViewById(R.id.performance_tips_text);
        actionButton = (TextView) findViewById(R.id.performance_tips_action_button);

    }


    /**
     * Replaces any earlier listener. The action must be non-null, because it is run on every click
     * without a check.
     */
    public void setActionListener(final Runnable action) {
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.run();
            }
        });
    }

    /*
     * @param performanceTipText - Text to populate into Performance Tip Message
     */
    public void setPerformanceTipText(String performanceTipText) {
        // Does nothing if the layout has no text view with this id.
        if (this.performanceTipText != null) {
            this.performanceTipText.setText(performanceTipText);
        }
    }

    /*
     * @param performanceTipActionButton - Text to populate into Action button
     */
    public void setPerformanceTipActionButtonText(String performanceTipActionButton) {
        if (this.actionButton != null) {
            this.actionButton.setText(performanceTipActionButton);
        }
    }

    /**
     * Show the Action button.
     */
    public void showActionButton() {
        // Unlike the setters, this has no null check, so the layout must contain the action
        // button.
        this.actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the Action button.
     */
    public void hideActionButton() {
        this.actionButton.setVisibility(View.GONE);
    }

}
