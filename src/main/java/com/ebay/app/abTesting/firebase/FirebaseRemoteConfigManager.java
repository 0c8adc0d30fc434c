package com.ebay.app.abTesting.firebase;

import com.ebay.app.common.startup.AppStartup;
import com.ebay.app.common.utils.AppEnvironment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import io.reactivex.subjects.PublishSubject;

/**
 * Manager to load Firebase remote configuration
 */

public class FirebaseRemoteConfigManager {
  private static FirebaseConfigWrapper sInstance;
  private static boolean sInitialized = false;
  private static FirebaseLoadedCallback sLoadedCallback;
  private static PublishSubject<AppStartup.StartupEvent> publishSubject = PublishSubject.create();
  /**
   * Initialize Firebase and fetch the remote config once.
   *
   * @param callback callback for when Firebase is loaded
   */
  public static void initializeFirebase(FirebaseLoadedCallback callback) {
    // A plain flag guards this, so only the first call's callback is kept and later calls do
    // nothing.
    if (!sInitialized) {
      sInitialized = true;
      sLoadedCallback = callback;

      // wrap the config
      getConfig();

      // The wrapper already exists here, so the completion handlers below find sInstance non-null.
      if (!AppEnvironment.getInstance().isFirebaseDisabled()) {
        // expose firebase accessor using Firebase SDK
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        fetchFirebaseConfig(firebaseRemoteConfig);
      } else {
        // With Firebase disabled, loading is reported as finished at once, without any fetch.
        onFirebaseConfigLoaded();
      }
    }
  }

  /**
   * Wraps the firebase remote configuration; the wrapper gets no Firebase instance when Firebase is disabled.
   *
   * @return FirebaseConfigWrapper
   */
  public static FirebaseConfigWrapper getConfig() {
    if (sInstance == null) {
      if (!AppEnvironment.getInstance().isFirebaseDisabled()) {
        sInstance = new FirebaseConfigWrapper(FirebaseRemoteConfig.getInstance());
      } else {
        sInstance = new FirebaseConfigWrapper(null);
      }
    }
    return sInstance;
  }

  private static void fetchFirebaseConfig(final FirebaseRemoteConfig firebaseRemoteConfig) {
    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
        .build();
    firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        .addOnCompleteListener(task -> {
          if (task.isSuccessful()) {
            // In seconds: values fetched within the last hour are served from the cache rather
            // than fetched again.
            long cacheExpiration = 3600;
            firebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(fetchTask -> {
                  // activate the fetched values to get the latest AB params from remote
                  if (fetchTask.isSuccessful()) {
                    firebaseRemoteConfig.activate()
                        .addOnCompleteListener(activateTask -> onFirebaseConfigLoaded());
                  } else {
                    onFirebaseConfigError();
                  }
                });
          } else {
            onFirebaseConfigError();
          }
        });
  }

  /**
   * Only the wrapper is told of a failure. The loaded callback and the getConfigLoaded stream
   * receive nothing.
   */
  private static void onFirebaseConfigError() {
    if (sInstance != null) {
      sInstance.notifyFirebaseLoaded(false);
    }
  }

  public static io.reactivex.Observable<AppStartup.StartupEvent> getConfigLoaded() {
    return publishSubject;
  }

  private static void onFirebaseConfigLoaded() {
    if (sLoadedCallback != null) {
      sLoadedCallback.onLoaded();
      // Cleared so the callback runs at most once.
      sLoadedCallback = null;
    }
    // Subscribers see one LOADED event and then completion.
    publishSubject.onNext(AppStartup.StartupEvent.LOADED);
    publishSubject.onComplete();

    if (sInstance != null) {
      sInstance.notifyFirebaseLoaded(true);
    }
  }

  private FirebaseRemoteConfigManager() {
    // Nothing to do here
  }

  public interface FirebaseLoadedCallback {
    void onLoaded();
  }
}
