package com.ebay.app.p2pPayments.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.p2pPayments.activities.P2pInvoiceActivity;
import com.ebay.app.p2pPayments.events.PaymentAmountEvent;
import com.ebay.app.p2pPayments.models.P2pInvoice;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

/**
 * The seller types the amount to ask for (the ad's price to start with); "next" opens the invoice
 * to review, whose result comes back to the hosting activity with the request code given.
 */
public class P2pEnterAmountFragment extends BaseFragment {
    private static final String REQUEST_CODE = "requestCode";

    private EditText amount;

    public static P2pEnterAmountFragment newInstance(int requestCode) {
        P2pEnterAmountFragment fragment = new P2pEnterAmountFragment();
        Bundle args = new Bundle();
        args.putInt(REQUEST_CODE, requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p2p_enter_amount_fragment, container, false);
        P2pInvoice invoice = getInvoice();
        amount = view.findViewById(R.id.p2p_amount);
        if (invoice != null) {
            amount.setText(invoice.getPrice());
            EventBus.getDefault().postSticky(new PaymentAmountEvent(invoice, invoice.getAd()));
        }
        view.findViewById(R.id.p2p_next).setOnClickListener(v -> onNext());
        return view;
    }

    private P2pInvoice getInvoice() {
        return getActivity().getIntent().getParcelableExtra("invoice");
    }

    /**
     * An amount that is no number, or not more than zero, is refused on the field.
     */
    private void onNext() {
        String text = amount.getText().toString().trim();
        BigDecimal value = null;
        try {
            value = TextUtils.isEmpty(text) ? null : new BigDecimal(text);
        } catch (NumberFormatException ignored) {
            // not a number: refused below
        }
        P2pInvoice invoice = getInvoice();
        if (value == null || value.signum() <= 0 || invoice == null) {
            amount.setError(getString(R.string.P2pErrorAmountSecondary));
            return;
        }
        invoice.setPrice(value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        P2pInvoiceActivity.start(getActivity(), getArguments().getInt(REQUEST_CODE), invoice,
                getActivity().getIntent().getStringExtra("conversation_id"));
    }
}
