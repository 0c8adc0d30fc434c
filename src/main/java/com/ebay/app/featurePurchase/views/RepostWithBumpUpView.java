/*
 * Vertical panel that offers to repost an ad with or without a bump-up, with an amount text and a
 * close button that can be shown or hidden. It builds its own RepostPresenter with itself as the
 * view, and setBumpUp passes the feature to that presenter. The host supplies click listeners for
 * both repost buttons and for close.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.presenters.RepostPresenter;

public class RepostWithBumpUpView extends LinearLayout {

    private RepostPresenter presenter;

    private TextView amountText;
    private View withBumpUpButton;
    private View withoutBumpUpButton;
    private ImageView closeButton;

    public RepostWithBumpUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepostWithBumpUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // Orientation is set in code after the super constructor, so it overrides any orientation
        // given in the XML attributes.
        setOrientation(LinearLayout.VERTICAL);

        // The presenter is created before the layout is inflated and the child views are looked
        // up.
        presenter = new RepostPresenter(this);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.repost_with_bump_up, this, true);

        amountText = root.findViewById(R.id.repost_amount);
        withBumpUpButton = root.findViewById(R.id.repost_with_bump_up_button);
        withoutBumpUpButton = root.findViewById(R.id.repost_without_bump_up_button);
        closeButton = root.findViewById(R.id.close);
    }

    public void setBumpUp(PurchasableFeature bumpUp) {
        // The view keeps no copy of the feature; the presenter holds it.
        presenter.setFeature(bumpUp);
    }

    public void setAmountString(String amountString) {
        amountText.setText(amountString);
    }

    public void setWithBumpUpListener(OnClickListener listener) {
        withBumpUpButton.setOnClickListener(listener);
    }

    public void setWithoutBumpUpListener(OnClickListener listener) {
        withoutBumpUpButton.setOnClickListener(listener);
    }

    /**
     * Close is toggled between VISIBLE and GONE, so a hidden close button takes no space.
     */
    public void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    public void hideCloseButton() {
        closeButton.setVisibility(GONE);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
