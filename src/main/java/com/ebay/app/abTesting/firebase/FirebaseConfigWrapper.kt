/*
 * Resolves configuration values in a fixed order: a locally stored override, then the remote
 * config, then the caller's default. The typed getters record each requested key in a process-wide
 * set, which is also seeded from all remote keys and backs the sorted key listing. A replaying
 * subject passes the flag given to notifyFirebaseLoaded on to listeners.
 */
package com.ebay.app.abTesting.firebase

import com.ebay.app.common.utils.AppContext
import com.ebay.app.common.utils.AppEnvironment
import com.ebay.app.common.utils.DeviceUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.SortedSet

/**
 * Wrapper class for FirebaseRemoteConfig.
 * Returns override values from SharedPreferences if present, otherwise the remote config values.
 */
class FirebaseConfigWrapper(
    private val firebaseRemoteConfig: FirebaseRemoteConfig?
) {
    /**
     * An empty prefix matches every remote key, and the set sits in the companion object, so all
     * instances share it.
     */
    init {
        refreshAppConfigKeys()
    }

    /**
     * Replays its latest value, so a listener attached after notifyFirebaseLoaded still receives
     * it.
     */
    private val onFirebaseLoaded = BehaviorSubject.create<Boolean>()

    private fun refreshAppConfigKeys() {
        firebaseRemoteConfig?.getKeysByPrefix("")?.forEach { appConfigKeys.add(it) }
    }

    fun notifyFirebaseLoaded(isUpdatedWithServer: Boolean) {
        onFirebaseLoaded.onNext(isUpdatedWithServer)
    }

    fun listenForFirebaseConfigLoad(): Observable<Boolean> {
        return onFirebaseLoaded
    }

    fun hasFirebaseLoaded() = onFirebaseLoaded.hasValue()

    fun getAbConfig(key: String): String? {
        // Key sMoveXPromoTest reads ab_android_sMoveXPromoTest, and overrides are not consulted.
        return firebaseRemoteConfig?.getString("$AB_PREFIX$key")
    }

    fun getAbKeysByPrefix(key: String): Set<String>? {
        return firebaseRemoteConfig?.getKeysByPrefix("$AB_PREFIX$key")
    }

    fun getAppConfigKeys(): SortedSet<String> {
        refreshAppConfigKeys()
        // Hides keys containing ab_android, config_android or ios anywhere, so iosFlag is dropped
        // while csvMoveXPromoPlacements stays; the result is alphabetical.
        return appConfigKeys.filterNot { Regex("((ab|config)_(android))|ios").containsMatchIn(it) }.toSortedSet()
    }

    /**
     * Returns the override value if present, otherwise the remote config value
     * if it is not blank, otherwise [default].
     */
    fun getString(key: String, default: String = ""): String {
        updateConfigKeys(key)
        // An override wins even when blank, while a blank remote value falls through to default.
        return getConfigOverride(key)
                ?: firebaseRemoteConfig?.getString(key)?.takeIf { it.isNotBlank() } ?: default
    }

    /**
     * Same as [getString], with escaped new lines replaced by real new lines.
     */
    fun getStringForDisplay(key: String, default: String = "") = getString(key, default).replace("\\n", "\n")

    fun getInt(key: String, default: Int = 0): Int {
        updateConfigKeys(key)
        // An unparsable override such as abc gives default without checking the remote value.
        return getConfigOverride(key)?.let { it.toIntOrNull() ?: default }
                ?: try {
                    // A blank remote value becomes the default text, and a value like 12a fails
                    // parsing and ends at default.
                    getString(key, default.toString()).toInt()
                } catch (e: NumberFormatException) {
                    default
                }
    }

    fun getLong(key: String, default: Long = 0): Long {
        updateConfigKeys(key)
        return getConfigOverride(key)?.let { it.toLongOrNull() ?: default }
                ?: firebaseRemoteConfig?.getLong(key)
                ?: default
    }

    fun getBoolean(key: String, default: Boolean = false): Boolean {
        updateConfigKeys(key)
        return getConfigOverride(key)?.let {
            // Only the exact text true counts, so an override of TRUE or 1 gives false.
            it == "true"
        } ?: firebaseRemoteConfig?.getBoolean(key) ?: default
    }

    fun getStringCsvAsList(key: String, default: String = ""): List<String> = DeviceUtils.convertCsvToList(getString(key, default))

    fun getStringCsvAsSet(key: String, default: String = ""): Set<String> = DeviceUtils.convertCsvToSet(getString(key, default))

    /**
     * Reads the override value for a specific key from SharedPreferences
     */
    private fun getConfigOverride(key: String): String? {
        return AppContext.getContext()
                .getSharedPreferences(AppEnvironment.CONFIG_OVERRIDE_PREF_NAME, 0)
                .getString(key, null)
    }

    /**
     * Reads the override value for a specific variation (ab) key from SharedPreferences
     */
    fun getAbConfigOverride(key: String): String? {
        // Uses a separate preference file from config overrides and looks the key up as given,
        // without AB_PREFIX.
        return AppContext.getContext()
            .getSharedPreferences(AppEnvironment.AB_OVERRIDE_PREF_NAME, 0)
            .getString(key, null)
    }

    private fun updateConfigKeys(key: String) {
        appConfigKeys.add(key)
    }

    companion object {
        val appConfigKeys = hashSetOf<String>()
        const val AB_PREFIX = "ab_android_"
    }
}
