/*
 * Shows an ad description that can be expanded or collapsed. setText shows the full text. A
 * one-shot global layout pass then checks whether it needs more than collapsedMaxLines lines; if
 * so, it builds an ellipsised collapsedText ending at the last allowed line and shows the
 * read-more button. Expanding shows all lines and lets the container's CHANGING layout transition
 * grow the view. Collapsing disables that transition and runs heightAnimator from the current
 * height down to collapsedHeight, then swaps back to the collapsed text. The transitioning flag,
 * set by both animation paths, makes taps during an animation do nothing. Ads arrive through a
 * sticky AdDetailsEvent handed to AdDetailsDescriptionPresenter.
 */
package com.ebay.app.common.adDetails.views;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.events.DescriptionExpandEvent;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsDescriptionPresenter;
import com.ebay.app.common.utils.AnimationConfig;
import com.ebay.app.common.views.ExpandableTextContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple view for ad details description supporting expand and collapse of the description text.
 */

public class AdDetailsDescription extends ExpandableTextContainer {

    /**
     * Null until the layout listener finds the text too long; then it is the truncated text plus
     * an ellipsis.
     */
    private CharSequence collapsedText;
    private Spanned fullText;
    protected AdDetailsDescriptionPresenter presenter;
    private int collapsedMaxLines;
    private boolean expanded;
    private boolean transitioning;
    private ValueAnimator heightAnimator;
    /**
     * Zero until the first expand captures the collapsed height; it is also saved and restored.
     */
    private int collapsedHeight;
    /**
     * Zero means not computed yet. getDuration fills it in once and later calls reuse it.
     */
    private int animationDuration;

    private LayoutTransition.TransitionListener transitionListener = new LayoutTransition.TransitionListener() {
        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            // Set while the container's layout transition runs, which covers the expand animation.
            transitioning = true;
        }

