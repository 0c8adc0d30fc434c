/*
 * Returns every stored preference from the current snapshot, or an empty map.
 */
package storage.preferences

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.first

internal suspend fun JavaDataStore.read(): Map<Preferences.Key<*>, Any> =
    delegateDataStore.data.first()?.asMap() ?: emptyMap()
