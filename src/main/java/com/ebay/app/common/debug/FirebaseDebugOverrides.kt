/*
 * Keeps debug string overrides of remote config values in one private preferences file, opened
 * from the app context on each call, so getters see what setters wrote without any state held
 * here.
 */
package com.ebay.app.common.debug

import android.content.Context
import android.content.SharedPreferences
import com.ebay.app.common.utils.AppContext
import com.ebay.app.common.utils.AppEnvironment

/**
 * Debug overrides of remote config values, kept in the preferences FirebaseConfigWrapper reads them
 * from (AppEnvironment.CONFIG_OVERRIDE_PREF_NAME).
 */
object FirebaseDebugOverrides {
    private fun configOverrides(): SharedPreferences =
        AppContext.getContext().getSharedPreferences(AppEnvironment.CONFIG_OVERRIDE_PREF_NAME, Context.MODE_PRIVATE)

    fun getConfigOverride(key: String): String? = configOverrides().getString(key, null)

    fun setConfigOverride(key: String, value: String) {
        // apply() writes to disk in the background, but the new value is readable at once.
        configOverrides().edit().putString(key, value).apply()
    }

    fun removeConfigOverride(key: String) {
        configOverrides().edit().remove(key).apply()
    }
}
