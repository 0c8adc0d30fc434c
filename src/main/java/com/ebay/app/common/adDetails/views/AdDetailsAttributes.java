package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.views.presenters.AttributesPresenter;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View to display all the attributes for an ad on the ad details page.
 */
public class AdDetailsAttributes extends LinearLayout {
    // region Initialisation
    public AdDetailsAttributes(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsAttributes(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Called from the constructor. An override runs before the subclass's own field
        // initialisers.
        initPresenter();

        // Hide by default and let the ad determine if it should be showing
        setVisibility(GONE);
    }

    protected void initPresenter() {
        presenter = new AttributesPresenter(this);
    }
    // endregion

    // region Events and Views
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if(visibility == VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
        else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(final AdDetailsEvent event) {
        // Posting defers the presenter's work until after the current main-thread message, instead
        // of adding rows during event delivery.
        post(new Runnable() {
            @Override
            public void run() {
                presenter.onAdLoaded(event.getAd());
            }
        });
    }

    public void addDivider() {
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_attr_divider, this, true);
    }

    public void addSectionDivider() {
        // A section divider replaces a trailing row divider so the two never stack. Only a last
        // child tagged "Divider" is removed.
        removeLastDivider();
        LayoutInflater.from(getContext()).inflate(R.layout.basic_divider, this, true);
    }

    private void removeLastDivider() {
        if(getChildCount() > 0) {
            View lastView = getChildAt(getChildCount() - 1);
            if ("Divider".equals(lastView.getTag())) {
                removeView(lastView);
            }
        }
    }

    public void addAttributeRow(String label, String value, AttributeData.AttributeType type) {
        // Fetch the view, set fields and add it to ourselves
        View row = LayoutInflater.from(getContext()).inflate(R.layout.ad_details_attribute_row, this, false);
        TextView labelTextView = (TextView)row.findViewById(R.id.label);
        TextView valueTextView = (TextView)row.findViewById(R.id.value);

        // Only STRING attributes get clickable email and web links. The mask acts on text set
        // after it.
        if(AttributeData.AttributeType.STRING.equals(type)) {
            valueTextView.setAutoLinkMask(
                    Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS);
        }
        ToastUtils.setLabelAndValue(labelTextView, valueTextView, label, value);

        addView(row);
    }
    // endregion

    // region Data
    protected AttributesPresenter presenter;
    // endregion
}
