/*
 * Full-screen prompt that asks a buyer to confirm before paying for an ad, started with a payment
 * request id and the ad as intent extras. onCreate validates the extras, shows the message and a
 * clickable payment protection link, logs a page view, and then wires the close, yes and no
 * buttons. Yes opens the payment review screen and finishes with RESULT_OK; close, no and back
 * each log a cancel event tagged with the request id.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.common.utils.DeviceUtils;
import com.ebay.app.p2pPayments.config.P2pPaymentConfig;
import com.ebay.core.utils.StringUtils;

public class BuyerVerificationActivity extends BaseActivity {

    private static final String KEY_PAYMENT_REQUEST_ID = "payment_request_id";
    private static final String KEY_AD = "ad";

    public static void start(Context context, String paymentRequestId, AdSimpleViewModel ad) {
        Intent intent = new Intent(context, BuyerVerificationActivity.class);
        intent.putExtra(KEY_PAYMENT_REQUEST_ID, paymentRequestId);
        intent.putExtra(KEY_AD, ad);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p2p_buyer_location_verification_activity);
        Intent intent = getIntent();
        // A missing extra is a caller error and crashes the activity; an extra that is present but
        // empty or null is handled below by finishing quietly.
        if (!intent.hasExtra(KEY_PAYMENT_REQUEST_ID) || !intent.hasExtra(KEY_AD)) {
            throw new IllegalArgumentException("Request Id and ad cannot be missing from intent");
        }


        TextView primaryMessage = (TextView) findViewById(R.id.p2p_buyer_verification_primary_text);
        primaryMessage.setText(getString(R.string.p2p_buyer_verification_primary_text));

        String protectionLink = P2pPaymentConfig.getInstance().getPaypalProtectionHtml(AppContext.getContext());
        TextView protectionCta = (TextView) findViewById(R.id.p2p_buyer_verification_paypal_protection_text_view);
        // LinkMovementMethod makes the anchors in the HTML from the payment config clickable
        // instead of plain text.
        protectionCta.setMovementMethod(LinkMovementMethod.getInstance());
        protectionCta.setText(DeviceUtils.fromHtml(protectionLink));

        ImageButton close = (ImageButton)findViewById(R.id.p2p_buyer_verification_close_button);
        Button yesButton = (Button)findViewById(R.id.p2p_buyer_verification_yes_button);
        Button noButton = (Button)findViewById(R.id.p2p_buyer_verification_no_button);

        // Runs after the views are looked up but before tracking, so an invalid request closes the
        // screen without recording the warning page view; for example, a request id of "" finishes
        // here.
        if (isRequestInvalid(intent)) {
            finish();
            return;
        }

        trackWarningShown();

        String paymentRequestId = intent.getStringExtra(KEY_PAYMENT_REQUEST_ID);
        AdSimpleViewModel ad = intent.getParcelableExtra(KEY_AD);

        close.setOnClickListener(view -> onCloseClicked(paymentRequestId, view));
        yesButton.setOnClickListener(view -> onYesClicked(paymentRequestId, ad, view));
        noButton.setOnClickListener(view -> onNoClicked(paymentRequestId, view));
    }

    private void onCloseClicked(String paymentRequestId, View view) {
        trackWarningCancel(paymentRequestId);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onYesClicked(String paymentRequestId, AdSimpleViewModel ad, View view) {
        openPaymentReview(paymentRequestId, ad);
        // Hands back the starting intent, with its extras, as result data alongside RESULT_OK.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    private void onNoClicked(String paymentRequestId, View view) {
        trackWarningCancel(paymentRequestId);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The cancel event is logged after the default back handling, using the request id read
        // from the intent.
        super.onBackPressed();
        trackWarningCancel(getIntent().getStringExtra(KEY_PAYMENT_REQUEST_ID));
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    /**
     * The label is "paymentId=" followed by the id, for example "paymentId=42" for request id 42.
     */
    private void trackWarningCancel(String paymentRequestId) {
        new AnalyticsTracker()
                .setScreenName("P2PPaymentSendWarning")
                .setLabel("paymentId=" + paymentRequestId)
                .sendEvent("P2PPaymentSendCancel");
    }

    private void trackWarningShown() {
        new AnalyticsTracker()
                .sendPageView("P2PPaymentSendWarning");
    }

    /**
     * Opens the review screen for the payment request.
     */
    public void openPaymentReview(String paymentRequestId, AdSimpleViewModel ad) {
        P2pPaymentReviewRequestActivity.start(this, paymentRequestId, ad);
    }

    /**
     * A request is invalid when the request id is empty according to StringUtils.isEmpty, or when
     * the ad extra does not read back as a parcelable.
     */
    private boolean isRequestInvalid(Intent intent) {
        String requestId = intent.getStringExtra(KEY_PAYMENT_REQUEST_ID);
        AdSimpleViewModel ad = intent.getParcelableExtra(KEY_AD);
        return StringUtils.isEmpty(requestId) || ad == null;
    }
}
