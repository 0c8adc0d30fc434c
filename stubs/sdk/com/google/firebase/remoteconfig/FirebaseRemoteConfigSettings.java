// Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config, not served):
// the builder FirebaseRemoteConfigManager uses with no options set.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
