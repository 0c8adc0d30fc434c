/*
 * Walks the seller's payment request through three screens: enter an amount, confirm the invoice,
 * then see the confirmation. Each next screen is built from the intent the previous one started,
 * and the created request is read back from the server's store. The server is stopped in finally,
 * so a failed assertion still releases it.
 */
package com.ebay.app.p2pPayments.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.p2pPayments.models.P2pInvoice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class P2pEnterAmountActivityTest {

    // J80: the seller asks the buyer for an amount; the confirmation shows it with the currency symbol
    @Test
    public void sellerRequestsAmount() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            TestSupport.signIn(server, "1001", "thandi@example.com");
            Ad ad = new Ad("101");
            ad.setPriceValue("95000");
            // With currency ZAR the confirmation renders the amount with the R symbol.
            ad.setCurrencyCode("ZAR");
            // as the chat's start(ctx, conversation, own user id, buyer id, ad) fills it
            Intent intent = new Intent(AppContext.getContext(), P2pEnterAmountActivity.class).putExtra("conversation_id", "c1")
                    .putExtra("invoice", new P2pInvoice("1001", "1002", new AdSimpleViewModel(ad)));
            P2pEnterAmountActivity enter = Robolectric.buildActivity(P2pEnterAmountActivity.class, intent).setup().get();
            ((EditText) enter.findViewById(R.id.p2p_amount)).setText("20");
            enter.findViewById(R.id.p2p_next).performClick();

            Intent invoiceIntent = shadowOf(enter).getNextStartedActivity();
            assertEquals(P2pInvoiceActivity.class.getName(), invoiceIntent.getComponent().getClassName());
            P2pInvoiceActivity invoice = Robolectric.buildActivity(P2pInvoiceActivity.class, invoiceIntent).setup().get();
            invoice.findViewById(R.id.p2p_request_payment).performClick();
            // The request goes to the server asynchronously; the invoice screen finishing marks
            // that the call has returned.
            TestSupport.waitUntil(invoice::isFinishing);

            // Reads the request the invoice screen posted from the server's store rather than from
            // the app.
            Map<String, Object> request = server.store().p2p.values().iterator().next();
            // 1002 is the buyer id given in the invoice, so the stored request is addressed to
            // that buyer and is still pending.
            assertEquals("1002", request.get("buyerId"));
            assertEquals("pending", request.get("state"));
            Intent confirmationIntent = shadowOf(invoice).getNextStartedActivity();
            P2pSellerRequestConfirmationActivity confirmation =
                    Robolectric.buildActivity(P2pSellerRequestConfirmationActivity.class, confirmationIntent).setup().get();
            String primary = ((TextView) confirmation.findViewById(R.id.confirmation_primary_message)).getText().toString();
            // 20 entered with ZAR shows as R20, with no decimals and no space.
            assertEquals("You requested R20", primary);
        } finally {
            TestSupport.stopServer(server);
        }
    }
}
