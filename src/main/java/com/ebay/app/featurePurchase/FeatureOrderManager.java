/*
 * Moves an order through a chain of asynchronous callbacks: placeOrder creates it on the server
 * and calls pay; pay sends the card to PayFlow with the invoice's secure token; reconcile forwards
 * PayFlow's answer to the server; applyFeatures then books each ad's items one request at a time
 * before reporting success. Between calls, placedOrder and placedItems keep the server's order and
 * a signature of its items, so a later pay reuses the order while its items are unchanged, and
 * goes straight to booking once the invoice is PAID. All failures end in onOrderFailed;
 * reviewOrder stands apart and only prices the order.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.featurePurchase.events.PurchaseStartedEvent;
import com.ebay.app.featurePurchase.models.CreditCardPaymentMethod;
import com.ebay.app.featurePurchase.models.PayFlowResponse;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.TaxMapper;
import com.ebay.app.featurePurchase.models.raw.RawApplyPurchasedFeaturesRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeatureBooked;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOption;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderResponse;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderReviewResponse;
import com.ebay.app.featurePurchase.models.raw.RawOrderItem;
import com.ebay.app.featurePurchase.models.raw.RawPaymentMethod;
import com.ebay.app.featurePurchase.models.raw.RawPromotionCode;
import com.ebay.app.featurePurchase.models.raw.RawReconcilePaymentRequest;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.raw.RawBillingAddress;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Places a feature order over CAPI: POST orders, the card to PayFlow with the invoice's secure
 * token, POST payments/reconcile with PayFlow's answer, and, once the server calls the order
 * paid, POST features/ad/{id} for each ad. The server decides whether an order is paid.
 */
public class FeatureOrderManager {

    /** Hears how an order ends, or that it waits for a card. */
    public interface OrderListener {
        /**
         * vendorOrderId is the id of the server's order in placedOrder.
         */
        void onOrderSucceeded(PurchasableItemOrder order, PaymentMethod method, String vendorOrderId);

        /**
         * vendorOrderId is null when creating the order itself failed, and the server's order id
         * for any later failure.
         */
        void onOrderFailed(PurchasableItemOrder order, String vendorOrderId);

        /**
         * Called by pay when the order has no credit card with a number; the placed order is kept,
         * so a later pay continues from there.
         */
        void onPaymentRequired(PurchasableItemOrder order);
    }

    /** Hears the priced review of an order: its total after its promotion codes. */
    public interface ReviewListener {
        /**
         * total is the server's price when the response has one, otherwise the order's own total.
         */
        void onOrderReviewed(PurchasableItemOrder order, BigDecimal total);

        void onReviewFailed(ApiError error);
    }

    private final OrderListener listener;
    /**
     * The latest server response for the order; null until placed, and replaced by reconcile's
     * PAID response. Callbacks after placement read placedOrder.id from it.
     */
    private RawFeatureOrderResponse placedOrder;
    /**
     * The items signature of placedOrder, built by items() when the order was placed.
     */
    private String placedItems;

    public FeatureOrderManager(OrderListener listener) {
        this.listener = listener;
    }

    /** Prices the order (orders/review) and keeps the taxes on it. */
    public void reviewOrder(final PurchasableItemOrder order, final ReviewListener reviewListener) {
        ApiService.getInstance().getCapiService().submitFeatureOrderReview(requestBody(order))
                .enqueue(new ApiCallback<RawFeatureOrderReviewResponse>() {
                    @Override
                    public void onSuccess(RawFeatureOrderReviewResponse result) {
                        // The taxes are stored on the order, so a later requestBody for placement
                        // sends them back; a null response maps null taxes.
                        order.setTaxes(new TaxMapper().mapRawTaxesToTaxes(result == null ? null : result.taxes));
                        reviewListener.onOrderReviewed(order, result != null && result.totalPrice != null && result.totalPrice.amount != null
                                ? new BigDecimal(result.totalPrice.amount) : order.getOrderTotal());
                    }

                    @Override
                    public void onFail(ApiError error) {
                        reviewListener.onReviewFailed(error);
                    }
                });
    }

    /** Creates the order on the server, then pays it with the order's card, if it has one. */
    public void placeOrder(final PurchasableItemOrder order) {
        EventBus.getDefault().post(new PurchaseStartedEvent());
        // Cleared before the request, so a failed placement leaves nothing to reuse and the next
        // pay places the order again.
        placedOrder = null;
        placedItems = items(order);
        ApiService.getInstance().getCapiService().submitFeatureOrder(requestBody(order))
                .enqueue(new ApiCallback<RawFeatureOrderResponse>() {
                    @Override
                    public void onSuccess(RawFeatureOrderResponse result) {
                        placedOrder = result;
                        // placedOrder is set by now, so pay goes on to payment unless the order's
                        // items changed in the meantime.
                        pay(order);
                    }

                    @Override
                    public void onFail(ApiError error) {
                        // No server order exists, hence the null id.
                        listener.onOrderFailed(order, null);
                    }
                });
    }

