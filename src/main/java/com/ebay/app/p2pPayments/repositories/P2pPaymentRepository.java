package com.ebay.app.p2pPayments.repositories;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.P2pPaymentsService;
import com.ebay.app.messageBox.models.Conversation;
import com.ebay.app.p2pPayments.models.P2pInviteRequest;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.models.P2pPaymentRequest;
import com.ebay.app.p2pPayments.models.raw.CancelInviteRequestBody;
import com.ebay.app.p2pPayments.models.raw.CreatePaymentRequestBody;
import com.ebay.app.p2pPayments.models.raw.ExecutePaymentRequestBody;
import com.ebay.app.p2pPayments.models.raw.SendInviteRequestBody;
import com.ebay.core.interfaces.AppSettingsCoreInterface;
import com.ebay.core.interfaces.ApplicationCoreInterface;
import com.ebay.core.utils.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.android.paypal.com.magnessdk.MagnesSDK;
import retrofit2.HttpException;

/**
 * P2P actions on the payment service: a seller's request for money, a buyer's payment, the
 * cancelling of a request, and a buyer's invite to be paid through PayPal with the invites of
 * conversations. Answers arrive on the main thread.
 */
public class P2pPaymentRepository {
    private static final String TAG = Logger.makeTag(P2pPaymentRepository.class);

    private static P2pPaymentRepository instance;

    private final P2pPaymentsService service;
    private final PaymentRequestRepository paymentRequests;
    private final Map<String, P2pInviteRequest> invites = new HashMap<>();

    P2pPaymentRepository(P2pPaymentsService service, PaymentRequestRepository paymentRequests) {
        this.service = service;
        this.paymentRequests = paymentRequests;
    }

    public static synchronized P2pPaymentRepository getInstance() {
        if (instance == null) {
            instance = new P2pPaymentRepository(ApiService.getInstance().getP2pPaymentsService(),
                    PaymentRequestRepository.getInstance());
        }
        return instance;
    }

    /**
     * PayPal's device-risk token for this device, sent with linking and paying.
     */
    public static String getMagnesToken(ApplicationCoreInterface application) {
        return MagnesSDK.getInstance().collectAndSubmit(application.getApplicationContext()).getPaypalClientMetaDataId();
    }

    /**
     * The payment request last seen with this id, or null.
     */
    public P2pPaymentInterface getPayment(String id) {
        return paymentRequests.getPaymentRequest(id);
    }

    /**
     * The buyer pays the request with the chosen funding option. The answer is the request as the
     * service has it then: fulfilled once PayPal took the payment, else still pending.
     */
    public Single<P2pPaymentInterface> sendPayment(String requestId, String fundingOptionId,
                                                   ApplicationCoreInterface application, AppSettingsCoreInterface settings) {
        ExecutePaymentRequestBody body = new ExecutePaymentRequestBody();
        body.fundingOptionId = fundingOptionId;
        body.magnesToken = getMagnesToken(application);
        return onMain(service.executePaymentRequest(requestId, body)
                .map(raw -> (P2pPaymentInterface) paymentRequests.store(new P2pPaymentRequest(raw))));
    }

    /**
     * The seller asks the buyer of a conversation for the amount, in the invoice's currency.
     */
    public Single<P2pPaymentInterface> requestPayment(String adId, String buyerId, String conversationId,
                                                      String amount, String currencyCode) {
        CreatePaymentRequestBody body = new CreatePaymentRequestBody();
        body.adId = adId;
        body.buyerId = buyerId;
        body.conversationId = conversationId;
        body.amount = amount;
        body.currency = currencyCode;
        return onMain(service.createPaymentRequest(body)
                .map(raw -> (P2pPaymentInterface) paymentRequests.store(new P2pPaymentRequest(raw))));
    }

    /**
     * The seller takes the request back; a failure is only logged.
     */
    public void cancelRequest(String requestId) {
        onMain(service.cancelPaymentRequest(requestId)).subscribe(
                raw -> paymentRequests.store(new P2pPaymentRequest(raw)),
                e -> Logger.log(TAG, "Could not cancel payment request " + requestId + ": " + e));
    }

    private static <T> Single<T> onMain(Single<T> single) {
        return single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void registerConversation(Conversation conversation) {
        paymentRequests.registerConversation(conversation);
    }

    /**
     * The invite of the conversation's buyer for its ad, as the service has it now: none or one.
     */
    public Single<List<P2pInviteRequest>> getInviteRequests(Conversation conversation) {
        String key = conversation.getConversationId();
        return onMain(service.getInviteRequest(conversation.getBuyerId(), conversation.getAdId())
                .map(raw -> Collections.singletonList(keep(key, new P2pInviteRequest(raw))))
                .onErrorResumeNext(e -> e instanceof HttpException && ((HttpException) e).code() == 404
                        ? Single.just(Collections.<P2pInviteRequest>emptyList()) : Single.error(e)));
    }

    public Single<List<P2pInviteRequest>> loadInvites(Conversation conversation) {
        return getInviteRequests(conversation);
    }

    /**
     * The invite last seen in the conversation, or null.
     */
    public synchronized P2pInviteRequest getInviteRequest(Conversation conversation) {
        return invites.get(conversation.getConversationId());
    }

    /**
     * The conversation's buyer asks the seller to be paid through PayPal.
     */
    public Single<P2pInviteRequest> sendInviteRequest(Conversation conversation) {
        SendInviteRequestBody body = new SendInviteRequestBody();
        body.adId = conversation.getAdId();
        body.replierId = conversation.getBuyerId();
        body.conversationId = conversation.getConversationId();
        String key = conversation.getConversationId();
        return onMain(service.sendInviteRequest(body).map(raw -> keep(key, new P2pInviteRequest(raw))));
    }

    /**
     * Takes the conversation's pending invite back; a failure is only logged.
     */
    public void cancelInvite(Conversation conversation) {
        CancelInviteRequestBody body = new CancelInviteRequestBody();
        body.adId = conversation.getAdId();
        body.replierId = conversation.getBuyerId();
        service.cancelInviteRequest(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> { }, e -> Logger.log(TAG, "Could not cancel the invite: " + e));
    }

    private synchronized P2pInviteRequest keep(String conversationId, P2pInviteRequest invite) {
        invites.put(conversationId, invite);
        return invite;
    }
}
