/*
 * Handles notification taps. It can report an analytics event and dismiss the tapped notification,
 * and processIntent marks the forward as not being a deep link. createIntent only targets this
 * activity; createIntentForActivity also stores the target class name under the "activity" extra.
 */
package com.ebay.app.common.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.utils.AppContext;
import com.ebay.app.myAds.repositories.MyAdsRepository;

/**
 * Entry point for notification intents; forwards users to the activity named in the extras.
 */
public class NotificationMediatorActivity extends ForwardingActivity {

    public static Intent createIntentForActivity(Context context, Class<? extends Activity> activityClass) {

        Intent intent = createIntent(context);
        intent.putExtra("activity", activityClass.getName());
        return intent;
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NotificationMediatorActivity.class);
        return intent;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // The ad is looked up in MyAdsRepository by the "gaMyAd" extra. The event is always
        // attributed to the "PostAdCompletion" screen, with the category taken from
        // "gaEventCategory".
        if (intent.getStringExtra("gaEventName") != null) {
            new AnalyticsTracker()
                    .setAd(MyAdsRepository.getInstance().getAd(intent.getStringExtra("gaMyAd")))
                    .setCategory(intent.getStringExtra("gaEventCategory"))
                    .setScreenName("PostAdCompletion")
                    .sendEvent(intent.getStringExtra("gaEventName"));
        }

        // A missing extra reads as 0, so only ids above zero are cancelled. Intents without
        // "notificationId" leave the notification in place.
        if (intent.getIntExtra("notificationId", 0) > 0) {
            NotificationManager notificationManager = (NotificationManager) AppContext.getContext().getSystemService(
                    Context
                            .NOTIFICATION_SERVICE);
            notificationManager.cancel(intent.getIntExtra("notificationId", 0));
        }
    }

    @Override
    protected void processIntent(Intent intent) {
        intent.putExtra("com.ebay.app.DeepLink", false);
    }

}
