/*
 * Stores a long preference. A null value leaves the entry unchanged, but the edit still runs and
 * returns the resulting preferences.
 */
package storage.preferences

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal suspend fun JavaDataStore.writeLong(key: Preferences.Key<Long>, value: Long?): Preferences {
    return delegateDataStore.edit { preferences ->
        if (value != null) {
            preferences[key] = value
        }
    }
}
