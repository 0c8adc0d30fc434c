package com.ebay.app.common.networking;

import com.ebay.app.p2pPayments.models.raw.CancelInviteRequestBody;
import com.ebay.app.p2pPayments.models.raw.CreatePaymentRequestBody;
import com.ebay.app.p2pPayments.models.raw.ExecutePaymentRequestBody;
import com.ebay.app.p2pPayments.models.raw.FundingOptions;
import com.ebay.app.p2pPayments.models.raw.InviteRequest;
import com.ebay.app.p2pPayments.models.raw.PayPalLinkingUrl;
import com.ebay.app.p2pPayments.models.raw.PaymentRequest;
import com.ebay.app.p2pPayments.models.raw.PaymentRequestList;
import com.ebay.app.p2pPayments.models.raw.SendInviteRequestBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface P2pPaymentsService {
    /**
     * Send an invite request
     *
     * @param request The invite to be sent.
     * @return The invite request.
     */
    @POST("p2pPay/paypal/invite")
    io.reactivex.Single<InviteRequest> sendInviteRequest(@Body SendInviteRequestBody request);

    /**
     * Retrieve invite request
     *
     * @param replierId The replier's id.
     * @param adId The seller's ad id.
     * @return InviteRequest.
     */
    @GET("p2pPay/paypal/invite")
    io.reactivex.Single<InviteRequest> getInviteRequest(@Query("replierId") String replierId,
                                      @Query("adId") String adId);

    /**
     * Cancel an invite
     *
     * @param cancelRequestBody Request body of the cancellation
     */
    @POST("p2pPay/paypal/invite/actions/cancel")
    io.reactivex.Completable cancelInviteRequest(@Body CancelInviteRequestBody cancelRequestBody);

    /**
     * Get the PayPal linking URL.
     *
     * @param magnesToken The magnes token.
     * @return PayPal linking Url.
     */
    @GET("p2pPay/paypal/linkUrl")
    io.reactivex.Single<PayPalLinkingUrl> getP2pPayPalLinkingUrl(@Query("magnesToken") String magnesToken);

    /**
     * Get the funding options for a payment request.
     *
     * @param requestId The request ID.
     * @param magnesToken The magnes token.
     * @return FundingOptions.
     */
    @GET("p2pPay/paypal/fundingOptions/{requestId}")
    io.reactivex.Single<FundingOptions> getP2pFundingOptions(@Path("requestId") String requestId, @Query("magnesToken") String magnesToken);

    /**
     *  Makea payment request to PayPal
     *
     * @param paymentRequestBody The payment Request Body.
     * @return Payment Request.
     */
    @POST("p2pPay/paypal/paymentRequest")
    io.reactivex.Single<PaymentRequest> createPaymentRequest(@Body CreatePaymentRequestBody paymentRequestBody);

    /**
     *  Execute a purchase payment request to PayPal
     *
     * @param requestId The request ID.
     * @param executePaymentRequestBody The execution request body.
     * @return Payment Request.
     */
    @POST("p2pPay/paypal/paymentRequest/{requestId}/actions/execute")
    io.reactivex.Single<PaymentRequest> executePaymentRequest(@Path("requestId") String requestId, @Body ExecutePaymentRequestBody executePaymentRequestBody);

    /**
     *  Cancel an existing payment.
     *
     * @param requestId The request ID.
     * @return Payment Request.
     */
    @POST("p2pPay/paypal/paymentRequest/{requestId}/actions/cancel")
    io.reactivex.Single<PaymentRequest> cancelPaymentRequest(@Path("requestId") String requestId);

    /**
     *  List all payment requests in PayPal.
     *
     * @param options the fields that need to use for filter. Insert these data as part of the url.
     * @return The list of payment requests.
     */
    @GET("p2pPay/paypal/paymentRequests")
    io.reactivex.Single<PaymentRequestList> getPaymentRequests(@QueryMap Map<String, String> options);

    /**
     *  Get a payment request in PayPal.
     *
     * @param requestId The request ID.
     * @return Payment Request.
     */
    @GET("p2pPay/paypal/paymentRequest/{requestId}")
    io.reactivex.Single<PaymentRequest> getPaymentRequest(@Path("requestId") String requestId);

}
