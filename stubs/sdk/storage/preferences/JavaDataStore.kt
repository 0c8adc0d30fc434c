// Stand-in for the SDK's Java wrapper of androidx DataStore preferences (`storage.preferences.JavaDataStore`):
// the wrapped store and the flag that the edit/read/write extensions in src/main/java/storage/preferences use.
package storage.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class JavaDataStore(internal val delegateDataStore: DataStore<Preferences>) {
    /** True on a thread while its edit() transform runs (a nested edit() there would deadlock). */
    internal val inEdit: ThreadLocal<Boolean> = ThreadLocal.withInitial { false }
}
