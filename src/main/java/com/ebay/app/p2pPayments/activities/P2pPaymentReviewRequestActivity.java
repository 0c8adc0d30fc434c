/*
 * Drives the review-and-send step for an existing payment request. In onPostResume the request id
 * from the intent is loaded through P2pPaymentReviewPresenter. Funding data then reaches the
 * screen as EventBus events, which are received only while it is registered between onResume and
 * onPause. The loaded options are kept, and the first is posted as the sticky selection, which
 * enables the send button. Tapping send calls P2pPaymentRepository.sendPayment with the selected
 * option, guarded by paymentInProgress. A successful send opens the confirmation screen and
 * finishes; a failed one opens the error screen. Sticky invoice and selection events are posted
 * here and removed on pause.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.apptentive.ApptentiveTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.AppEnvironment;
import com.ebay.app.p2pPayments.P2pPaymentReviewPresenter;
import com.ebay.app.p2pPayments.events.FundingErrorEvent;
import com.ebay.app.p2pPayments.events.FundingOptionSelectedEvent;
import com.ebay.app.p2pPayments.events.FundingOptionsLoadedEvent;
import com.ebay.app.p2pPayments.events.FundingUpdatedEvent;
import com.ebay.app.p2pPayments.events.AddFundingEvent;
import com.ebay.app.p2pPayments.events.InvoiceLineItemEvent;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.models.P2pState;
import com.ebay.app.p2pPayments.networking.api.P2pPaymentCallback;
import com.ebay.app.p2pPayments.networking.api.apiModels.P2pApiError;
import com.ebay.app.p2pPayments.repositories.P2pPaymentRepository;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pPaymentReviewRequestActivity extends BaseActivity2 {
    /**
     * Options from the last load, handed to the choose-option screen when an AddFundingEvent
     * arrives.
     */
    private ArrayList<P2pFundingOption> fundingOptions = new ArrayList<>();
    /**
     * Set only from the sticky selection event. While it is null, the send button stays disabled
     * and onPostResume reloads funding data on each resume.
     */
    private P2pFundingOption selectedFundingOption;
    private Button sendButton;
    private P2pPaymentReviewPresenter presenter;
    /**
     * Blocks a second send while one is pending; it is saved across recreation.
     */
    private boolean paymentInProgress = false;

    /**
     * Holds the send subscription so that onDestroy can clear it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context, String paymentRequestId, AdSimpleViewModel adModel) {
        Intent intent = new Intent(context, P2pPaymentReviewRequestActivity.class);
        intent.putExtra("payment_request_id", paymentRequestId);
        intent.putExtra("ad", adModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the base class sees the value during creation.
        mFirstPass = false;
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores the flag so that a recreated screen still refuses a duplicate send.
            paymentInProgress = savedInstanceState.getBoolean("paymentRequestInProgress", paymentInProgress);
        }

        // Without a request id there is nothing to review, so the screen closes before any layout
        // is inflated.
        if (TextUtils.isEmpty(getPaymentRequestId())) {
            finish();
            return;
        }

        trackReviewStarted();
        // The review layout goes straight into the base content view; no fragment is used, which
        // is why getInitialFragment returns null.
        LayoutInflater.from(this).inflate(R.layout.p2p_paypal_review_payment_activity, (ViewGroup) getMainContentView(), true);

        sendButton = (Button) findViewById(R.id.send_payment_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!paymentInProgress) {
                    // Set before the request starts, so taps arriving before the response are
                    // ignored.
                    paymentInProgress = true;

                    showProgressBar();
                    disableSendButton();
                    trackSendAttempt(getPaymentRequestId());

                    disposables.add(
                            P2pPaymentRepository
                            .getInstance()
                            .sendPayment(getPaymentRequestId(), selectedFundingOption.getOptionId(), AppContext.getInstance(), AppEnvironment.getInstance())
                            .subscribeWith(new P2pPaymentCallback<P2pPaymentInterface>() {
                                @Override
                                public void onSuccess(P2pPaymentInterface payment) {
                                    hideProgressBar();
                                    paymentInProgress = false;
                                    // The confirmation opens only when the returned payment
                                    // matches this request, is FULFILLED and the P2P feature is
                                    // on. In every success case the send is tracked and the screen
                                    // finishes.
                                    if (TextUtils.equals(payment.getId(), getPaymentRequestId()) && payment.getState() == P2pState.FULFILLED) {

                                        if (isPaymentFeatureEnabled()) {
                                            P2pPaymentConfirmationActivity.start(P2pPaymentReviewRequestActivity.this, payment);
                                        }
                                    }

                                    trackSendSuccess(payment.getId());
                                    finish();
                                }

                                @Override
                                protected void onError(P2pApiError error) {
                                    paymentInProgress = false;
                                    hideProgressBar();
                                    // Re-enables the button when an option is still selected,
                                    // allowing a retry.
                                    updateSendButtonState();

                                    if (error != null) {
                                        // The tracked code is the cause's text if there is a
                                        // cause, otherwise the API error code, otherwise an empty
                                        // string.
                                        String errorCode = "";
                                        if (error.getCause() != null) {
                                            errorCode = error.getCause().toString();
                                        } else if (error.getP2pError() != null) {
                                            errorCode = error.getP2pError().getErrorCode();
                                        }

                                        trackSendFailure(getPaymentRequestId(), errorCode);

                                        // With a null error the user stays here with the button
                                        // restored, and nothing is tracked.
                                        P2pErrorActivity.start(P2pPaymentReviewRequestActivity.this, error.getP2pError());
                                    }
                                }
                            })
                    );
                }
            }
        });
        updateSendButtonState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("paymentRequestInProgress", paymentInProgress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The progress bar is hidden on pause; a pending send hides it again when it completes.
        hideProgressBar();

        EventBus eventBus = EventBus.getDefault();
        // clear the invoice info
        eventBus.removeStickyEvent(InvoiceLineItemEvent.class);
        // clear the last selected funding option event info
        eventBus.removeStickyEvent(FundingOptionSelectedEvent.class);
        // Events posted while paused are not delivered unless they are sticky.
        eventBus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because that subscriber is sticky, registering delivers any selection event posted while
        // the screen was away.
        EventBus.getDefault().register(this);
    }

    /**
     * onCreate closes the screen when this returns null or empty.
     */
    private String getPaymentRequestId(){
        Intent intent = getIntent();
        if(intent != null){
            return intent.getStringExtra("payment_request_id");
        }

        return null;
    }

    private AdSimpleViewModel getAdModel() {
        Intent intent = getIntent();
        if(intent != null){
            return (AdSimpleViewModel) intent.getParcelableExtra("ad");
        }

        return null;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ReviewAndSend);
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Closes the screen when the aborted-navigation flag from
        // P2pFundingSourceNavigationAbortedActivity arrives without a step-up success flag. The
        // flag is removed from the intent first.
        boolean success = intent != null && intent.hasExtra("P2pStepUpAuthSuccessActivity_Success");
        boolean failed = intent != null && intent.hasExtra("P2pFundingOptionNavigationFailedActivity_Navigation_Failed");
        if (!success && failed) {
            intent.removeExtra("P2pFundingOptionNavigationFailedActivity_Navigation_Failed");
            finish();
        }
        // The returning step-up screen names no request: the screen keeps its own, with the new flags.
        super.onNewIntent(intent == null ? null : new Intent(getIntent()).putExtras(intent));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        String id = getPaymentRequestId();

        // Loads only while nothing is selected and an id exists, so returning with a selection
        // does not reload.
        if(selectedFundingOption == null && !TextUtils.isEmpty(id)){
            showProgressBar();

            // Each load replaces presenter, and its subscription is handed to the base class's
            // disposable tracking.
            presenter = P2pPaymentReviewPresenter.create(id, AppContext.getInstance(), AppEnvironment.getInstance());
            addRxDisposable(presenter.subscribe(this));
        }

        // Reposts the sticky invoice event on every resume, using the repository's copy of the
        // payment and the ad; onPause removes it again.
        P2pPaymentInterface p2pPayment = P2pPaymentRepository.getInstance().getPayment(id);
        EventBus.getDefault().postSticky(new InvoiceLineItemEvent(p2pPayment, getAdModel()));

        scrollToBottom();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Cancels the presenter's work before the send subscription is cleared.
            presenter.cancel();
        }

        disposables.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(AddFundingEvent event) {
        // Passes the currently loaded options to the choose-option screen.
        P2pChooseFundingOptionActivity.start(this, fundingOptions);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(FundingOptionsLoadedEvent event) {
        hideProgressBar();
        List<P2pFundingOption> fundingOptions = event.getOptions();

        // An empty or missing list opens the no-funding-source screen. selectedFundingOption stays
        // null, so the send button stays disabled.
        if (fundingOptions == null || fundingOptions.size() == 0)  {
            P2pNoActiveFundingSourceActivity.start(this);
        } else {
            this.fundingOptions.clear();
            this.fundingOptions.addAll(fundingOptions);
            // The first option becomes the default. Posting it sticky also reaches this activity's
            // own sticky subscriber, which enables the button.
            EventBus.getDefault().postSticky(new FundingOptionSelectedEvent(this.fundingOptions.get(0)));
            scrollToBottom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(FundingErrorEvent event) {
        hideProgressBar();
        P2pError error = event.getError();

        if (event.hasNoNetwork()) {
            showNoNetworkSnackBar();
        } else if (error != null) {
            P2pErrorActivity.start(this, error);
        }

        // Any funding error closes the review. A no-network snackbar or the error screen is shown
        // first, or nothing when neither case applies.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressWarnings("unused")
    public void onEventMainThread(FundingOptionSelectedEvent event) {
        // Events with a null option are ignored, keeping the previous selection.
        if (event.getOption() != null) {
            selectedFundingOption = event.getOption();
            updateSendButtonState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onEventMainThread(FundingUpdatedEvent event) {
        scrollToBottom();
    }

    private boolean isPaymentFeatureEnabled() {
        return AppConfig.getInstance().getFeatures().isP2pEnabled();
    }

    /*
     *  Scrolls along to bottom of the View for review and send
     */
    private void scrollToBottom() {
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview);
        // Posting defers the scroll until after layout, when the full content height is known.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private void updateSendButtonState(){
        if (selectedFundingOption != null) {
            enableSendButton();
        } else {
            disableSendButton();
        }
    }

    public void disableSendButton() {
        sendButton.setEnabled(false);
        // The disabled button is dimmed to 38% opacity; enableSendButton restores full opacity.
        sendButton.setAlpha(0.38f);
    }

    public void enableSendButton() {
        sendButton.setEnabled(true);
        sendButton.setAlpha(1.0f);
    }

    private void trackSendAttempt(String paymentId) {
        new AnalyticsTracker().setPageName("P2PPaymentSendReview").addLabel("paymentId=" + paymentId).sendEvent("P2PPaymentSendAttempt");
    }

    private void trackSendSuccess(String paymentId) {
        ApptentiveTracker.getInstance().engage(this, "P2PPaymentSendSuccess");
        new AnalyticsTracker().setPageName("AdConversation").addLabel("paymentId=" + paymentId).sendEvent("P2PPaymentSendSuccess");
    }

    private void trackSendFailure(String paymentId, String errorCode) {
        new AnalyticsTracker().setPageName("P2PPaymentSendReview").addLabel("paymentId=" + paymentId).addLabel("err=" + errorCode).sendEvent("P2PPaymentSendFail");
    }

    private void trackReviewStarted() {
        new AnalyticsTracker().sendPageView("P2PPaymentSendReview");
    }

    @Override
    protected BaseFragment getInitialFragment() {
        return null;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }
}
