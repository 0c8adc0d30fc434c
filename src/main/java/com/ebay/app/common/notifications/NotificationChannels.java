package com.ebay.app.common.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ebay.app.R;
import com.ebay.app.common.utils.AppContext;

/**
 * The app's notification channels (Android 8 and later): each kind of push is posted on its own.
 */
public class NotificationChannels {
    private static final String P2P_PAYMENTS = "p2p_payments";

    /**
     * The channel of PayPal payment requests and invites; made on first use.
     */
    public String getP2pPaymentsChannelId() {
        create(P2P_PAYMENTS, R.string.P2pChannelName);
        return P2P_PAYMENTS;
    }

    private static void create(String id, int nameResId) {
        Context context = AppContext.getContext();
        if (Build.VERSION.SDK_INT < 26 || context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, context.getString(nameResId),
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
