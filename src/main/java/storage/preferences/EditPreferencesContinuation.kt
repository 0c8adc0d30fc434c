/*
 * Wraps DataStore edits with a re-entry guard: a flag stays set for the whole edit, so an edit
 * started from inside another edit's callback fails at once instead of deadlocking.
 */
package storage.preferences

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

internal suspend fun JavaDataStore.edit(transform: (MutablePreferences) -> Unit): Preferences {
    // A null flag counts as not editing.
    if (inEdit.get() == true) {
        throw IllegalStateException(
            """Don't call JavaDataStorage.edit() from within an existing edit() callback.
            |This causes deadlocks, and is generally indicative of a code smell.
            |Instead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. 
        """.trimMargin()
        )
    }

    inEdit.set(true)
    try {
        return delegateDataStore.edit { transform(it) }
    } finally {
        // Runs even if transform or the write throws, so later edits are not rejected.
        inEdit.set(false)
    }
}
