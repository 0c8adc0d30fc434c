package com.ebay.app.featurePurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;

import com.ebay.app.TestSupport;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.featurePurchase.activities.ActivatePayableAdActivity;
import com.ebay.app.featurePurchase.activities.BaseFeaturePurchaseActivity;
import com.ebay.app.featurePurchase.activities.FeaturePurchaseActivity;
import com.ebay.app.featurePurchase.activities.PostFlowFeaturePurchaseActivity;
import com.ebay.app.featurePurchase.fragments.PromoCodeDialogFragment;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.VisaPaymentMethod;
import com.ebay.app.featurePurchase.repositories.FeatureRepository;
import com.ebay.app.featurePurchase.views.PromoCodeView;
import com.ebay.app.featurePurchase.views.PurchasableFeatureListView;
import com.ebay.app.featurePurchase.views.PurchasableFeatureView;
import com.ebay.app.featurePurchase.views.listingTypes.PurchasableListingTypeListView;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.myAds.activities.MyAdsAdDetailsActivity;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.app.userAccount.models.BillingAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import analytics.recorder.AnalyticsRecorder;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeaturePurchaseActivityTest {

    private StandInServer server;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn(server, "1001", "thandi@example.com");
        MyAdsRepository.getInstance().destroy();
        ReflectionHelpers.setStaticField(FeatureRepository.class, "instance", null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        TestSupport.stopServer(server);
    }

    private <T extends Activity> T start(Class<T> screen) {
        return start(screen, true);
    }

    private <T extends Activity> T start(Class<T> screen, boolean withCard) {
        return open(orderIntent(screen, withCard));
    }

    /** The screen an intent of the program names. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        Class<T> screen;
        try {
            screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static PurchasableFeature bumpUp() {
        PurchasableFeature bumpUp = new PurchasableFeature();
        bumpUp.setName("AD_BUMP_UP");
        bumpUp.setFeatureGroup("AD_BUMP_UP");
        bumpUp.setOptionId("BUMP_UP_1");
        bumpUp.setAmount(new BigDecimal("15"));
        return bumpUp;
    }

    private static VisaPaymentMethod visa() {
        VisaPaymentMethod card = new VisaPaymentMethod();
        card.setType(1, "CREDIT_CARD", "Card payment");
        card.setCardInfo("Thandi Mokoena", "4111111111111111", "12/29", "123");
        return card;
    }

    /** A bump-up order for the signed-in user's ad 101, paid by card, to be placed at once; parcelled as the launcher hands it on. */
    private static Intent orderIntent(Class<? extends Activity> screen, boolean withCard) {
        PurchasableItemOrder order = new PurchasableItemOrder("101", FeatureConstants.SellingPoint.MY_ADS);
        order.addFeatureToOrder("101", bumpUp());
        if (withCard) {
            order.setPaymentMethod(visa());
        }
        order.setShouldPlaceOrderAsap(true);
        Parcel parcel = Parcel.obtain();
        order.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PurchasableItemOrder parcelled = PurchasableItemOrder.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(order.getOrderedFeaturesForAd("101"), parcelled.getOrderedFeaturesForAd("101"));
        assertTrue(parcelled.shouldPlaceOrderAsap());
        Bundle args = new Bundle();
        args.putParcelable("feature_order", parcelled);
        return new Intent(AppContext.getContext(), screen).putExtra("args", args);
    }

    // J70: with a paid answer set by this test, the order is placed, paid through PayFlow,
    // reconciled and booked on the ad; the order-complete dialog shows and My Ads goes stale
    @Test
    public void paidOrderShowsOrderCompleteAndMarksMyAdsStale() throws Exception {
        server.setPaymentsPaid(true);
        ReflectionHelpers.setField(MyAdsRepository.getInstance(), "mLastUpdateTime", System.currentTimeMillis());
        FeaturePurchaseActivity activity = start(FeaturePurchaseActivity.class);
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("orderComplete") != null);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("orderComplete"));
        assertEquals(0L, (long) ReflectionHelpers.getField(MyAdsRepository.getInstance(), "mLastUpdateTime"));
        assertTrue(server.store().ads.get("101").features.contains("AD_BUMP_UP"));
    }

    // J71: a payable ad's seller VIP offers to pay its listing fee; the activation screen gets
    // the ad's order, shows the listing fee row and the posting fee (R50.00) and orders the fee.
    // "Select all" ticked puts every feature in the total; unticked, only the fee is left and booked.
    // Declined: ActivateAdFail is tracked and the ad waits; paid through the test's switch, the
    // ad goes live
    @Test
    public void listingFeeIsPaidFromTheSellerVip() throws Exception {
        assertTrue(CategoryManager.getInstance().load());
        MyAdsAdDetailsActivity vip = openSellerVip("116", R.id.adPerformanceGenericTips);
        vip.findViewById(R.id.adPerformanceGenericTips).findViewById(R.id.performance_tips_action_button).performClick();
        ActivatePayableAdActivity activity = open(shadowOf(vip).getNextStartedActivity());
        PurchasableListingTypeListView fee = activity.findViewById(R.id.listing_type_list);
        TestSupport.waitUntil(() -> fee.getVisibility() == View.VISIBLE);
        assertEquals(1, fee.getListingTypeCount());
        assertTrue(fee.getListingTypeView(0).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.posting_fee_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_all_features).getVisibility());
        assertEquals("R50.00", ((TextView) activity.findViewById(R.id.posting_amount)).getText().toString());
        assertEquals("listing-fee", activity.getOrder().getOrderedListingTypeForAd("116").getName());
        CheckBox selectAll = activity.findViewById(R.id.select_all_check);
        TextView total = activity.findViewById(R.id.order_total);
        selectAll.performClick();
        assertTrue(total.getText().toString().endsWith(" 202.00"));
        selectAll.performClick();
        assertTrue(total.getText().toString().endsWith(" 50.00"));

        typeCard(activity);
        activity.findViewById(R.id.place_order_button).performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("orderFailed") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("orderFailed"));
        assertTrue(AnalyticsRecorder.getHits().stream().anyMatch(hit -> "ActivateAdFail".equals(hit.name)));
        assertEquals("PAYABLE", server.store().ads.get("116").status);

        server.setPaymentsPaid(true);
        activity.findViewById(R.id.place_order_button).performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("orderComplete") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("orderComplete"));
        assertEquals("ACTIVE", server.store().ads.get("116").status);
        assertTrue(server.store().ads.get("116").features.isEmpty());
    }

    // J72: in the post flow a paid order that is not in review completes at once: the screen
    // finishes with the order, without the order-complete dialog
    @Test
    public void postFlowPaidOrderCompletesAtOnce() throws Exception {
        server.setPaymentsPaid(true);
        PostFlowFeaturePurchaseActivity activity = start(PostFlowFeaturePurchaseActivity.class);
        TestSupport.waitUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("orderComplete"));
        assertTrue(server.store().ads.get("101").features.contains("AD_BUMP_UP"));
    }

    // An order placed at once without a card (a repost with bump-up) waits for the card typed on
    // the screen, which then pays that same order: one POST orders
    @Test
    public void orderWithoutCardIsPaidWithTheCardTypedIn() throws Exception {
        server.setPaymentsPaid(true);
        FeaturePurchaseActivity activity = start(FeaturePurchaseActivity.class, false);
        assertNotNull(server.takeRequest("POST", "/orders"));
        TestSupport.waitUntil(() -> !activity.isPlaceOrderAsap());
        ((EditText) activity.findViewById(R.id.card_holders_name)).setText("Thandi Mokoena");
        ((EditText) activity.findViewById(R.id.card_number)).setText("5105105105105100");
        ((EditText) activity.findViewById(R.id.expiration_date)).setText("12/29");
        ((EditText) activity.findViewById(R.id.security_code)).setText("123");
        activity.findViewById(R.id.place_order_button).performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("orderComplete") != null);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("orderComplete"));
        assertEquals(1, server.requests().stream().filter(r -> "POST".equals(r.method) && r.path.startsWith("/orders")
                && !r.path.startsWith("/orders/review")).count());
    }
    // J70 + J74: the purchase screen lists the stand-in's features, one row a feature with its
    // durations ("7 days", priced); Top Ad's two durations are one choice: choosing 14 days after 7
    // leaves one Top Ad in the order and the total
    @Test
    public void featureListOffersOneDurationPerFeature() throws Exception {
        ActivityController<FeaturePurchaseActivity> controller = startOrder(
                new PurchasableItemOrder("101", FeatureConstants.SellingPoint.MY_ADS));
        PurchasableFeatureListView list = controller.get().findViewById(R.id.feature_list);
        TestSupport.waitUntil(() -> list.getFeatureGroupCount() == 4);
        assertEquals(4, list.getFeatureGroupCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        TextView total = controller.get().findViewById(R.id.order_total);
        PurchasableFeatureView topAd = null;
        for (int i = 0; i < list.getFeatureGroupCount(); i++) {
            if ("AD_GP_TOP_AD".equals(list.getFeatureView(i).getFeatureGroup().get(0).getName())) {
                topAd = list.getFeatureView(i);
            }
        }
        RecyclerView options = topAd.findViewById(R.id.promote_feature_options);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1000);
        View sevenDays = options.findViewHolderForAdapterPosition(0).itemView;
        RadioButton seven = sevenDays.findViewById(R.id.feature_option_item_radio);
        assertEquals("7 days", seven.getText().toString());
        assertTrue(((TextView) sevenDays.findViewById(R.id.feature_option_item_value)).getText().toString().contains("49"));
        seven.performClick();
        TestSupport.waitUntil(() -> true);
        options.measure(0, 0);
        options.layout(0, 0, 1080, 1000);
        ((RadioButton) options.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.feature_option_item_radio)).performClick();

        List<PurchasableFeature> ordered = ((BaseFeaturePurchaseActivity) controller.get()).getOrder().getOrderedFeaturesForAd("101");
        assertEquals(1, ordered.size());
        assertEquals("TOP_AD_14", ordered.get(0).getOptionId());
        assertTrue(total.getText().toString().endsWith("89.00"));
    }
    // A promo code goes to the server with the order (orders/review), on the purchase screen the
    // seller VIP's "Repost with bump up" opens, through its link and the dialog's Apply: the
    // stand-in refuses SAVE10, which comes off the order and the dialog asks again with the
    // server's message; it takes WELCOME10, which stays on the order and shows as applied, with
    // its 10% off the total
    @Test
    public void promoCodeIsRefusedOrTaken() throws Exception {
        MyAdsAdDetailsActivity vip = openSellerVip("101");
        vip.findViewById(R.id.repost_with_bump_up_button).performClick();
        FeaturePurchaseActivity activity = open(shadowOf(vip).getNextStartedActivity());
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // the user sees the features before the code (their arrival prices an applied code again)
        PurchasableFeatureListView features = activity.findViewById(R.id.feature_list);
        TestSupport.waitUntil(() -> features.getFeatureGroupCount() > 0);
        assertTrue(features.getFeatureGroupCount() > 0);
        PromoCodeView promoCodeView = activity.findViewById(R.id.promo_code_view);
        View link = promoCodeView.findViewById(R.id.promo_code_link_text);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        EditText codeText = promoCodeDialogText(activity);
        codeText.setText("SAVE10");
        applyPromoCode(activity);

        assertTrue(server.takeRequest("POST", "/orders/review").bodyText().contains("SAVE10"));
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("applyPromoCode") != null
                && promoCodeDialogText(activity) != codeText);
        assertNull(activity.getOrder().getPromotionCode());
        EditText askedAgain = promoCodeDialogText(activity);
        assertEquals("SAVE10", askedAgain.getText().toString());
        assertTrue(askedAgain.getError().toString().contains("SAVE10"));

        askedAgain.setText("WELCOME10");
        applyPromoCode(activity);
        assertTrue(server.takeRequest("POST", "/orders/review").bodyText().contains("WELCOME10"));
        TextView applied = promoCodeView.findViewById(R.id.promo_code_text);
        TestSupport.waitUntil(() -> "WELCOME10".equals(activity.getOrder().getPromotionCode())
                && "WELCOME10".equals(applied.getText().toString()));
        assertEquals("WELCOME10", activity.getOrder().getPromotionCode());
        assertEquals("WELCOME10", ((TextView) promoCodeView.findViewById(R.id.promo_code_text)).getText().toString());
        assertEquals(View.VISIBLE, promoCodeView.findViewById(R.id.promo_code_result_layout).getVisibility());
        TextView total = activity.findViewById(R.id.order_total);
        assertEquals(activity.getString(R.string.OrderTotal) + ": " + activity.getOrder().getOrderTotal().multiply(new BigDecimal("0.90")).setScale(2),
                total.getText().toString());
    }

    /** The review screen of a bump-up order for ad 101 with a card and a billing address. */
    private FeaturePurchaseActivity reviewOrder() {
        PurchasableItemOrder order = new PurchasableItemOrder("101", FeatureConstants.SellingPoint.MY_ADS);
        order.addFeatureToOrder("101", bumpUp());
        order.setPaymentMethod(visa());
        order.setBillingAddress(new BillingAddress("1 Long Street", null, "Cape Town", "WC", "8001", "ZA"));
        FeaturePurchaseActivity activity = startOrder(order).get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, new PromoCodeDialogFragment()).commitNow();
        return activity;
    }

    // Review order, unpaid path: with a valid card and billing address the bottom button places
    // the order; the stand-in declines the payment, so the failure shows and nothing is booked
    @Test
    public void reviewOrderPlacesTheOrderAndTheDeclineShowsTheFailure() throws Exception {
        FeaturePurchaseActivity activity = reviewOrder();
        Button bottomButton = activity.findViewById(R.id.review_bottom_button);
        assertTrue(bottomButton.getText().toString().startsWith(activity.getString(R.string.PlaceOrder)));
        bottomButton.performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("orderFailed") != null);

        assertNotNull(server.takeRequest("POST", "/orders"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("orderComplete"));
        assertFalse(server.store().ads.get("101").features.contains("AD_BUMP_UP"));
    }

    // A paid order whose booking failed is booked at the next "Place order", without paying again
    @Test
    public void paidOrderWhoseBookingFailedIsBookedAtTheNextTap() throws Exception {
        server.setPaymentsPaid(true);
        server.failNext("features/ad/101", 500);
        FeaturePurchaseActivity activity = reviewOrder();
        Button bottomButton = activity.findViewById(R.id.review_bottom_button);
        bottomButton.performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("orderFailed") != null);
        long paid = payFlowPosts();

        bottomButton.performClick();
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("orderComplete") != null);
        assertEquals(paid, payFlowPosts());
        assertTrue(server.store().ads.get("101").features.contains("AD_BUMP_UP"));
    }

    private static EditText promoCodeDialogText(FeaturePurchaseActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("applyPromoCode");
        return dialog.getDialog().findViewById(R.id.promo_code_edit_text);
    }

    private static void applyPromoCode(FeaturePurchaseActivity activity) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("applyPromoCode");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<FeaturePurchaseActivity> startOrder(PurchasableItemOrder order) {
        Bundle args = new Bundle();
        args.putParcelable("feature_order", order);
        ActivityController<FeaturePurchaseActivity> controller = Robolectric.buildActivity(FeaturePurchaseActivity.class,
                new Intent(AppContext.getContext(), FeaturePurchaseActivity.class).putExtra("args", args)).setup();
        screens.add(controller);
        return controller;
    }

    /** My Ads lists the seller's ads; a row opens the seller VIP at its position, whose sheet offers the bump-up. */
    private MyAdsAdDetailsActivity openSellerVip(String adId) throws Exception {
        return openSellerVip(adId, R.id.repost_with_bump_up);
    }

    /** As openSellerVip(adId), waiting for the sheet's view shownId (the offer, or the tip). */
    private MyAdsAdDetailsActivity openSellerVip(String adId, int shownId) throws Exception {
        MyAdsRepository.getInstance().getAds(true, false);
        TestSupport.waitUntil(() -> MyAdsRepository.getInstance().getAd(adId) != null);
        Bundle args = new Bundle();
        args.putInt("position", MyAdsRepository.getInstance().getCachedAds().indexOf(MyAdsRepository.getInstance().getAd(adId)));
        MyAdsAdDetailsActivity vip = open(
                new Intent(AppContext.getContext(), MyAdsAdDetailsActivity.class).putExtra("args", args));
        vip.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        View offer = vip.findViewById(shownId);
        TestSupport.waitUntil(() -> offer.getVisibility() == View.VISIBLE);
        return vip;
    }

    private static void typeCard(FeaturePurchaseActivity purchase) {
        ((EditText) purchase.findViewById(R.id.card_holders_name)).setText("Thandi Mokoena");
        ((EditText) purchase.findViewById(R.id.card_number)).setText("4111111111111111");
        ((EditText) purchase.findViewById(R.id.expiration_date)).setText("12/29");
        ((EditText) purchase.findViewById(R.id.security_code)).setText("123");
    }

    private long payFlowPosts() {
        return server.requests().stream().filter(r -> "POST".equals(r.method) && (r.path.equals("/") || r.path.isEmpty())).count();
    }

    // J73 + J70: "Repost with bump up" on the seller VIP (priced as the lists price, R15.00) opens
    // the purchase screen with the bump-up. Declined, nothing is reposted; paid through the test's
    // switch, the confirmation shows the confirmation only, is paid once, the ad is reposted, and
    // "My Ads" finishes the order and opens My Ads with the repost confirmation. The first "Place
    // order" comes while payments/supports is unanswered (the stand-in held): the order waits for the
    // payment types and goes out once, with one PayFlow post
    @Test
    public void repostWithBumpUpIsPaidOnceRepostsAndLeadsToMyAds() throws Exception {
        MyAdsAdDetailsActivity vip = openSellerVip("101");
        assertEquals("R15.00", ((TextView) vip.findViewById(R.id.repost_amount)).getText().toString());
        vip.findViewById(R.id.repost_with_bump_up_button).performClick();
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(FeaturePurchaseActivity.class.getName(), next.getComponent().getClassName());
        FeaturePurchaseActivity purchase;
        synchronized (server.store()) {
            purchase = open(next);
            typeCard(purchase);
            purchase.findViewById(R.id.place_order_button).performClick();
            // a second tap meets the screen's blocking progress
            View progress = purchase.findViewById(R.id.progress_bar);
            assertTrue(progress != null && progress.isShown() && progress.isClickable());
        }
        assertEquals("AD_BUMP_UP", purchase.getOrder().getOrderedFeaturesForAd("101").get(0).getName());
        TestSupport.waitUntil(() -> purchase.getSupportFragmentManager().findFragmentByTag("orderFailed") != null);
        assertNotNull(purchase.getSupportFragmentManager().findFragmentByTag("orderFailed"));
        assertEquals(1, server.requests().stream().filter(r -> "POST".equals(r.method) && r.path.equals("/orders")).count());
        assertEquals(1, payFlowPosts());
        assertFalse(server.requests().stream().anyMatch(r -> r.path.contains("ads/repost/101")));

        server.setPaymentsPaid(true);
        purchase.findViewById(R.id.place_order_button).performClick();
        TestSupport.waitUntil(() -> purchase.getSupportFragmentManager().findFragmentByTag("orderComplete") != null);
        DialogFragment complete = (DialogFragment) purchase.getSupportFragmentManager().findFragmentByTag("orderComplete");
        assertNotNull(complete);
        assertNull(complete.getDialog().findViewById(R.id.review_bottom_button));
        assertEquals(purchase.getString(R.string.OrderCompleteMessage),
                ((TextView) complete.getDialog().findViewById(R.id.order_complete_message)).getText().toString());
        assertNotNull(server.takeRequest("PUT", "/users/1001/ads/repost/101"));
        assertTrue(server.store().ads.get("101").features.contains("AD_BUMP_UP"));
        assertEquals(2, payFlowPosts());
        // placing again (what the review controls did) charges nothing more
        purchase.placeOrder(purchase.getOrder());
        TestSupport.waitUntil(() -> false);
        assertEquals(2, payFlowPosts());

        ((AlertDialog) complete.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(purchase::isFinishing);
        assertTrue(purchase.isFinishing());
        Intent myAds = shadowOf(purchase).getNextStartedActivity();
        assertEquals(MyAdsActivity.class.getName(), myAds.getComponent().getClassName());
        assertTrue(myAds.getBundleExtra("args").getBoolean("bump_up_confirmation"));
    }

    // J73 + J66: "Repost without bump up" reposts the ad and takes the seller back to My Ads,
    // whose snackbar offers the bump-up; taking it opens the purchase screen with a repost order
    @Test
    public void repostWithoutBumpUpRepostsAndMyAdsOffersTheBumpUp() throws Exception {
        MyAdsActivity myAds = open(new Intent(AppContext.getContext(), MyAdsActivity.class));
        MyAdsAdDetailsActivity vip = openSellerVip("101");
        vip.findViewById(R.id.repost_without_bump_up_button).performClick();
        assertTrue(vip.isFinishing());
        assertNotNull(server.takeRequest("PUT", "/users/1001/ads/repost/101"));
        TestSupport.waitUntil(() -> myAds.findViewById(R.id.snackbar_action) != null);
        TextView bumpUp = myAds.findViewById(R.id.snackbar_action);
        assertEquals(myAds.getString(R.string.PromoteBumpUp), bumpUp.getText().toString());

        bumpUp.performClick();
        Intent next;
        do {
            next = shadowOf(myAds).getNextStartedActivity();
        } while (next != null && !FeaturePurchaseActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        FeaturePurchaseActivity purchase = open(next);
        assertTrue(purchase.getOrder().isRepost());
        assertEquals("AD_BUMP_UP", purchase.getOrder().getOrderedFeaturesForAd("101").get(0).getName());
    }
}
