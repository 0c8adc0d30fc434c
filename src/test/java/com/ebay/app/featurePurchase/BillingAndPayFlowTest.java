/*
 * Tests two payment steps for a signed-in user 1001 against a local server: the billing address
 * form on FeaturePurchaseActivity and a card post to the PayFlow service. Setup builds an order
 * for ad 101 from the My Ads selling point, holding one AD_URGENT feature. The second test first
 * submits that order, so the server returns the secure token pair that the card post needs.
 */
package com.ebay.app.featurePurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ebay.app.R;
import com.ebay.app.TestSupport;
import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.featurePurchase.activities.FeaturePurchaseActivity;
import com.ebay.app.featurePurchase.models.PayFlowResponse;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Response;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BillingAndPayFlowTest {

    private StandInServer server;
    private PurchasableItemOrder order;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, "1001", "thandi@example.com");
        // Only the name, group and option id are set. No amount is needed for these tests.
        PurchasableFeature urgent = new PurchasableFeature();
        urgent.setName("AD_URGENT");
        urgent.setFeatureGroup("AD_URGENT");
        urgent.setOptionId("URGENT_7");
        order = new PurchasableItemOrder("101", FeatureConstants.SellingPoint.MY_ADS);
        order.addFeatureToOrder("101", urgent);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    // J76: the billing address form of the purchase screen refuses a postal code that is not
    // "A1A 1A1" for Canada, and puts a valid address on the order
    @Test
    public void canadianPostalCodeRuleAndAddressOnOrder() throws Exception {
        Bundle args = new Bundle();
        args.putParcelable("feature_order", order);
        ActivityController<FeaturePurchaseActivity> screen = Robolectric.buildActivity(FeaturePurchaseActivity.class,
                new Intent(AppContext.getContext(), FeaturePurchaseActivity.class).putExtra("args", args)).setup();
        FeaturePurchaseActivity activity = screen.get();
        activity.findViewById(R.id.billing_address_button).performClick();
        // The billing form appears after the click, so its done button is awaited before any field
        // is filled.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.billing_done) != null);
        ((EditText) activity.findViewById(R.id.billing_address_line1)).setText("1 Main Street");
        ((EditText) activity.findViewById(R.id.billing_city)).setText("Ottawa");
        EditText postalCode = activity.findViewById(R.id.billing_postal_code);
        // "12345" is all digits and lacks the letter-digit pattern with a space, so the form must
        // set an error and leave the order without a billing address.
        postalCode.setText("12345");
        activity.findViewById(R.id.billing_done).performClick();
        assertNotNull(postalCode.getError());
        assertNull(activity.getOrder().getBillingAddress());

        // "K1A 0B1" fits letter, digit, letter, space, digit, letter, digit. The address reaches
        // the order with that code as typed and country "CA".
        postalCode.setText("K1A 0B1");
        activity.findViewById(R.id.billing_done).performClick();
        TestSupport.waitUntil(() -> activity.getOrder().getBillingAddress() != null);
        assertEquals("K1A 0B1", activity.getOrder().getBillingAddress().getZipCode());
        assertEquals("CA", activity.getOrder().getBillingAddress().getCountry());
        // Driving the screen through destroy stops it from running on after the server is stopped
        // in tearDown.
        screen.pause().stop().destroy();
    }

    // J77: the card form posted to PayFlow with the order's secure token comes back as a redirect
    // whose RESULT says declined (no paid answer was set)
    @Test
    public void payFlowCardPostDeclined() throws Exception {
        // The order is placed through the same request body FeatureOrderManager builds. Its
        // invoice supplies the secureTokenId and secureToken the card post must echo.
        RawFeatureOrderResponse placed = ApiService.getInstance().getCapiService()
                .submitFeatureOrder(FeatureOrderManager.requestBody(order)).execute().body();
        // The arguments are the card number, expiry month "12", expiry year "29" and security code
        // "123", followed by the two token values.
        Response<Void> answer = ApiService.getInstance().getPayFlowService().sendCreditCardRequest("4111111111111111",
                "12", "29", "123", placed.invoice.secureTokenId, placed.invoice.secureToken).execute();

        // PayFlow answers with a 302, and its result travels in the Location header, which
        // PayFlowResponse parses.
        assertEquals(302, answer.code());
        PayFlowResponse response = new PayFlowResponse(answer.headers().get("Location"));
        assertFalse(response.isSuccessful());
        assertEquals(12, response.getResult());
        // The account number comes back as the card's last four digits, "1111".
        assertEquals("1111", response.getAcctNumber());
    }
}