        @Override
        public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            transitioning = false;
        }
    };
    private ValueAnimator.AnimatorUpdateListener heightUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Writes each animated value straight into the text view's height, so the view shrinks
            // one frame at a time during collapse.
            textView.getLayoutParams().height = (int) animation.getAnimatedValue();
            requestLayout();
        }
    };

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            transitioning = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            transitioning = false;
            // Only after the shrink ends are the line limit and the shorter text restored.
            // Swapping them earlier would make the view jump before the animation.
            textView.setMaxLines(collapsedMaxLines);
            textView.setText(collapsedText);
            // Goes back to wrap_content so later text changes can size the view again; the fixed
            // height from the animator would otherwise stay.
            textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            requestLayout();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public AdDetailsDescription(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsDescription(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads the line limit set on the base container once. This is the collapsed limit; expand
        // later raises the text view's own limit without changing this value.
        collapsedMaxLines = getMaxLines();
        createPresenter();

        getLayoutTransition().addTransitionListener(transitionListener);
        getLayoutTransition().setInterpolator(LayoutTransition.CHANGING, AnimationConfig.INTERPOLATOR);

        // The values are placeholders; animateHeight sets the real start and end heights before
        // every start.
        heightAnimator = ValueAnimator.ofInt(0, 0);
        heightAnimator.setInterpolator(AnimationConfig.INTERPOLATOR);
        heightAnimator.addUpdateListener(heightUpdateListener);
        heightAnimator.addListener(animatorListener);

        // The whole view and its button stay hidden until the layout listener has measured some
        // text.
        expandButton.setVisibility(GONE);
        setVisibility(View.GONE);
    }

    protected void createPresenter() {
        presenter = new AdDetailsDescriptionPresenter(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Uses a Bundle, so onRestoreInstanceState below casts whatever it receives to Bundle.
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();

        state.putParcelable("SuperState", superState);
        state.putBoolean("Expanded", expanded);
        state.putInt("AnimationDuration", animationDuration);
        state.putInt("CollapsedHeight", collapsedHeight);

        return state;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        Bundle bundle = (Bundle) state;
        // Restoring the measured height and duration lets a re-expansion reuse them instead of
        // measuring again.
        expanded = bundle.getBoolean("Expanded");
        animationDuration = bundle.getInt("AnimationDuration");
        collapsedHeight = bundle.getInt("CollapsedHeight");

        super.onRestoreInstanceState(bundle.getParcelable("SuperState"));
        // Only the expanded case needs action, because the view starts in the collapsed form.
        if (expanded) {
            expand();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final AdDetailsEvent event) {
        // Deferred with post, so the presenter runs in a later main-thread message, not inside the
        // EventBus delivery.
        post(new Runnable() {
            @Override
            public void run() {
                presenter.onAdUpdated(event.getAd());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps during either animation are ignored, so expand and collapse never overlap.
        if (!transitioning) {
            if (expanded) {
                collapse();
            } else {
                expand();
            }
        }
    }

    @Override
    protected String getButtonText() {
        if (expanded) {
            return getResources().getString(R.string.read_less);
        } else {
            return getResources().getString(R.string.read_more);
        }
    }

    @Override
    public void setText(final Spanned text) {
        fullText = text;
        collapsedText = null;
        // The full text is shown first so the line count seen by the layout listener reflects
        // every line.
        textView.setText(fullText);

        post(new Runnable() {
            @Override
            public void run() {
                // Removing before adding keeps exactly one listener attached when setText is
                // called twice before a layout pass.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                textView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
        });
    }

    private void expand() {
        expanded = true;

        // If the collapsed height is not yet set, capture it based on the current view height.
        // This should be only run once
        if (collapsedHeight == 0) {
            collapsedHeight = textView.getHeight();
        }

        expandButton.setText(getButtonText());

        // Set the max lines to MAX so that all text is displayed. We then transition the view
        // height from the collapsed height to expanded height
        enableExpandTransition();
        textView.setMaxLines(Integer.MAX_VALUE);
        textView.setText(fullText);
    }

    /**
     * Reads the expanded height before anything changes; both the expand event and the animator
     * start from that value.
     */
    private void collapse() {
        expanded = false;
        int expandedHeight = textView.getHeight();
        expandButton.setText(getButtonText());

        // Clears the movement method while the text shrinks.
        textView.setMovementMethod(null);

        // Turns off the layout transition so that only heightAnimator changes the height. With
        // both active, the transition would also animate the collapse.
        disableExpandTransition();

        postExpandEvent(expandedHeight);
        animateHeight(expandedHeight);
    }

    private void enableExpandTransition() {
        getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        getLayoutTransition().setDuration(LayoutTransition.CHANGING, getDuration());
    }

    private void disableExpandTransition() {
        getLayoutTransition().disableTransitionType(LayoutTransition.CHANGING);
    }

    /**
     * Posts a DescriptionExpandEvent only when the visible part of the text view is shorter than
     * its expanded height, that is, when part of it is clipped or off screen. For example, an
     * expanded height of 800 px and a collapsed height of 200 px give a delta of 600 px.
     */
    private void postExpandEvent(int expandedHeight) {
        int heightDelta = expandedHeight - collapsedHeight;
        Rect rect = new Rect();
        textView.getGlobalVisibleRect(rect);
        if (rect.height() < expandedHeight) {
            EventBus.getDefault().post(new DescriptionExpandEvent(getDuration(), heightDelta));
        }
    }

    private void animateHeight(int startHeight) {
        // Runs from the height passed in down to collapsedHeight, so collapsedHeight must already
        // have been captured by expand.
        heightAnimator.setIntValues(startHeight, collapsedHeight);
        heightAnimator.setDuration(getDuration());
        heightAnimator.start();
    }

    // The line count of the expanded text divided by the collapsed line count gives the number
    // of collapsed-size blocks the expanded view spans. Half of that (at least 1) times 225 ms
    // is the duration, capped at 1000 ms.
    private int getDuration() {
        // Example: 20 expanded lines with collapsedMaxLines of 4 gives 20/4 = 5, then 5/2 = 2 in
        // integer division, so the duration is 450 ms. With 100 lines, 25/2 = 12 gives 2700 ms,
        // which is capped at 1000 ms.
        if (animationDuration == 0) {
            int lineCount = getLineCountForExpandedText();
            animationDuration = Math.min(1000, 225 * Math.max(1,(lineCount/collapsedMaxLines)/2));
        }

        return animationDuration;
    }

    private int getLineCountForExpandedText() {
        // Copies the paint, width, alignment and spacing of the current layout, so the text view
        // must already be laid out.
        DynamicLayout expandedLayout = createExpandedLayout(textView.getLayout());
        return expandedLayout.getLineCount();
    }

    private DynamicLayout createExpandedLayout(Layout layout) {
        // Lays out the full text with no line limit, which gives the expanded line count without
        // changing what is on screen.
        return new DynamicLayout(
                fullText,
                fullText,
                layout.getPaint(),
                layout.getWidth(),
                layout.getAlignment(),
                layout.getSpacingMultiplier(),
                layout.getSpacingAdd(),
                true);
    }

    /**
     * Runs once for each setText. It removes itself first, so later layout passes do not truncate
     * the text again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private int lineEnd;

        @Override
        public void onGlobalLayout() {
            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            lineEnd = 0;
            boolean fewLines = textView.getLineCount() <= collapsedMaxLines;
            if (!fewLines) {
                // getLineEnd is the offset just past the last allowed line. subSequence stops
                // before lastChar, so the last character of that line is dropped to make room for
                // the ellipsis. For example, a line end of 120 keeps characters 0 to 118, then
                // adds the ellipsis.
                int lastChar = Math.min(fullText.length() - 1, computeLineEnd() - 1);
                collapsedText = fullText.subSequence(0, lastChar) + "\u2026";
                // If the view was already expanded, for example after a restore, it keeps the full
                // text.
                textView.setText(expanded ? fullText : collapsedText);
            }
            expandButton.setVisibility(fewLines ? View.GONE : View.VISIBLE);
            // Empty text hides the whole view, not just the button.
            setVisibility((fullText.length() == 0) ? GONE : VISIBLE);
        }

        private int computeLineEnd() {
            // Cached after the first nonzero result and reset on each layout pass for new text.
            if (lineEnd == 0) {
                // The index is collapsedMaxLines minus 1 because line numbers start at 0; the
                // result is the offset just past the last line shown when collapsed.
                lineEnd = textView.getLayout().getLineEnd(collapsedMaxLines - 1);
            }

            return lineEnd;
        }
    };
}
