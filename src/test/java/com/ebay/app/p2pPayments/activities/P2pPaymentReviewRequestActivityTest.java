/*
 * Exercises the buyer's side of a payment request. Each test signs in a buyer, seeds a pending
 * 20.00 request, and reaches the review screen through the verification screen's yes button.
 * startReview only builds the review, openReview also waits for the send button to enable, and
 * reviewAndSend clicks send and waits for the outcome. Tests steer the result by editing the
 * seeded request's map before the flow runs.
 */
package com.ebay.app.p2pPayments.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2pPayments.models.P2pError;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class P2pPaymentReviewRequestActivityTest {
    private StandInServer server;
    /**
     * The seeded request's map; tests change its buyerId or state before the flow and read its
     * state afterwards.
     */
    private Map<String, Object> request;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, "1002", "pieter@example.com");
        // Seeds a pending request of 20.00, which the amount header later shows as 20.00.
        request = TestSupport.pendingPaymentRequest(server, "20.00");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /** Opens the review as the buyer's "yes" does, waits for the ways to pay, sends, and waits for the answer. */
    private P2pPaymentReviewRequestActivity reviewAndSend() throws Exception {
        P2pPaymentReviewRequestActivity activity = openReview();
        activity.findViewById(R.id.send_payment_button).performClick();
        // Sending ends one of two ways: the review finishes, or it starts a next screen; either
        // one stops the wait.
        TestSupport.waitUntil(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null);
        return activity;
    }

    private P2pPaymentReviewRequestActivity openReview() throws Exception {
        P2pPaymentReviewRequestActivity activity = startReview();
        View send = activity.findViewById(R.id.send_payment_button);
        TestSupport.waitUntil(send::isEnabled);
        // Fails the test here, rather than at the click, if the wait ran out with the button still
        // disabled.
        assertTrue(send.isEnabled());
        return activity;
    }

    private P2pPaymentReviewRequestActivity startReview() {
        // The review is not started directly: the verification screen gets the request id and ad,
        // and its yes button produces the review's intent, so the review receives whatever extras
        // verification passes on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyerVerificationActivity.class)
                .putExtra("payment_request_id", "pr9").putExtra("ad", new AdSimpleViewModel(new Ad("101")));
        BuyerVerificationActivity verification = Robolectric.buildActivity(BuyerVerificationActivity.class, intent).setup().get();
        verification.findViewById(R.id.p2p_buyer_verification_yes_button).performClick();
        Intent review = shadowOf(verification).getNextStartedActivity();
        assertEquals(P2pPaymentReviewRequestActivity.class.getName(), review.getComponent().getClassName());

        return Robolectric.buildActivity(P2pPaymentReviewRequestActivity.class, review).setup().get();
    }

    // J81 + J82: PayPal asks the seeded buyer Ayanda for a step-up: her review opens PayPal's
    // step-up page, at the address her funding options carry, in the app's web view
    @Test
    public void stepUpBuyerIsSentToPayPalsPage() throws Exception {
        // Switches both the signed-in user and the request's buyer to 1003, so the review runs for
        // that buyer.
        TestSupport.signIn(server, "1003", "ayanda@example.com");
        request.put("buyerId", "1003");
        P2pPaymentReviewRequestActivity activity = startReview();
        // No click is needed: the review starts the step-up screen on its own once it loads.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent stepUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2pStepUpAuthWebViewActivity.class.getName(), stepUp.getComponent().getClassName());
        // The page address is the server's base URL plus p2p/step-up/ and the request id pr9.
        assertEquals(server.url() + "p2p/step-up/pr9", stepUp.getStringExtra("step_up_url"));
        P2pStepUpAuthWebViewActivity page = Robolectric.buildActivity(P2pStepUpAuthWebViewActivity.class, stepUp).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = (WebView) page.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(server.url() + "p2p/step-up/pr9", shadowOf(web).getLastLoadedUrl());
    }

    // J81: the buyer pays; PayPal leaves the request pending, so no confirmation shows
    @Test
    public void pendingPaymentShowsNoConfirmation() throws Exception {
        P2pPaymentReviewRequestActivity activity = reviewAndSend();
        // A pending answer finishes the review; if it starts anything, that must not be the
        // confirmation.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            assertNotEquals(P2pPaymentConfirmationActivity.class.getName(), next.getComponent().getClassName());
        }
        assertEquals("pending", request.get("state"));
    }

    // a P2P error body ({message, source, errorCode}) opens the error screen with its code
    @Test
    public void errorBodyOpensErrorScreen() throws Exception {
        // A cancelled request makes the server answer the send with an error body.
        request.put("state", "cancelled");
        P2pPaymentReviewRequestActivity activity = reviewAndSend();
        // reviewAndSend may return on finishing alone, so this keeps waiting until the error
        // screen has been started.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(P2pErrorActivity.class.getName(), next.getComponent().getClassName());
        P2pError error = next.getParcelableExtra("P2pErrorActivity_P2pRequestError");
        assertEquals("NOT_PENDING", error.getErrorCode());
        assertEquals("The payment request is cancelled", error.getErrorMessage());
    }
    // the payment header shows the amount the buyer sends, with the rand symbol before it
    // (left of the amount), and keeps its ad when a details page loads another meanwhile
    @Test
    public void amountHeaderShowsTheAmountWithTheSymbolBeforeIt() throws Exception {
        P2pPaymentReviewRequestActivity activity = openReview();
        // Robolectric leaves the window hidden; this makes it visible before the sticky event is
        // posted.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        Ad other = new Ad("102");
        other.setTitle("VW Polo Vivo hatchback");
        // A sticky details event for a different ad, 102; the review must not take its title.
        EventBus.getDefault().postSticky(new AdDetailsEvent(other, PageType.NONE));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty title shows the header ignored ad 102, since the review's own ad 101 has no
        // title set.
        assertEquals("", ((TextView) activity.findViewById(R.id.ad_title)).getText().toString());
        TextView amount = activity.findViewById(R.id.invoice_amount);
        TextView symbol = activity.findViewById(R.id.currency_symbol);
        assertEquals("20.00", amount.getText().toString());
        assertEquals("R", symbol.getText().toString());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) symbol.getLayoutParams();
        // A LEFT_OF rule pointing at the amount and no RIGHT_OF rule place the R before 20.00.
        assertEquals(R.id.invoice_amount, params.getRule(RelativeLayout.LEFT_OF));
        assertEquals(0, params.getRule(RelativeLayout.RIGHT_OF));
    }
}