    /**
     * Pays the placed order with the card now on the order; without one, a card is asked for. An
     * order not placed yet, or whose items changed since, is placed first; a paid one is not paid again.
     */
    public void pay(final PurchasableItemOrder order) {
        // Any change in the booked items gives a new signature, e.g. "12:TOP_AD:7;" becoming
        // "12:TOP_AD:7;12:URGENT:3;", and the order is placed again instead of paying the old one.
        if (placedOrder == null || !items(order).equals(placedItems)) {
            placeOrder(order);
            return;
        }
        // A PAID invoice is not charged again: a pay call after a failed booking step books the
        // features without a new payment.
        if (placedOrder.invoice != null && "PAID".equals(placedOrder.invoice.status)) {
            applyFeatures(order, order.getOrderedAdIds().iterator());
            return;
        }
        if (!(order.getPaymentMethod() instanceof CreditCardPaymentMethod)
                || ((CreditCardPaymentMethod) order.getPaymentMethod()).getCardNumber() == null) {
            listener.onPaymentRequired(order);
            return;
        }
        CreditCardPaymentMethod card = (CreditCardPaymentMethod) order.getPaymentMethod();
        // Spaces are removed before sending, so "1234 5678" becomes "12345678".
        String number = card.getCardNumber().replace(" ", "");
        // Without an invoice, the token id and token are sent as null.
        String tokenId = placedOrder.invoice == null ? null : placedOrder.invoice.secureTokenId;
        String token = placedOrder.invoice == null ? null : placedOrder.invoice.secureToken;
        // The save-card request also sends the name on the card; otherwise both requests carry the
        // same fields.
        Call<Void> call = card.getSaveCard()
                ? ApiService.getInstance().getPayFlowService().sendSaveCreditCardRequest(number, card.getExpirationMonth(),
                card.getExpirationYear(), card.getVerificationCode(), card.getNameOnCard(), tokenId, token)
                : ApiService.getInstance().getPayFlowService().sendCreditCardRequest(number, card.getExpirationMonth(),
                card.getExpirationYear(), card.getVerificationCode(), tokenId, token);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // PayFlow's result comes back in the query string of the Location header, which
                // PayFlowResponse is built from; a missing header or one without "?" counts as
                // failed.
                String location = response.headers().get("Location");
                if (location == null || !location.contains("?")) {
                    listener.onOrderFailed(order, placedOrder.id);
                } else {
                    reconcile(order, new PayFlowResponse(location));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                listener.onOrderFailed(order, placedOrder.id);
            }
        });
    }

    /** Tells the server what PayFlow answered; the server's order status says whether it is paid. */
    private void reconcile(final PurchasableItemOrder order, PayFlowResponse payFlowResponse) {
        // pay reaches this method only with a CreditCardPaymentMethod, so the method is not null
        // here.
        PaymentMethod method = order.getPaymentMethod();
        RawPaymentMethod rawMethod = new RawPaymentMethod(method.getId(), method.getValue(), method.getDescription());
        rawMethod.payFlowResponse = new RawPaymentMethod.RawPayFlowResponse();
        rawMethod.payFlowResponse.result = payFlowResponse.getResult();
        rawMethod.payFlowResponse.pnRef = payFlowResponse.getPnRef();
        rawMethod.payFlowResponse.ppRef = payFlowResponse.getPpRef();
        rawMethod.payFlowResponse.poNum = payFlowResponse.getPoNum();
        rawMethod.payFlowResponse.lastFourCardDigits = payFlowResponse.getAcctNumber();
        rawMethod.payFlowResponse.redirectUrl = payFlowResponse.getRedirectUrl();
        RawReconcilePaymentRequest request = new RawReconcilePaymentRequest();
        // The reconcile request names the order placed earlier; the server decides from it and
        // PayFlow's fields whether the order is paid.
        request.orderId = placedOrder.id;
        request.paymentMethod = rawMethod;
        ApiService.getInstance().getCapiService().submitReconcilePayFlowOrder(request)
                .enqueue(new ApiCallback<RawFeatureOrderResponse>() {
                    @Override
                    public void onSuccess(RawFeatureOrderResponse result) {
                        // Only an invoice status of PAID counts. The response replaces
                        // placedOrder, so the payment id and provider that applyFeatures sends
                        // come from the reconciled order.
                        if (result != null && result.invoice != null && "PAID".equals(result.invoice.status)) {
                            placedOrder = result;
                            applyFeatures(order, order.getOrderedAdIds().iterator());
                        } else {
                            listener.onOrderFailed(order, placedOrder.id);
                        }
                    }

                    @Override
                    public void onFail(ApiError error) {
                        listener.onOrderFailed(order, placedOrder.id);
                    }
                });
    }

    /** Books the paid features on each ad of the order, one after the other. */
    private void applyFeatures(final PurchasableItemOrder order, final Iterator<String> adIds) {
        // Recursion ends when no ad is left; an order with no ads succeeds at once.
        if (!adIds.hasNext()) {
            listener.onOrderSucceeded(order, order.getPaymentMethod(), placedOrder.id);
            return;
        }
        // The same iterator is handed on to each callback, so each success continues with the next
        // ad.
        String adId = adIds.next();
        RawApplyPurchasedFeaturesRequestBody body = new RawApplyPurchasedFeaturesRequestBody();
        body.featuresBooked = new ArrayList<>();
        // These are the same items, in the same order, that requestBody sent when the order was
        // placed.
        for (PurchasableItem feature : booked(order, adId)) {
            RawFeatureBooked booked = new RawFeatureBooked();
            booked.name = feature.getName();
            booked.group = feature.getFeatureGroup();
            booked.featureOption = option(feature);
            body.featuresBooked.add(booked);
        }
        // Both authorization fields are null when the server order carries no payment.
        body.paymentAuthorization = new RawApplyPurchasedFeaturesRequestBody.PaymentAuthorization(
                placedOrder.payment == null ? null : placedOrder.payment.id,
                placedOrder.payment == null ? null : placedOrder.payment.provider);
        ApiService.getInstance().getCapiService().applyPurchasedFeatures(adId, body).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The next ad is booked only after this one succeeds; the first failure stops the
                // chain and leaves the remaining ads unbooked.
                applyFeatures(order, adIds);
            }

            @Override
            public void onFail(ApiError error) {
                listener.onOrderFailed(order, placedOrder.id);
            }
        });
    }

    /**
     * Shared by review and placement; each booked item of each ad becomes its own RawOrderItem of
     * type AD with item type FEATURE.
     */
    static RawFeatureOrderRequestBody requestBody(PurchasableItemOrder order) {
        RawFeatureOrderRequestBody body = new RawFeatureOrderRequestBody();
        body.sellingPoint = order.getSellingPoint().name();
        body.orderItems = new ArrayList<>();
        for (String adId : order.getOrderedAdIds()) {
            for (PurchasableItem feature : booked(order, adId)) {
                RawOrderItem.FeatureBooked booked = new RawOrderItem.FeatureBooked();
                booked.name = feature.getName();
                booked.group = feature.getFeatureGroup();
                booked.featureOption = option(feature);
                body.orderItems.add(new RawOrderItem("AD", adId, "FEATURE", booked));
            }
        }
        PaymentMethod method = order.getPaymentMethod();
        if (method != null) {
            body.paymentMethod = new RawPaymentMethod(method.getId(), method.getValue(), method.getDescription());
        }
        BillingAddress address = order.getBillingAddress();
        if (address != null) {
            body.billingAddress = new RawBillingAddress(address.getStreet(), address.getAdditionalDeliveryInfo(),
                    address.getCity(), address.getState(), address.getZipCode(), address.getCountry());
        }
        // The list is always sent, empty when there is no code and holding at most one code.
        body.promotionCodes = new ArrayList<>();
        if (order.getPromotionCode() != null) {
            body.promotionCodes.add(new RawPromotionCode(order.getPromotionCode()));
        }
        // These are the taxes that reviewOrder stored on the order.
        body.taxes = new TaxMapper().mapTaxesToRawTaxes(order.getTaxes());
        return body;
    }

    /**
     * The signature has one "adId:name:optionId;" entry per booked item, in iteration order; ad 12
     * with listing type BASIC option 3 and feature TOP option 7 gives "12:BASIC:3;12:TOP:7;".
     */
    private static String items(PurchasableItemOrder order) {
        StringBuilder items = new StringBuilder();
        for (String adId : order.getOrderedAdIds()) {
            for (PurchasableItem feature : booked(order, adId)) {
                items.append(adId).append(':').append(feature.getName()).append(':').append(feature.getOptionId()).append(';');
            }
        }
        return items.toString();
    }

    /** What the order books on an ad: its listing type (a payable ad's listing fee), then its features. */
    private static List<PurchasableItem> booked(PurchasableItemOrder order, String adId) {
        // The listing type comes first and then the features, so the item order, and with it the
        // signature, stays the same for an unchanged order.
        List<PurchasableItem> items = new ArrayList<>();
        if (order.getOrderedListingTypeForAd(adId) != null) {
            items.add(order.getOrderedListingTypeForAd(adId));
        }
        items.addAll(order.getOrderedFeaturesForAd(adId));
        return items;
    }

    private static RawFeatureOption option(PurchasableItem feature) {
        // Only the option id is sent for an option.
        RawFeatureOption option = new RawFeatureOption();
        option.id = feature.getOptionId();
        return option;
    }
}
