package com.ebay.app.p2pPayments.repositories;

import com.ebay.app.common.networking.P2pPaymentsService;

/**
 * The payment requests of conversations: the one {@link PaymentRequestRepository}, under the name
 * the chat header uses.
 */
public class P2pPaymentRequestRepository extends PaymentRequestRepository {

    P2pPaymentRequestRepository(P2pPaymentsService service) {
        super(service);
    }

    public static P2pPaymentRequestRepository getInstance() {
        return (P2pPaymentRequestRepository) instance();
    }
}
