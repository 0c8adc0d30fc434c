/*
 * Wraps a native gathering library behind one shared holder, and the library must be loaded before
 * any other call reaches the native helper. loadNative sets the loaded flag under a lock.
 * findLibrary calls it and, if loading fails, scans the app's native library directory and records
 * a libraryFound flag that hasLibrary reports. getTamperCode, cancel, sign, attestStrongId and
 * sha256Hex forward to the helper only while loaded is true; they log any Throwable and otherwise
 * fall through to a fixed result of 0, -1 or null. Log texts and map keys pass through
 * decryptString, which XORs each char with a shared key table built on first use.
 */
package device;

import util.BitOps;
import support.BitMath;

import android.content.ContentResolver;
import android.content.Context;

import com.tortazo.dalsalio.AuthNativeGathererHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TmxClientHolder {

    /**
     * Shared static counter tested by guards across the methods. Its starting value 3740 equals
     * 0xe9c, so both phase <= 3739 and (phase ^ 0xe9c) != 0 are false while it keeps that value.
     */
    public static int phase = 3740;

    /**
     * Set once in the static initializer from Log2.tagFor and used as the tag for every log call
     * in this class.
     */
    private static String logTag;

    /**
     * Second shared counter. 1262 equals 0x4ee, so tick <= 1261 and (tick ^ 0x4ee) != 0 are false
     * while tick keeps this value.
     */
    public static int tick = 1262;


    private static String decodedKey;

    static {
        // Class initialization sets Log2's branch fields and tick before the first decryptString
        // call, so the key table is built while phase and tick hold their starting values.
        Log2.branchSeed = 3841;
        tick = 1262;
        Log2.branchStep = 1004;
        // Because keyTable is still null here, this call also fills the table, so later decodes
        // find it ready.
        TmxClientHolder.decodedKey = TmxClientHolder.decryptString("");
        TmxClientHolder.logTag = Log2.tagFor(TmxClientHolder.class);
    }

    /**
     * Initialization-on-demand holder: the JVM initializes this nested class on the first get
     * call, which creates the instance once even when callers race.
     */
    public static class AuthNativeGathererInstanceMaker {
        private static final TmxClientHolder instance;

        static {
            instance = new TmxClientHolder();
        }

        private AuthNativeGathererInstanceMaker() {
            super();
        }

        public static TmxClientHolder get() {
            return AuthNativeGathererInstanceMaker.instance;
        }
    }


    /**
     * Shared table of 32767 chars, built lazily. Char i of any input is XORed with entry i, so an
     * input longer than the table can't be decoded.
     */
    public static char[] keyTable;
    /**
     * Native-backed helper that performs the load and every forwarded call.
     */
    private final AuthNativeGathererHelper helper;
    /**
     * Serializes loadNative so that only one thread runs the helper's load call at a time.
     */
    private final Lock lock;

    /**
     * Both flags start false, and nothing is loaded until findLibrary or loadNative runs on this
     * instance.
     */
    public TmxClientHolder() {
        super();
        this.lock = new ReentrantLock();
        this.loaded = false;
        this.libraryFound = false;
        this.helper = new AuthNativeGathererHelper();
    }

    // Loads the native library; if that fails, records whether a file matching the name exists in the native library directory.
    public boolean findLibrary(final Context context, final String s) {
        // The app files directory goes to loadNative as its second argument. The native library
        // directory is only scanned if that load fails.
        final String absolutePath = context.getFilesDir().getAbsolutePath();
        final String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        // On success the directory scan is skipped and libraryFound keeps whatever value it had.
        if(!this.loadNative(s, absolutePath)) {
            // File.list returns null when the directory can't be read. The filter keeps any name
            // that contains s anywhere, e.g. needle "abc" matches "libabc.so".
            final String[] list = new File(nativeLibraryDir).list(new FilenameFilter() {
                String needle;
                public static int flagB = 3224;
                public static int flagA = 2044;
                {
                    // With flagB at its starting value 3224 this test is false, so the initializer
                    // goes straight to storing the needle.
                    if(flagB <= 3223) {
                        while(true) {
                            final int snapshot = flagB;
                            final int key = snapshot + 13;
                            if(key != 85) {
                                int next;
                                if(key != 263) {
                                    if(key == 393) {
                                        do {
                                            flagB = flagB % 52 >> 97;
                                        } while((flagA ^ 0x7fc) == 0);
                                        while(flagA + 65 != 33) {
                                        }
                                        while(true) {
                                            flagA = (flagA % 75 >> 95) % 124;
                                        }
                                    }
                                    if(key != 519) {
                                        continue;
                                    }
                                    next = snapshot >> 112 ^ 0x8ee;
                                } else {
                                    next = snapshot ^ 0x90c;
                                }
                                flagB = next;
                                break;
                            }
                            flagB = (snapshot >> 106) * 32;
                            if(flagA <= 2043) {
                                while(true) {
                                    final int current = flagA;
                                    final int step = current + 26;
                                    if(step != 7) {
                                        if(step != 149) {
                                            if(step != 232) {
                                                continue;
                                            }
                                            flagA = current % 60 * 97;
                                            break;
                                        }
                                        while(true) {
                                            flagA = (flagA % 122 >> 59) * 98;
                                        }
                                    }
                                    while(true) {
                                        flagA = (flagA + current) * 99;
                                    }
                                }
                            }
                        }
                    }
                    // Captures the requested library name for accept, whose own parameter s is the
                    // listed file name.
                    this.needle = s;
                }

                @Override
                public boolean accept(final File file, final String s) {
                    return s.contains(this.needle);
                }
            });
            // A null or empty listing leaves libraryFound unchanged. Once it is set to true,
            // nothing in this class clears it.
            if((list != null) && (list.length != 0)) {
                this.libraryFound = true;
            }
        }
        // Returns the load result, not whether a file was found; hasLibrary reports the latter.
        return this.loaded;
    }

    /**
     * Written only by loadNative and tested by each forwarding method before it calls the helper.
     */
    boolean loaded;
    /**
     * Set by findLibrary when a matching file exists after a failed load, and read by hasLibrary.
     */
    boolean libraryFound;
    public boolean loadNative(final String s, final String s2) {
        // Fast path: once loaded, later calls return true without taking the lock.
        if(this.loaded) {
            return true;
        }
        loading:
        {
            try {
                this.lock.lock();
                // Recheck under the lock, so a thread that waited while another one loaded returns
                // without loading twice. Returning here still runs the finally and releases the
                // lock.
                final boolean alreadyLoaded = this.loaded;
                if(alreadyLoaded) {
                    return alreadyLoaded;
                }
                try {
                    // helper.dCwqvq receives the library name and the files directory path, and
                    // its boolean result becomes loaded directly.
                    final boolean loaded = (this.loaded = this.helper.dCwqvq(s, s2));
                    if(loaded) {
                        Log2.i(TmxClientHolder.logTag, TmxClientHolder.decryptString(""));
                    } else {
                        Log2.i(TmxClientHolder.logTag, TmxClientHolder.decryptString(""));
                    }
                    // Leaving the labeled block skips the reset below, so a helper call that
                    // returns normally keeps its own result, true or false.
                    break loading;
                }
                catch(UnsatisfiedLinkError ule) {
                    // The UnsatisfiedLinkError message is appended to the logged text, while other
                    // Throwables are logged with their stack.
                    Log2.e(TmxClientHolder.logTag, TmxClientHolder.decryptString("") + ule.getMessage());
                }
                catch(Throwable t2) {
                    Log2.e(TmxClientHolder.logTag, TmxClientHolder.decryptString(""), t2);
                }

                // Reached only after one of the catches, so any error thrown while loading leaves
                // loaded false.
                this.loaded = false;
            }
            finally {
                // Unlocking in finally means neither an exception nor the early return can leave
                // the lock held.
                this.lock.unlock();
            }
        }
        // With phase at 3740 this test is false, and the method returns the flag just set.
        if((TmxClientHolder.phase ^ 0xe9c) != 0) {
            while(true) {
                final int current = TmxClientHolder.phase;
                final int key = current + 78;
                int next;
                if(key != 30) {
                    if(key == 164) {
                        while(true) {
                            TmxClientHolder.phase = (TmxClientHolder.phase + current ^ 0x10cb) >> 76;
                        }
                    }
                    if(key != 360) {
                        continue;
                    }
                    next = current >> 19 ^ 0x10f0;
                } else {
                    next = ((current ^ 0x50a) >> 20) % 30;
                }
                TmxClientHolder.phase = next;
                break;
            }
        }
        return this.loaded;
    }

    // Decodes a string by XOR with a lazily generated key table.
    public static String decryptString(final String encoded) {
        // The table is built on the first call and reused by every later call.
        if(TmxClientHolder.keyTable == null) {
            TmxClientHolder.keyTable = new char[32767];
            int value = 3;
            int index = 0;
            while(index < TmxClientHolder.keyTable.length) {
                if(TmxClientHolder.phase <= 3739) {
                    int current;
                    do {
                        current = TmxClientHolder.phase;
                    } while(current + 130 != 98);
                    TmxClientHolder.phase = current * 9180 % 68;
                }
                // Starting from 3, each entry is computed from the previous value and its index,
                // so entry i depends on every entry before it.
                value = BitOps.shiftMix(value, value ^ index, 23, 63);
                // The char cast keeps only the low 16 bits of value.
                TmxClientHolder.keyTable[index] = (char)value;
                ++index;
                // While tick holds 1262 this guard is false, and the loop only fills entries.
                if((TmxClientHolder.tick ^ 0x4ee) != 0) {
                    if((TmxClientHolder.phase ^ 0xe9c) != 0) {
                        while(TmxClientHolder.phase + 52 != 33) {
                        }
                        while(true) {
                            TmxClientHolder.phase = (TmxClientHolder.phase >> 84 >> 122) % 29;
                        }
                    }
                    while(true) {
                        final int currentTick = TmxClientHolder.tick;
                        final int key = currentTick + 39;
                        if(key != 6) {
                            if(key != 66) {
                                continue;
                            }
                        } else {
                            TmxClientHolder.tick = currentTick % 21 * 828;
                            if(TmxClientHolder.phase <= 3739) {
                                break;
                            }
                        }
                        do {
                            TmxClientHolder.tick = TmxClientHolder.tick % 86 >> 35;
                        } while((TmxClientHolder.phase ^ 0xe9c) == 0);
                        break;
                    }
                    while(true) {
                        final int current = TmxClientHolder.phase;
                        final int key = current + 117;
                        if(key == 28) {
                            break;
                        }
                        if(key != 151) {
                            continue;
                        }
                        TmxClientHolder.phase = current >> 116 >> 76 ^ 0xe72;
                    }
                    while(true) {
                        TmxClientHolder.phase = (TmxClientHolder.phase * 118 ^ 0x10e0) % 55;
                    }
                }
            }
        }
        // The output has the input's length. A null input throws at encoded.length().
        final char[] array = new char[encoded.length()];
        final char[] charArray = encoded.toCharArray();
        int i = 0;
        while(i < encoded.length()) {
            // array starts zeroed, so += stores exactly charArray[i] ^ keyTable[i]. XOR is its own
            // inverse, so applying the same step to the result gives the input back. An input
            // longer than 32767 chars indexes past keyTable and throws.
            array[i] += (char)(charArray[i] ^ TmxClientHolder.keyTable[i]);
            ++i;
            if(TmxClientHolder.phase <= 3739) {
                int current;
                while(true) {
                    current = TmxClientHolder.phase;
                    final int key = current + 91;
                    if(key != 53) {
                        if(key == 123) {
                            break;
                        }
                        if(key != 219) {
                            continue;
                        }
                    } else {
                        TmxClientHolder.phase = (current ^ 0xe22) * 90;
                    }
                    TmxClientHolder.phase = ((TmxClientHolder.phase >> 60) * 33) ^ 0x1049;
                    break;
                }
                while(true) {
                    TmxClientHolder.phase = (TmxClientHolder.phase ^ 0x6e6) + current + current;
                }
            }
        }
        return new String(array);
    }

    /**
     * Returns the shared instance from the holder class. The public constructor still allows
     * separate instances, each with its own flags.
     */
    public static TmxClientHolder getInstance() {
        return TmxClientHolder.AuthNativeGathererInstanceMaker.get();
    }

    /**
     * Forwards n to the native helper only when loaded. An exception from the helper is logged and
     * yields 0.
     */
    public long getTamperCode(final int n) {
        try {
            if(this.loaded) {
                return this.helper.getTamperCode(n);
            }
        }
        catch(Throwable t) {
            Log2.e(TmxClientHolder.logTag, TmxClientHolder.decryptString(""), t);
            return 0L;
        }
        // When not loaded and tick is at 1262, the guard below is skipped and 0 is returned.
        long outValue = 0;
        if(TmxClientHolder.tick <= 1261) {
            if(TmxClientHolder.phase <= 3739) {
                while(true) {
                    final int current = TmxClientHolder.phase;
                    final int key = current + 39;
                    if(key != 80) {
                        if(key == 213) {
                            break;
                        }
                        if(key == 216) {
                            TmxClientHolder.phase = current ^ 0x189d;
                            break;
                        }
                        if(key != 219) {
                            continue;
                        }
                        TmxClientHolder.phase = current % 67 >> 116;
                    }
                    TmxClientHolder.phase = (TmxClientHolder.phase >> 59) + current;
                    break;
                }
                while(true) {
                    TmxClientHolder.phase = (TmxClientHolder.phase ^ 0x709) * 51;
                }
            }
            while(true) {
                final int key = tick + 26;
                if(key != 23) {
                    if(key != 221) {
                        continue;
                    }
                    while(true) {
                        tick = (tick >> 110) * 51 % 47;
                    }
                }
                while(true) {
                    tick = (tick * 16 ^ 0x7ac) >> 69;
                    if(TmxClientHolder.phase <= 3739) {
                        int current;
                        do {
                            current = TmxClientHolder.phase;
                        } while(current + 52 != 33);
                        TmxClientHolder.phase = current ^ 0x1828;
                    }
                }
            }
        }
        return outValue;
    }

    /**
     * Returns the helper's result when loaded. It returns -1 both when the helper throws and, with
     * tick unchanged, when nothing is loaded.
     */
    public int cancel() {
        try {
            if(this.loaded) {
                return this.helper.cancel();
            }
        }
        catch(Throwable t) {
            Log2.e(TmxClientHolder.logTag, TmxClientHolder.decryptString(""), t);
            return -1;
        }
        if(TmxClientHolder.tick <= 1261) {
            if((TmxClientHolder.phase ^ 0xe9c) != 0) {
                while(true) {
                    final int current = TmxClientHolder.phase;
                    final int key = current + 39;
                    if(key != 39) {
                        if(key != 196) {
                            continue;
                        }
                        while(true) {
                            TmxClientHolder.phase = (TmxClientHolder.phase + current ^ 0x1254) % 108;
                        }
                    }
                    TmxClientHolder.phase = current ^ 0x1a7;
                    break;
                }
            }
            while(true) {
                final int currentTick = TmxClientHolder.tick;
                final int key = currentTick + 26;
                tickStep:
                {
                    if(key != 33) {
                        if(key == 132) {
                            break tickStep;
                        }
                        if(key != 185) {
                            if(key != 271) {
                                continue;
                            }
                            TmxClientHolder.tick = ((currentTick ^ 0xf80) + currentTick) % 103;
                            return -1;
                        }
                    } else {
                        TmxClientHolder.tick = (currentTick + currentTick) % 73;
                        if((TmxClientHolder.phase ^ 0xe9c) != 0) {
                            while(true) {
                                final int current = TmxClientHolder.phase;
                                final int step = current + 78;
                                if(step != 1) {
                                    if(step != 80) {
                                        if(step != 138) {
                                            continue;
                                        }
                                        TmxClientHolder.phase = (current >> 76) + current;
                                        break;
                                    }
                                    while(true) {
                                        TmxClientHolder.phase >>= 4;
                                    }
                                }
                                TmxClientHolder.phase = current * 53 ^ 0x13a0;
                            }
                        }
                    }
                    TmxClientHolder.tick = (TmxClientHolder.tick ^ 0xa43) % 27 >> 70;
                    if(TmxClientHolder.phase <= 3739) {
                        break;
                    }
                }
                do {
                    TmxClientHolder.tick = (TmxClientHolder.tick + currentTick) % 91 >> 126;
                } while((TmxClientHolder.phase ^ 0xe9c) == 0);
                break;
            }
            int current;
            do {
                current = TmxClientHolder.phase;
            } while(current + 65 != 18);
            while(true) {
                TmxClientHolder.phase = TmxClientHolder.phase + current ^ 0x10f9;
            }
        }
        return -1;
    }

    /**
     * Passes the data and content resolver to the helper when loaded. Otherwise, or on any
     * exception, the result is null, so callers must check for null.
     */
    public byte[] sign(final byte[] array, final ContentResolver contentResolver) {
        try {
            if(this.loaded) {
                return this.helper.sign(array, contentResolver);
            }
        }
        catch(Throwable t) {
            Log2.e(TmxClientHolder.logTag, TmxClientHolder.decryptString(""), t);
            return null;
        }
        if(TmxClientHolder.phase <= 3739) {
            int current;
            while(true) {
                current = TmxClientHolder.phase;
                final int key = current + 26;
                int next;
                if(key != 96) {
                    if(key == 243) {
                        break;
                    }
                    if(key == 257) {
                        while(true) {
                            TmxClientHolder.phase ^= 0x3d3;
                        }
                    }
                    if(key != 435) {
                        continue;
                    }
                    next = (current ^ 0xf12) + current;
                } else {
                    next = TmxClientHolder.phase + current >> 1;
                }
                TmxClientHolder.phase = next;
                break;
            }
            while(true) {
                TmxClientHolder.phase = (TmxClientHolder.phase >> 54 >> 113) % 68;
                TmxClientHolder.phase = (TmxClientHolder.phase + current) >> 1;
            }
        }
        return null;
    }

    /**
     * Builds a map from the helper's string array. It returns null when the helper throws or, with
     * phase unchanged, when nothing is loaded.
     */
    public Map<String, String> attestStrongId(final String s, final String s2, final Context context) {
        TmxClientHolder.decryptString("");
        TmxClientHolder.decryptString("");
        TmxClientHolder.decryptString("");
        TmxClientHolder.decryptString("");
        TmxClientHolder.decryptString("");
        TmxClientHolder.decryptString("");
        TmxClientHolder.decryptString("");
        try {
            if (this.loaded) {
                final HashMap<String, String> map = new HashMap<String, String>();
                // AttestConfig.attestParams is passed through unchanged. A null array from the
                // helper throws at .length, and the catch turns that into null.
                final String[] attestStrongID = this.helper.attestStrongID(s, s2, context, AttestConfig.attestParams);
                // A one-element result gives a single put. A six-element result gives seven puts:
                // indexes 4, 0, 2, 1, 3 and 5 in that order, then one key mapped to null, which
                // HashMap accepts. Any other length returns an empty map.
                if (attestStrongID.length == 1) {
                    map.put(TmxClientHolder.decryptString(""), attestStrongID[0]);
                } else if (attestStrongID.length == 6) {
                    map.put(TmxClientHolder.decryptString(""), attestStrongID[4]);
                    map.put(TmxClientHolder.decryptString(""), attestStrongID[0]);
                    map.put(TmxClientHolder.decryptString(""), attestStrongID[2]);
                    map.put(TmxClientHolder.decryptString(""), attestStrongID[1]);
                    map.put(TmxClientHolder.decryptString(""), attestStrongID[3]);
                    map.put(TmxClientHolder.decryptString(""), attestStrongID[5]);
                    map.put(TmxClientHolder.decryptString(""), null);
                }
                return map;
            }
        } catch (Throwable t) {
            Log2.e(TmxClientHolder.logTag, TmxClientHolder.decryptString(""), t);
            return null;
        }
        if ((TmxClientHolder.phase ^ 0xE9C) != 0) {
            while (true) {
                final int current = TmxClientHolder.phase;
                if (current + 52 != 5) {
                    continue;
                }
                TmxClientHolder.phase = (current >> 20) % 76;
            }
        }
        return null;
    }

    /**
     * A null array and an unloaded library both give null without calling the helper, and a helper
     * exception is logged and also gives null.
     */
    public String sha256Hex(final byte[] array) {
        try {
            if(this.loaded && array != null) {
                return this.helper.sha256HexEncode(array);
            }
        }
        catch(Throwable t) {
            Log2.e(TmxClientHolder.logTag, TmxClientHolder.decryptString(""), t);
            return null;
        }
        return null;
    }

    /**
     * Reads the flag without taking the lock.
     */
    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Returns true only when loading has not succeeded but findLibrary saw a matching file name.
     * Once loaded, it returns false.
     */
    public boolean hasLibrary() {
        if (!this.loaded) {
            // With phase at 3740 both guards that test phase3 are false, so the result depends
            // only on libraryFound.
            final int phase3 = TmxClientHolder.phase;
            if (phase3 <= 3739) {
                while (true) {
                    final int current = TmxClientHolder.phase;
                    final int key = current + 26;
                    if (key != 87) {
                        if (key != 202) {
                            if (key != 289) {
                                continue;
                            }
                            TmxClientHolder.phase = (current >> 9) % 63 >> 80;
                            continue;
                        }
                    } else {
                        TmxClientHolder.phase = TmxClientHolder.phase + current + current >> 13;
                    }
                    while (true) {
                        TmxClientHolder.phase = BitMath.fold(TmxClientHolder.phase, current, current, 105);
                        TmxClientHolder.phase = TmxClientHolder.phase + current + current >> 13;
                    }
                }
            }
            if (this.libraryFound) {
                if (phase3 <= 3739) {
                    while (true) {
                        final int current = TmxClientHolder.phase;
                        final int key = current + 39;
                        if (key != 97) {
                            if (key != 257) {
                                if (key != 344) {
                                    if (key != 418) {
                                        continue;
                                    }
                                } else {
                                    TmxClientHolder.phase = TmxClientHolder.phase >> 97 ^ 0x14dc;
                                }
                            } else {
                                TmxClientHolder.phase = current * 74 + current;
                                TmxClientHolder.phase = TmxClientHolder.phase >> 97 ^ 0x14dc;
                            }
                            TmxClientHolder.phase = BitOps.blend(TmxClientHolder.phase, current, 97, current);
                            return true;
                        }
                        while (true) {
                            TmxClientHolder.phase = (TmxClientHolder.phase ^ 0x485) >> 33;
                        }
                    }
                }
                // Reached when libraryFound is true and the phase guard is skipped.
                return true;
            }
        }
        return false;
    }
}
