package app.device

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.longPreferencesKey
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.preferences.JavaDataStore
import storage.preferences.readLong
import storage.preferences.writeLong
import java.io.File

// J105: built SDK helpers (OUT.md §a2): DER bytes for a known input; DataStore wrapper: absent key -> -1.
@RunWith(RobolectricTestRunner::class)
class SdkHelpersTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun derEncodingAndDataStoreWrappers() {
        // SEQUENCE { INTEGER 5, UTF8String "hi", NULL }, worked out by hand
        val der = DerEncoder.encode(listOf(5, "hi", null))
        assertArrayEquals(byteArrayOf(0x30, 0x09, 0x02, 0x01, 0x05, 0x0C, 0x02, 0x68, 0x69, 0x05, 0x00), der)
        // 200-byte string: long-form lengths 81 C8 (string) and 81 CB (sequence)
        val long = DerEncoder.encode(listOf("a".repeat(200)))
        assertEquals(206, long.size)
        assertArrayEquals(byteArrayOf(0x30, 0x81.toByte(), 0xCB.toByte(), 0x0C, 0x81.toByte(), 0xC8.toByte(), 0x61),
            long.copyOfRange(0, 7))

        val store = JavaDataStore(PreferenceDataStoreFactory.create { File(tmp.root, "t.preferences_pb") })
        val key = longPreferencesKey("last_seen")
        runBlocking {
            assertEquals(-1L, store.readLong(key))
            store.writeLong(key, 42L)
            assertEquals(42L, store.readLong(key))
        }
    }
}
