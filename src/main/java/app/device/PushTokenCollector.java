/*
 * Collects the push token. Each collection run asks PushTokenProvider to refresh the token, and
 * addParams copies the provider's current token into the caller's map under the Firebase
 * push-token key.
 */
package app.device;

import java.util.Map;

class PushTokenCollector extends CollectorBase {
    public PushTokenCollector(long l) {
        super(l);
    }

    @Override
    public CollectorName collectorName() {
        return CollectorName.COLLECTOR_TYPE_PUSH_TOKEN;
    }

    @Override
    public void onCollect(CollectorContext collectorContext, Map<String, String> map) {
        // The context and the map are not used here; the token reaches a map only through
        // addParams.
        PushTokenProvider.refreshToken();
    }

    @Override
    public void addParams(Map<String, String> map) {
        // A null map is ignored rather than written to.
        if (map == null) {
            return;
        }
        
        map.put(PushKeys.FIREBASE_PUSH_TOKEN.getKey(), PushTokenProvider.getToken());
    }
}
