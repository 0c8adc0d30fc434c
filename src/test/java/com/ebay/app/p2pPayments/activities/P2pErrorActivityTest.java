/*
 * Checks the P2P error screen's texts. A known error code gets its own primary and secondary
 * messages. An unknown code falls back to a generic PayPal message whose secondary text carries
 * one clickable link. A timed-out flag sets its own text with no code given. The start helper
 * builds the screen from a P2pError that carries only an error code.
 */
package com.ebay.app.p2pPayments.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.p2pPayments.models.P2pError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class P2pErrorActivityTest {

    private P2pErrorActivity start(String errorCode) {
        // Here the error goes directly under the P2pErrorActivity_P2pRequestError extra, while the
        // timeout test nests its flag in an args bundle; the screen reads both shapes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2pErrorActivity.class)
                .putExtra("P2pErrorActivity_P2pRequestError", P2pError.builder().setErrorCode(errorCode).build());
        return Robolectric.buildActivity(P2pErrorActivity.class, intent).setup().get();
    }

    private static String text(P2pErrorActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // J83: an error code gets its own texts; the link in the secondary text opens the help page outside the app
    @Test
    public void errorCodeShowsItsTextsAndLinkOpensPage() {
        P2pErrorActivity activity = start("NOT_PENDING");
        assertEquals("This payment request is no longer open", text(activity, R.id.primaryFailureMessage));
        assertEquals("Ask the seller for a new request in the chat.", text(activity, R.id.secondaryFailureMessage));

        // A code without its own texts, like SOMETHING_ELSE, gets the generic texts.
        activity = start("SOMETHING_ELSE");
        assertEquals("Something went wrong with PayPal", text(activity, R.id.primaryFailureMessage));
        assertEquals("Please try again later or visit PayPal help", text(activity, R.id.secondaryFailureMessage));
        // The text is cast to Spanned so the link span inside the secondary message can be found.
        Spanned secondary = (Spanned) ((TextView) activity.findViewById(R.id.secondaryFailureMessage)).getText();
        ClickableSpan[] links = secondary.getSpans(0, secondary.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calls the span's onClick directly, as a tap on the linked text would.
        links[0].onClick(activity.findViewById(R.id.secondaryFailureMessage));

        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertTrue(tab.getDataString().endsWith("p2pPay/paypal/help"));
        // Opening the help page also finishes the error screen.
        assertTrue(activity.isFinishing());
    }

    // a timed-out request says so, whatever the code
    @Test
    public void timeoutShowsTimeoutText() {
        Bundle args = new Bundle();
        // No error code is given here; the timeout flag alone picks the text.
        args.putBoolean("P2pErrorActivity_RequestTimedOut", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2pErrorActivity.class).putExtra("args", args);
        P2pErrorActivity activity = Robolectric.buildActivity(P2pErrorActivity.class, intent).setup().get();
        assertEquals("PayPal took too long to answer", text(activity, R.id.primaryFailureMessage));
    }
}
