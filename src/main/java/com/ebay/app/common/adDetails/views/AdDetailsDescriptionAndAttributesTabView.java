/*
 * Lays out one tab strip above two panes, one for the description and one for attributes. Only the
 * description pane shows at first. Ads come from a sticky AdDetailsEvent and go to an
 * AttributesTabPresenter, which also gets the position of each selected tab. The view implements
 * the presenter's callback interface: the show methods make exactly one pane visible, and the
 * other two show or hide the tab strip. An optional listener is told after every tab selection.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.views.presenters.AttributesTabPresenter;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsDescriptionAndAttributesTabView extends LinearLayout implements AttributesTabPresenter.AttributesTabCallbacks {

    FrameLayout attributesContainer;
    TabLayout tabLayout;
    AttributesTabPresenter presenter;
    LinearLayout descriptionContainer;
    private OnTabClickedListener tabClickListener;

    public AdDetailsDescriptionAndAttributesTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsDescriptionAndAttributesTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_tab_description_and_attributes, this, true);
        initViews();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Subscribes only while the window is visible. The isRegistered check is needed because
        // greenrobot EventBus throws on a second registration of the same subscriber.
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    private void initViews() {
        tabLayout = findViewById(R.id.ad_details_description_attributes_tab_inner_layout);
        descriptionContainer = findViewById(R.id.description_container);
        attributesContainer = findViewById(R.id.attributes_container);

        // Hidden at start so the description pane shows first, before the presenter has chosen a
        // tab.
        attributesContainer.setVisibility(View.GONE);
        presenter = new AttributesTabPresenter(this);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The presenter gets the tab position first, then the outside listener runs.
                // Reselecting the current tab triggers neither.
                presenter.onTabSelected(tab.getPosition());
                if (tabClickListener != null) {
                    tabClickListener.onTabClicked();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final AdDetailsEvent event) {
        // Deferred with post, so the presenter update runs in a later main-thread message, outside
        // the EventBus delivery.
        post(new Runnable() {
            @Override
            public void run() {
                presenter.onAdUpdated(event.getAd());
            }
        });
    }

    @Override
    public void showDescription() {
        // Each show method sets both panes, so exactly one is visible whatever the state was
        // before.
        descriptionContainer.setVisibility(View.VISIBLE);
        attributesContainer.setVisibility(View.GONE);
    }

    @Override
    public void showAttributes() {
        descriptionContainer.setVisibility(View.GONE);
        attributesContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTabLayout() {
        tabLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTabLayout() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Optional; passing null stops the notifications, because the selection handler checks for
     * null.
     */
    public void setOnTabClickedListener (OnTabClickedListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClickedListener {
        void onTabClicked();
    }
}
