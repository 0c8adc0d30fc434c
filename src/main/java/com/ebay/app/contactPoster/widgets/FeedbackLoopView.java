/*
 * Shows a row of four satisfaction icons and, when one is tapped, replaces it with a thank-you
 * message, records the answer and when it was given, and can shrink the whole view to the
 * message's height. A tap goes through onClick. It stores the time under FeedbackLoopLastShown in
 * the default shared preferences and sends a tracker event built from the values passed to
 * setTrackingParams. It then shows the thank-you panel and, if the XML attribute allows, requests
 * a collapse. The collapse waits for the next layout pass, where onLayout starts a height
 * animation. The thankYouShown flag survives view state save and restore, and
 * FeedbackLoopEligibility reads the stored time to decide when the view may appear again.
 */
package com.ebay.app.contactPoster.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsTracker;

import java.util.Calendar;

public class FeedbackLoopView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = FeedbackLoopView.class.getSimpleName();

    /**
     * Set once in initView and used in onClick to reach the default shared preferences.
     */
    Context context;

    /**
     * The tracking values stay null until setTrackingParams is called, and onClick passes them to
     * the tracker as they are.
     */
    private String trackingPage;
    private String trackingCategory;
    private String trackingAction;
    private String trackingLabel;
    private String trackingValue;

    private ViewGroup smileysView;
    private View thankYouView;

    /**
     * Set by requestCollapse and saved through SavedState, so a restored view shows the thank-you
     * panel instead of the icons.
     */
    private boolean thankYouShown = false;
    /**
     * Raised by requestCollapse and cleared in onLayout before the animator starts, so the layouts
     * the animation itself triggers do not start another one.
     */
    private boolean collapsePending = false;
    /**
     * Read from the show_thankyou_on_click XML attribute, default true. When false, a tap still
     * shows the thank-you panel but the view keeps its height.
     */
    private boolean showThankYouOnClick = true;

    public FeedbackLoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The typed array is recycled before initView runs, since only this one boolean is needed
        // from it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FeedbackLoopView);
        showThankYouOnClick = a.getBoolean(R.styleable.FeedbackLoopView_show_thankyou_on_click, true);
        a.recycle();
        initView(context);
    }

    /**
     * Sets the tracking parameters for hit logging on clicks.
     */
    public void setTrackingParams(String page, String category, String action, String label, String value) {
        this.trackingPage = page;
        this.trackingCategory = category;
        this.trackingAction = action;
        this.trackingLabel = label;
        this.trackingValue = value;
    }

    //==========================================================================================================
    // Initialization
    //==========================================================================================================

    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        // Inflates the layout as children of this view, so the findViewById calls below search
        // that inflated layout.
        inflate(context, R.layout.feedback_loop_view, this);

        smileysView = (ViewGroup) findViewById(R.id.feedback_smileys);
        thankYouView = findViewById(R.id.feedback_thank_you);

        int iconColor = getResources().getColor(R.color.controlActivated);

        // The four icons, from most negative to most positive answer. Each id must match a branch
        // in onClick for a tap to be recorded.
        int[] childViewIds = { R.id.very_dissatisfied, R.id.somewhat_dissatisfied, R.id.somewhat_satisfied, R.id.very_satisfied };
        for (int viewId : childViewIds) {
            View v = findViewById(viewId);
            // A missing id gives null and is skipped here; the instanceof test below is also false
            // for null.
            if (v != null) {
                v.setOnClickListener(this);
            }
            if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                // SRC_ATOP tints only the icon's drawn pixels with the controlActivated color and
                // leaves transparent areas clear.
                iv.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    //==========================================================================================================
    // Button actions
    //==========================================================================================================

    @Override
    public void onClick(View view) {

        // Write to tracking
        int viewId = view.getId();
        String responseName = null;
        boolean logTracking = false;
        boolean postedFeedback = false;
        // Each recognised icon sets both flags and a response name. A click from any other view
        // leaves them false and null, so nothing is stored or tracked, but the thank-you panel is
        // still shown below.
        if (viewId == R.id.very_dissatisfied) {
            logTracking = true;
            postedFeedback = true;
            responseName = "VeryDissatisfied";
        } else if (viewId == R.id.somewhat_dissatisfied) {
            logTracking = true;
            postedFeedback = true;
            responseName = "SomewhatDissatisfied";
        } else if (viewId == R.id.somewhat_satisfied) {
            logTracking = true;
            postedFeedback = true;
            responseName = "SomewhatSatisfied";
        } else if (viewId == R.id.very_satisfied) {
            logTracking = true;
            postedFeedback = true;
            responseName = "VerySatisfied";
        }
        if (postedFeedback) {
            // Update the last shown time
            SharedPreferences.Editor  editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Stores the current time in milliseconds; FeedbackLoopEligibility compares against
            // this value to hold the view back for twenty days.
            editor.putLong("FeedbackLoopLastShown", Calendar.getInstance().getTimeInMillis());
            // apply writes in the background, so the click handler does not wait for disk.
            editor.apply();
        }
        if (logTracking) {
            // The response name is sent as the extra string, for example response=VerySatisfied
            // for the last icon.
            new AnalyticsTracker().category(trackingCategory)
                    .action(trackingAction)
                    .label(trackingLabel)
                    .value(trackingValue)
                    .extra("response=" + responseName)
                    .page(trackingPage);
        }

        showThankYou();
        if (showThankYouOnClick) {
            // Collapse is requested only when the attribute allows it; otherwise the view keeps
            // its current height with the message shown.
            requestCollapse();
        }
    }

    /**
     * Public so callers can switch to the message directly. Unlike requestCollapse it does not set
     * thankYouShown, so calling this alone is not kept across a state restore.
     */
    public void showThankYou() {
        smileysView.setVisibility(GONE);
        thankYouView.setVisibility(VISIBLE);
    }

    //==========================================================================================================
    // Collapse
    //==========================================================================================================

    private void requestCollapse() {
        collapsePending = true;
        thankYouShown = true;
        // Heights are read in onLayout rather than here, so the new visibility has been laid out
        // before the animator uses them.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (collapsePending) {
            collapsePending = false;
            // Animates from the icons' height to the message's height; for example, 120 to 48
            // shrinks this view by 72 pixels over one second.
            ValueAnimator collapseAnimation = createHeightAnimator(smileysView.getHeight(), thankYouView.getHeight());
            collapseAnimation.start();
        }
    }

    private ValueAnimator createHeightAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setInterpolator(new AccelerateInterpolator());
        // One second with an accelerating curve, so the shrink starts slowly and ends fast.
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = value;
                // Reassigning the layout params requests a new layout on each frame, which runs
                // onLayout again; collapsePending is already false by then.
                setLayoutParams(params);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the icons again at the end, matching the state set by showThankYou.
                smileysView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animator;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState state = new SavedState(parcelable);
        // Only the thank-you flag is saved; the collapsed height is not part of the state.
        state.thankYouShown = thankYouShown;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state from another source goes straight to the parent, and the flag keeps its current
        // value.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        thankYouShown = ss.thankYouShown;
        if (thankYouShown) {
            smileysView.setVisibility(GONE);
            thankYouView.setVisibility(VISIBLE);
        }
    }

    static class SavedState extends BaseSavedState {

        boolean thankYouShown;

        SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        private SavedState(Parcel parcel) {
            super(parcel);
            // readValue returns the Boolean written by writeValue in writeToParcel; the two must
            // stay in the same order after the parent's fields.
            thankYouShown = (Boolean) parcel.readValue(null);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeValue(thankYouShown);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    //==========================================================================================================
    // FeedbackLoopEligibility
    //==========================================================================================================

    public static class FeedbackLoopEligibility {

        /**
         * Returns true only when the user has not opted out and more than twenty days have passed
         * since onClick last stored an answer time.
         */
        public static boolean shouldShowFeedbackLoop(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            // Check if the user has opted out
            boolean optedOut = prefs.getBoolean("FeedbackLoopOptOut", false);

            // Check if it's been 20 days since we last asked them
            long nowMillis = Calendar.getInstance().getTimeInMillis();
            // A missing key gives 0, so a user who has never answered is always past the
            // twenty-day mark.
            long lastAskedMillis = prefs.getLong("FeedbackLoopLastShown", 0);
            // The product is computed in int: 20 * 24 * 3600 * 1000 = 1,728,000,000, which fits
            // below Integer.MAX_VALUE before widening to long.
            long daysInMillis = 20 * 24 * 3600 * 1000; // days, in hours, in minutes, in seconds, in millis
            // The test is strictly greater, so exactly twenty days after the last answer is still
            // too soon.
            boolean wasTwentyDays = nowMillis - lastAskedMillis > daysInMillis;

            return !optedOut && wasTwentyDays;
        }

    }
}
