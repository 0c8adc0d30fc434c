package com.ebay.app.p2pPayments.repositories;

import com.ebay.app.common.data.ApiService;
import com.ebay.app.common.networking.P2pPaymentsService;
import com.ebay.app.p2pPayments.models.P2pPaymentRequest;

import com.ebay.app.messageBox.models.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The payment requests the app has seen, by id, as the P2P service last gave them.
 */
public class PaymentRequestRepository {

    private static PaymentRequestRepository instance;

    protected final P2pPaymentsService service;
    private final Map<String, P2pPaymentRequest> requests = new HashMap<>();
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();

    PaymentRequestRepository(P2pPaymentsService service) {
        this.service = service;
    }

    public static synchronized PaymentRequestRepository getInstance() {
        return P2pPaymentRequestRepository.getInstance();
    }

    static synchronized PaymentRequestRepository instance() {
        if (instance == null) {
            instance = new P2pPaymentRequestRepository(ApiService.getInstance().getP2pPaymentsService());
        }
        return instance;
    }

    /**
     * The request last seen with this id, or null.
     */
    public synchronized P2pPaymentRequest getPaymentRequest(String id) {
        return id == null ? null : requests.get(id);
    }

    synchronized P2pPaymentRequest store(P2pPaymentRequest request) {
        requests.put(request.getId(), request);
        return request;
    }

    /**
     * Keeps the conversation whose requests are being followed (the chat or a push names it).
     */
    public synchronized void registerConversation(Conversation conversation) {
        conversations.put(conversation.getConversationId(), conversation);
    }

    /**
     * The requests of the conversation's ad to its buyer, oldest first, as the service has them
     * now (answer on the main thread); each is kept.
     */
    public Single<List<P2pPaymentRequest>> getPaymentRequests(Conversation conversation) {
        Map<String, String> query = new HashMap<>();
        query.put("adId", conversation.getAdId());
        query.put("buyerId", conversation.getBuyerId());
        return service.getPaymentRequests(query)
                .map(raw -> {
                    List<P2pPaymentRequest> list = new ArrayList<>();
                    if (raw.paymentRequests != null) {
                        for (com.ebay.app.p2pPayments.models.raw.PaymentRequest r : raw.paymentRequests) {
                            list.add(store(new P2pPaymentRequest(r)));
                        }
                    }
                    return list;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<List<P2pPaymentRequest>> loadPaymentRequests(Conversation conversation) {
        return getPaymentRequests(conversation);
    }

    /**
     * Fetches the request from the service (answer on the main thread) and keeps it.
     */
    public Single<P2pPaymentRequest> loadPaymentRequest(String id) {
        return service.getPaymentRequest(id)
                .map(raw -> store(new P2pPaymentRequest(raw)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
