/*
 * A compound view made of a title, an optional view-all link with a tinted chevron, and a
 * horizontal RecyclerView of cards. initViews inflates the layout and configures the list once,
 * from the constructor. Callers then supply the adapter, the title, the link's visibility and its
 * click handler. A swipe callback is derived from scroll-state transitions, with scrollState
 * remembering the last state that was reported.
 */
package com.ebay.app.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.itemAnimators.FeatureItemAnimator;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.home.adapters.itemDecorations.SpacingItemDecoration;

public class StripeView extends LinearLayout {

    private RecyclerView recyclerView;
    private TextView titleView;
    private TextView viewAllView;

    /**
     * Last scroll state seen by the swipe listener; it starts at 0, which equals
     * SCROLL_STATE_IDLE, so an idle report before any scrolling does not count as a swipe.
     */
    private int scrollState;

    public interface SwipeListener {
        void onSwipe();
    }

    public StripeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's children become children of this LinearLayout, and
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.stripe_widget, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.stripeRecyclerView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setItemAnimator(new FeatureItemAnimator());
        // A 6 dp gap between cards, converted to pixels before it is handed to the decoration.
        int spaceBetweenItems = ViewUtils.dpToPixels(getContext(), 6);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spaceBetweenItems));
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), HORIZONTAL, false));

        titleView = (TextView) findViewById(R.id.stripeTitle);
        viewAllView = (TextView) findViewById(R.id.stripeViewAll);
        viewAllView.setCompoundDrawablesWithIntrinsicBounds(null, null, ViewUtils.getTintedDrawable(R.drawable.ic_chevron, R.color.viewAllStripe), null);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setViewAllVisible(boolean visible) {
        viewAllView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setViewAllClickListener(OnClickListener viewAllClickListener) {
        viewAllView.setOnClickListener(viewAllClickListener);
    }

    public LinearLayoutManager getLayoutManager() {
        // The cast holds because initViews installs a LinearLayoutManager, but it would throw if
        // another kind of manager were set later.
        return (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    public void setOnStripeSwipeListener(final SwipeListener listener) {
        // Each call adds another scroll listener rather than replacing one, and all of them share
        // the scrollState field.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A swipe ends when scrolling comes back to idle
                if (newState == RecyclerView.SCROLL_STATE_IDLE && StripeView.this.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    // For example, DRAGGING then SETTLING then IDLE fires once at IDLE, while a
                    // second IDLE report in a row does not fire.
                    listener.onSwipe();
                }
                StripeView.this.scrollState = newState;
            }
        });
    }
}
