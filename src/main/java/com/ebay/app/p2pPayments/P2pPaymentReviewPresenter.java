/*
 * Drives the payment review load for requestId. subscribe first makes sure the request is in
 * PaymentRequestRepository, loading it if absent. It then fetches funding options with magnesToken
 * on an io thread, converts them and delivers them on the main thread. A step-up URI opens the
 * step-up activity; otherwise a FundingOptionsLoadedEvent is posted. A failure of either call
 * becomes a FundingErrorEvent.
 */
package com.ebay.app.p2pPayments;

import android.app.Activity;
import android.content.Intent;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.networking.P2pPaymentsService;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.p2pPayments.events.FundingErrorEvent;
import com.ebay.app.p2pPayments.events.FundingOptionsLoadedEvent;
import com.ebay.app.p2pPayments.events.InvoiceLineItemEvent;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pFundingOptionsList;
import com.ebay.app.p2pPayments.models.P2pFundingSource;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.models.raw.FundingOptions;
import com.ebay.app.p2pPayments.models.raw.RawFundingSource;
import com.ebay.app.p2pPayments.networking.api.apiModels.P2pApiError;
import com.ebay.app.p2pPayments.repositories.P2pErrorMapper;
import com.ebay.app.p2pPayments.repositories.P2pPaymentRepository;
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository;
import com.ebay.core.interfaces.AppSettingsCoreInterface;
import com.ebay.core.interfaces.ApplicationCoreInterface;

import org.greenrobot.eventbus.EventBus;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads what the payment review shows: the request (when the app has not seen it yet) and the
 * ways the buyer can pay it. The options arrive as a FundingOptionsLoadedEvent; when PayPal first
 * asks the buyer to confirm who they are, its step-up page opens instead; a failure arrives as a
 * FundingErrorEvent.
 */
public class P2pPaymentReviewPresenter {
    /** P2pStepUpAuthWebViewActivity, which shows PayPal's step-up page. */
    private static final String STEP_UP_ACTIVITY = "com.ebay.app.p2pPayments.activities.P2pStepUpAuthWebViewActivity";

    private final String requestId;
    private final ApplicationCoreInterface application;
    private final P2pPaymentsService service;
    /**
     * It starts out disposed, so cancel also works before subscribe has run.
     */
    private Disposable disposable = Disposables.disposed();

    P2pPaymentReviewPresenter(String requestId, ApplicationCoreInterface application, P2pPaymentsService service) {
        this.requestId = requestId;
        this.application = application;
        this.service = service;
    }

    public static P2pPaymentReviewPresenter create(String requestId, ApplicationCoreInterface application,
                                                   AppSettingsCoreInterface settings) {
        return new P2pPaymentReviewPresenter(requestId, application, ApiService.getInstance().getP2pPaymentsService());
    }

    public Disposable subscribe(Activity activity) {
        PaymentRequestRepository requests = PaymentRequestRepository.getInstance();
        // The boolean records whether this call loaded the request: a cached request gives false
        // and a fresh load gives true. Only true re-posts the invoice event.
        Single<Boolean> request = requests.getPaymentRequest(requestId) != null ? Single.just(false)
                : requests.loadPaymentRequest(requestId).map(loaded -> true);
        // It is read once per subscribe call and captured by the options request below.
        String magnesToken = P2pPaymentRepository.getMagnesToken(application);
        // observeOn comes before doOnSuccess, so both the invoice re-post and onFundingOptions run
        // on the main thread.
        disposable = request
                .flatMap(loaded -> service.getP2pFundingOptions(requestId, magnesToken)
                        .subscribeOn(Schedulers.io())
                        .map(raw -> toList(raw))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(list -> {
                            // The re-post runs just before the options are handled. If the options
                            // call fails, the freshly loaded request is not re-posted.
                            if (loaded) {
                                showLoadedRequest();
                            }
                        }))
                .subscribe(list -> onFundingOptions(activity, list), this::onError);
        return disposable;
    }

    public void cancel() {
        disposable.dispose();
    }

    /**
     * The invoice views already show the event posted before the request was loaded: it is posted
     * again with the request.
     */
    private void showLoadedRequest() {
        EventBus bus = EventBus.getDefault();
        // The ad is carried over from the sticky event already shown, since this presenter holds
        // none. With no earlier event the ad is null.
        InvoiceLineItemEvent shown = bus.getStickyEvent(InvoiceLineItemEvent.class);
        AdSimpleViewModel ad = shown != null ? shown.getAd() : null;
        P2pPaymentInterface payment = PaymentRequestRepository.getInstance().getPaymentRequest(requestId);
        // It is posted sticky so that invoice views created later still receive the loaded
        // payment.
        bus.postSticky(new InvoiceLineItemEvent(payment, ad));
    }

    private void onFundingOptions(Activity activity, P2pFundingOptionsList list) {
        // A step-up URI takes precedence over any options in the same answer, and those options
        // are not posted.
        if (list.getStepUpUri() != null) {
            // The activity is started by class name, with the page passed in the step_up_url
            // extra.
            activity.startActivity(new Intent().setClassName(activity, STEP_UP_ACTIVITY)
                    .putExtra("step_up_url", list.getStepUpUri().toString()));
            return;
        }
        EventBus.getDefault().post(new FundingOptionsLoadedEvent(list.getOptions()));
    }

    private void onError(Throwable throwable) {
        P2pApiError error = P2pErrorMapper.toP2pApiError(throwable);
        // Only a network failure sets the flag; any other code reaches the screen through its
        // P2pError.
        boolean noNetwork = error.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR;
        EventBus.getDefault().post(new FundingErrorEvent(error.getP2pError(), noNetwork));
    }

    /**
     * Flattens the raw answer. Each raw option becomes one P2pFundingOption, and each of its
     * sources becomes a P2pFundingSource tagged with the option id. Null lists become empty, and a
     * source without an amount gets 0.
     */
    private static P2pFundingOptionsList toList(FundingOptions raw) {
        List<P2pFundingOption> options = new ArrayList<>();
        if (raw.fundingOptions != null) {
            for (FundingOptions.FundingOption option : raw.fundingOptions) {
                List<P2pFundingSource> sources = new ArrayList<>();
                if (option.fundingSources != null) {
                    for (RawFundingSource source : option.fundingSources) {
                        sources.add(new P2pFundingSource(option.id, String.valueOf(source.getPaymentType()),
                                source.getLabel(), source.getAmount() != null ? source.getAmount() : 0));
                    }
                }
                options.add(new P2pFundingOption(option.id, sources));
            }
        }
        // A stepUpUri string that is not a valid URI makes URI.create throw inside map, which
        // arrives at onError as a FundingErrorEvent.
        return P2pFundingOptionsList.builder(true)
                .setOptions(options)
                .setStepUpUri(raw.stepUpUri != null ? URI.create(raw.stepUpUri) : null)
                .build();
    }
}
