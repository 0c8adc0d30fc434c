/*
 * Lays out price, fee and total rows for a PayPal invoice, each made of a label and a value. While
 * its window is visible, the view listens on the default EventBus for sticky InvoiceLineItemEvents
 * and passes their payment amount to an InvoiceLineItemPresenter. The presenter fills the rows
 * through the label and value setters, resolves text with getStringResource, and shows or hides
 * the whole view.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.app.p2pPayments.events.InvoiceLineItemEvent;
import com.ebay.app.p2pPayments.views.presenters.InvoiceLineItemPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pPayPalInvoiceLineItemView extends LinearLayout implements InvoiceLineItemContract {

    private TextView priceLabel;
    private TextView priceValue;
    private TextView feeLabel;
    private TextView feeValue;
    private TextView totalLabel;
    private TextView totalValue;

    private InvoiceLineItemPresenter presenter;

    public P2pPayPalInvoiceLineItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public P2pPayPalInvoiceLineItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor preview nothing is inflated and no presenter is made, so the fields
        // stay null.
        if (isInEditMode()) {
            return;
        }
        
        // The orientation is set before inflating, so the merged rows stack top to bottom.
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.p2p_paypal_invoice_line_item, this, true);

        priceLabel = (TextView) findViewById(R.id.priceLabel);
        priceValue = (TextView) findViewById(R.id.priceValue);

        feeLabel = (TextView) findViewById(R.id.feeLabel);
        feeValue = (TextView) findViewById(R.id.feeValue);

        totalLabel = (TextView) findViewById(R.id.totalLabel);
        totalValue = (TextView) findViewById(R.id.totalValue);

        // The presenter gets the shared P2pPaymentConfig instance along with this view as its
        // contract.
        presenter = new InvoiceLineItemPresenter(this, P2pPaymentConfig.getInstance());
    }

    /**
     * Subscribed only while the window is visible; the isRegistered check stops EventBus from
     * rejecting a second registration.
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
     * Sticky, so the last InvoiceLineItemEvent is replayed on each registration and the rows are
     * rebuilt from its amount.
     */
    @Subscribe( threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(InvoiceLineItemEvent event) {
        presenter.setPaymentAmount(event.getPaymentAmount());
    }

    @Override
    public void setPriceLabel(int resource) {
        priceLabel.setText(resource);
    }

    @Override
    public void setPriceValue(String value) {
        priceValue.setText(value);
    }

    @Override
    public void setFeeLabel(int resource) {
        feeLabel.setText(resource);
    }

    @Override
    public void setFeeValue(String value) {
        feeValue.setText(value);
    }

    @Override
    public void setTotalLabel(int resource) {
        totalLabel.setText(resource);
    }

    @Override
    public void setTotalValue(String value) {
        totalValue.setText(value);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * GONE removes the whole block from layout, so it takes no space.
     */
    @Override
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Lets the presenter resolve string resources through this view's resources without holding a
     * Context.
     */
    @Override
    public String getStringResource(int resId) {
        return getResources().getString(resId);
    }

}
