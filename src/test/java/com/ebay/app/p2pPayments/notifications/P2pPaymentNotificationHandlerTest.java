package com.ebay.app.p2pPayments.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.ebay.app.TestSupport;
import com.ebay.app.common.utils.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class P2pPaymentNotificationHandlerTest {

    // J84: a push about a pending request of 20 in the buyer's conversation posts a notification on the P2P channel
    @Test
    public void pendingRequestPostsNotification() throws Exception {
        StandInServer server = TestSupport.startServer();
        try {
            TestSupport.signIn(server, "1002", "pieter@example.com");
            Map<String, Object> request = new HashMap<>();
            request.put("kind", "paymentRequest");
            request.put("id", "pr9");
            request.put("state", "pending");
            request.put("adId", "101");
            request.put("sellerId", "1001");
            request.put("buyerId", "1002");
            request.put("amount", "20");
            request.put("currency", "ZAR");
            server.store().p2p.put("pr9", request);

            Bundle push = new Bundle();
            push.putString("adId", "101");
            push.putString("posterId", "1001");
            push.putString("replierId", "1002");
            push.putString("requestId", "pr9");
            P2pPaymentNotificationHandler.getInstance().handlePush(push);

            NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            TestSupport.waitUntil(() -> shadowOf(manager).getAllNotifications().size() > 0);
            Notification notification = shadowOf(manager).getAllNotifications().get(0);
            assertEquals("p2p_payments", notification.getChannelId());
            assertEquals("The seller asks you to pay R20 with PayPal", shadowOf(notification).getContentText().toString());
        } finally {
            TestSupport.stopServer(server);
        }
    }
}
