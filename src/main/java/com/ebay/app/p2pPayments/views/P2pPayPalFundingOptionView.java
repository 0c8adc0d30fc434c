/*
 * Shows a payment card with two funding rows, a PayPal holding row and an alternate row, both
 * built from the same inner ids. A FundingOptionPresenter drives the card through the contract
 * methods and decides which rows, labels, amounts and hints appear. While the window is visible,
 * the view is registered on the default EventBus. There it passes sticky
 * FundingOptionSelectedEvents to the presenter and then broadcasts a FundingUpdatedEvent. Card
 * clicks also go to the presenter.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.p2pPayments.events.AddFundingEvent;
import com.ebay.app.p2pPayments.events.FundingOptionSelectedEvent;
import com.ebay.app.p2pPayments.events.FundingUpdatedEvent;
import com.ebay.app.p2pPayments.views.presenters.FundingOptionPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pPayPalFundingOptionView extends FrameLayout implements FundingOptionViewContract {

    /**
     * Assigned at the end of the constructor and stays null in edit mode, as do the view fields.
     */
    private FundingOptionPresenter presenter;

    private ViewGroup paypalHoldingView;
    private ViewGroup alternateFundingView;

    private TextView paypalFundingLabel;
    private TextView paypalFundingValue;
    private TextView paypalFundingAmount;
    private TextView paypalChangeHint;

    private TextView alternateFundingLabel;
    private TextView alternateFundingValue;
    private TextView alternateFundingAmount;
    private TextView alternateChangeHint;
    private View cardView;

    public P2pPayPalFundingOptionView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }


    public P2pPayPalFundingOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // In the layout editor preview nothing is inflated and no presenter is created, so every
        // field is left null there.
        if (isInEditMode()) {
            return;
        }
        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.p2p_paypal_funding_source, this, true);

        paypalHoldingView = (ViewGroup) findViewById(R.id.paypalHoldingView);
        alternateFundingView = (ViewGroup) findViewById(R.id.alternateFundingView);

        // Both rows reuse the same inner ids, so each lookup is scoped to its own holding group
        // rather than to this whole view.
        paypalFundingLabel = (TextView) paypalHoldingView.findViewById(R.id.fundingOptionLabel);
        paypalFundingValue = (TextView) paypalHoldingView.findViewById(R.id.fundingOptionValue);
        paypalFundingAmount = (TextView) paypalHoldingView.findViewById(R.id.fundingOptionAmount);
        paypalChangeHint = (TextView) paypalHoldingView.findViewById(R.id.changeHint);

        alternateFundingLabel = (TextView) alternateFundingView.findViewById(R.id.fundingOptionLabel);
        alternateFundingValue = (TextView) alternateFundingView.findViewById(R.id.fundingOptionValue);
        alternateFundingAmount = (TextView) alternateFundingView.findViewById(R.id.fundingOptionAmount);
        alternateChangeHint = (TextView) alternateFundingView.findViewById(R.id.changeHint);

        cardView = findViewById(R.id.card);
        // The listener reads presenter only when a click arrives, and by then the constructor has
        // assigned it below.
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onCardClicked();
            }
        });

        presenter = new FundingOptionPresenter(this);
    }

    /**
     * Keeps the view subscribed only while its window is visible. The isRegistered check stops a
     * second registration, which EventBus rejects with an exception, when VISIBLE is reported
     * again.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus bus = EventBus.getDefault();
        if(visibility == View.VISIBLE) {
            if(!bus.isRegistered(this)) {
                bus.register(this);
            }
        }
        else {
            bus.unregister(this);
        }
    }

    /**
     * Because the subscription is sticky, each new registration delivers the last posted
     * FundingOptionSelectedEvent at once, so the selection is reapplied when the view becomes
     * visible again.
     */
    @Subscribe( threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FundingOptionSelectedEvent event) {
        if(event == null) {
            return;
        }
        presenter.onFundingOptionSelected(event);
        // Posted only after the presenter has applied the selection, so FundingUpdatedEvent
        // subscribers see the updated state.
        EventBus.getDefault().post(new FundingUpdatedEvent());
    }

    @Override
    public void showPaypalSendingFrom() {
        paypalFundingLabel.setText(R.string.sending_from);
    }

    @Override
    public void setPaypalFundingOptionValue(String value) {
        // Giving the row a value also makes that row visible, which undoes an earlier hide. The
        // center key line is not restored here.
        paypalHoldingView.setVisibility(VISIBLE);
        paypalFundingValue.setText(value);
    }

    @Override
    public void setPaypalFundingOptionAmount(String amount) {
        paypalFundingAmount.setText(amount);
    }

    /**
     * Sets text on the alternate row's hint only; the PayPal row's hint is left untouched.
     */
    @Override
    public void showChangeText() {
        alternateChangeHint.setText(R.string.Change);
    }

    @Override
    public void showAlternateSendingFrom() {
        alternateFundingLabel.setText(R.string.sending_from);
    }

    @Override
    public void setAlternateFundingOptionValue(String value) {
        alternateFundingView.setVisibility(VISIBLE);
        alternateFundingValue.setText(value);
    }

    @Override
    public void setAlternateFundingOptionAmount(String amount) {
        alternateFundingAmount.setText(amount);
    }

    /**
     * Hiding either row also hides the center key line between the rows; showAllFunding is the
     * only method here that shows it again.
     */
    @Override
    public void hidePaypalFunding() {
        paypalHoldingView.setVisibility(GONE);
        findViewById(R.id.centerKeyLine).setVisibility(GONE);
    }

    @Override
    public void hideAlternateFunding() {
        alternateFundingView.setVisibility(GONE);
        findViewById(R.id.centerKeyLine).setVisibility(GONE);
    }

    @Override
    public void showAllFunding() {
        paypalHoldingView.setVisibility(VISIBLE);
        alternateFundingView.setVisibility(VISIBLE);
        findViewById(R.id.centerKeyLine).setVisibility(VISIBLE);
    }

    /**
     * Hides only the PayPal row's hint; this view never hides the alternate hint.
     */
    @Override
    public void hideChangeHint() {
        paypalChangeHint.setVisibility(GONE);
    }

    /**
     * The view does not add funding itself; it broadcasts an AddFundingEvent on the default bus
     * for whatever handles it.
     */
    @Override
    public void requestAddFunding() {
        EventBus.getDefault().post(new AddFundingEvent());
    }

    /**
     * Sets both flags so the card looks enabled and also accepts clicks; disableCard clears both.
     */
    @Override
    public void enableCard() {
        cardView.setEnabled(true);
        cardView.setClickable(true);
    }

    @Override
    public void disableCard() {
        cardView.setEnabled(false);
        cardView.setClickable(false);
    }
}
