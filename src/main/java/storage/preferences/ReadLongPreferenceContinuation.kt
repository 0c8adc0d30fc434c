/*
 * Reads one long preference from the current data snapshot and returns -1 when the key is absent.
 */
package storage.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first

internal suspend fun JavaDataStore.readLong(key: Preferences.Key<Long>): Long {
    return delegateDataStore.data.first()?.get(key) ?: -1
}
