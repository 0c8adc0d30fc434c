/*
 * Checks that P2pPaymentNotificationHandler turns a payment-request push into a system
 * notification. The server gets a signed-in user with a pending request of 20, the push goes to
 * the singleton handler, and the posted notification is read back from the shadowed
 * NotificationManager.
 */
package com.ebay.app.p2pPayments.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ebay.app.TestSupport;
import com.ebay.app.common.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class P2pPaymentNotificationHandlerTest {

    // J84: a push about a pending request of 20 in the buyer's conversation posts a notification on the P2P channel
    @Test
    public void pendingRequestPostsNotification() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            TestSupport.signIn(server, "1002", "pieter@example.com");
            TestSupport.pendingPaymentRequest(server, "20");

            P2pPaymentNotificationHandler.getInstance().handlePush(TestSupport.paymentRequestPush());

            NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is posted after handlePush returns, so the test polls until at
            // least one exists before reading the first.
            TestSupport.waitUntil(() -> shadowOf(manager).getAllNotifications().size() > 0);
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("p2p_payments", notification.getChannelId());
            // The request's amount "20" appears in the text as R20.
            assertEquals("The seller asks you to pay R20 with PayPal", shadowOf(notification).getContentText().toString());
        } finally {
            TestSupport.stopServer(server);
        }
    }
}
