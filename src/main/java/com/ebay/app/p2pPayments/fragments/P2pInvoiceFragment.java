package com.ebay.app.p2pPayments.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.p2pPayments.activities.P2pErrorActivity;
import com.ebay.app.p2pPayments.activities.P2pSellerRequestConfirmationActivity;
import com.ebay.app.p2pPayments.events.InvoiceLineItemEvent;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.networking.api.P2pPaymentCallback;
import com.ebay.app.p2pPayments.networking.api.apiModels.P2pApiError;
import com.ebay.app.p2pPayments.repositories.P2pPaymentRepository;

import org.greenrobot.eventbus.EventBus;

/**
 * The seller reviews the invoice and sends the request for money to the conversation's buyer. Once
 * the service has it, the confirmation opens and the flow closes with RESULT_OK.
 */
public class P2pInvoiceFragment extends BaseFragment {
    private View requestButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p2p_invoice_fragment, container, false);
        P2pInvoice invoice = getActivity().getIntent().getParcelableExtra("invoice");
        if (invoice != null) {
            EventBus.getDefault().postSticky(new InvoiceLineItemEvent(invoice, invoice.getAd()));
        }
        requestButton = view.findViewById(R.id.p2p_request_payment);
        requestButton.setOnClickListener(v -> requestPayment(invoice));
        return view;
    }

    /**
     * The invoice's callers hand over (conversation, own user id, buyer id, ad) in place of
     * (conversation, ad id, ad title, ad): the buyer is read from the title's place and the ad id
     * from the ad.
     */
    private void requestPayment(P2pInvoice invoice) {
        final Activity activity = getActivity();
        requestButton.setEnabled(false);
        ((BaseActivity) activity).showProgressBar();
        P2pPaymentRepository.getInstance()
                .requestPayment(invoice.getAd().getAdId(), invoice.getAdTitle(),
                        activity.getIntent().getStringExtra("conversation_id"), invoice.getPrice(), invoice.getCurrencyCode())
                .subscribe(new P2pPaymentCallback<P2pPaymentInterface>() {
                    @Override
                    public void onSuccess(P2pPaymentInterface payment) {
                        ((BaseActivity) activity).hideProgressBar();
                        P2pSellerRequestConfirmationActivity.start(activity, payment);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                    @Override
                    protected void onError(P2pApiError error) {
                        ((BaseActivity) activity).hideProgressBar();
                        requestButton.setEnabled(true);
                        P2pErrorActivity.start(activity, error.getP2pError());
                    }
                });
    }
}
