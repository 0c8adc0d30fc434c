/*
 * Stand-in for the OneTrust consent SDK (com.onetrust.cmp:native-sdk is not served here). There
 * is no consent host to fetch the banner set-up from: starting succeeds at once, and no banner is
 * due, as for a user whose consent is already recorded. The listeners are kept and told when the
 * banner would show.
 */
package com.onetrust.otpublishers.headless.Public;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.onetrust.otpublishers.headless.Public.Response.OTResponse;

import java.util.ArrayList;
import java.util.List;

public class OTPublishersHeadlessSDK {
    private final List<OTEventListener> listeners = new ArrayList<>();

    public OTPublishersHeadlessSDK(Context context) {
    }

    public void startSDK(String storageLocation, String domainIdentifier, String languageCode, OTCallback callback) {
        callback.onSuccess(new OTResponse("OneTrust", 200, "consent data ready for " + domainIdentifier));
    }

    public boolean shouldShowBanner() {
        return false;
    }

    public void showBannerUI(FragmentActivity activity) {
        for (OTEventListener listener : new ArrayList<>(listeners)) {
            listener.onShowBanner();
        }
    }

    public void addEventListener(OTEventListener listener) {
        listeners.add(listener);
    }
}
