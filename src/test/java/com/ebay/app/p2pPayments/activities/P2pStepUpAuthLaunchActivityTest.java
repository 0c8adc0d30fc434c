package com.ebay.app.p2pPayments.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ebay.app.p2pPayments.models.P2pError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class P2pStepUpAuthLaunchActivityTest {

    private static Intent follow(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        P2pStepUpAuthLaunchActivity activity = Robolectric.buildActivity(P2pStepUpAuthLaunchActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    // J82: PayPal's step-up return with result=success opens the success screen; fail carries the error code
    @Test
    public void stepUpResultOpensItsScreen() {
        Intent next = follow("classifieds-app://p2p-pay/step-up-auth?result=success");
        assertEquals(P2pStepUpAuthSuccessActivity.class.getName(), next.getComponent().getClassName());

        next = follow("classifieds-app://p2p-pay/step-up-auth?result=fail&error=DECLINED");
        assertEquals(P2pErrorActivity.class.getName(), next.getComponent().getClassName());
        P2pError error = next.getBundleExtra("args").getParcelable("P2pErrorActivity_P2pRequestError");
        assertEquals("DECLINED", error.getErrorCode());

        next = follow("classifieds-app://p2p-pay/step-up-auth?result=navigationFailed");
        assertEquals(P2pFundingSourceNavigationAbortedActivity.class.getName(), next.getComponent().getClassName());
    }
}
