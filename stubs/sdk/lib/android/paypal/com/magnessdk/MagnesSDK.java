// Stand-in for PayPal's Magnes device-risk SDK (lib.android.paypal.com.magnessdk), which no registry
// serves. The app hands its client metadata id to the P2P service as `magnesToken`; the stand-in
// collects no device data and gives a fresh random id for each collection.
package lib.android.paypal.com.magnessdk;

import android.content.Context;

import java.util.UUID;

public final class MagnesSDK {
    private static final MagnesSDK INSTANCE = new MagnesSDK();

    private MagnesSDK() {
    }

    public static MagnesSDK getInstance() {
        return INSTANCE;
    }

    public MagnesResult collectAndSubmit(Context context) {
        return new MagnesResult(UUID.randomUUID().toString().replace("-", ""));
    }
}
