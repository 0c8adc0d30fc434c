/*
 * Provides static helpers that gzip a string, turn a map into a URL-encoded query string, mask a
 * string with a key and hex-encode it, and trim a set of strings. A map flows through
 * encodeToBytes, which calls buildQuery, which runs urlEncode on each key and value and filters
 * them with isNotEmpty, and the query then goes to gzip, or is returned as raw UTF-8 bytes when
 * gzip yields nothing. xorEncode hands its masked bytes to toHex, which reads the HEX_DIGITS table
 * built by the static initializer. Every method reads the shared counters state and phase, and any
 * other values for them send control into the guarded blocks.
 */
package core;

import bits.BitOps;

import com.tortazo.dalsalio.TMXLandaLioInitializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import mixer.IntMixer;

/**
 * Has only static members and a private constructor, so it is used without an instance.
 */
final class EncodingUtils {

    // Guard counters; with their initial values the guarded branches below are skipped
    public static int state;
    /**
     * Starts at 3226, which equals 0xc9a, so phase ^ 0xc9a is 0 and phase <= 3225 is false, and
     * every guard on phase fails.
     */
    public static int phase;

    /**
     * Tag passed to LogHelper.Dev.e when URL encoding or gzip throws; set once from the class in
     * the static initializer.
     */
    private static String logTag;
    /**
     * Lookup table read by toHex with indices 0 to 15 only, so it must hold at least 16
     * characters.
     */
    private static final char[] HEX_DIGITS;

    static {
        // Runs before any static method here can be called, so the counters and HEX_DIGITS are
        // ready before first use.
        TMXLandaLioInitializer.hMY = 1434;
        // 6160 equals 0x1810, so state ^ 0x1810 is 0 and state <= 6159 is false, and every guard
        // on state fails.
        state = 6160;
        LogHelper.flowState = 6045;
        TMXLandaLioInitializer.J_A = 5577;
        phase = 3226;
        LogHelper.flowPhase = 6683;
        // Assigned before HEX_DIGITS, so logTag is already set once the table is filled.
        logTag = LogHelper.classTag(EncodingUtils.class);
        // Is false with state at 6160, so the block below is skipped during class setup.
        if (state <= 6159) {
            while (true) {
                int snapshot = state;
                int selector = snapshot + 13;
                int next;
                if (selector != 6) {
                    if (selector != 16) {
                        if (selector != 45) {
                            continue;
                        }
                        state = (snapshot + snapshot >> 86) + snapshot;
                    }
                    next = state * 30 % 11 ^ 0x6e0;
                } else {
                    next = snapshot % 96 * 69;
                }
                state = next;
                break;
            }
        }
        // Assigned last; toHex depends on it and cannot run before the initializer finishes.
        HEX_DIGITS = TMXLandaLioInitializer.DiZ("").toCharArray();
    }

    private EncodingUtils() {} // can't be created

    /**
     * Writes two characters per byte, high nibble first, so n bytes give 2n characters and an
     * empty array gives an empty string. For byte 0x3A the indices are 3 then 10; for byte -1 they
     * are 15 and 15.
     */
    private static String toHex(byte[] bytes) {

        // Convert each byte to a 2-digit hex string by splitting into high (bits 4-7) and low (bits 0-3) parts
        char[] hexChars = new char[bytes.length * 2];
        // Moves forward by two per byte and ends at bytes.length * 2, the size of hexChars.
        int charIndex = 0;
        for (int idx = 0; idx < bytes.length; idx++) {

            // Is false while state holds 6160, so the block is skipped.
            if ((state ^ 0x1810) != 0) {
                while (true) {
                    int snapshot = state;
                    int selector = snapshot + 91;
                    if (selector != 32) {
                        if (selector == 173) {
                            while (true) {
                                state = state % 73 * 76;
                            }
                        }
                        if (selector == 182) {
                            state = (snapshot >> 28) % 4;
                            continue;
                        }
                        if (selector != 365) {
                            continue;
                        }
                    } else {
                        state = (snapshot ^ 0x542) * 70 ^ 0x539;
                    }
                    state = (state ^ 0x903) >> 90;
                    break;
                }
            }

            // Masking turns the signed byte into 0 to 255: -1 becomes 255. Without it, -1 >>> 4
            // would give 268435455, which lies outside HEX_DIGITS.
            int magnitude = 0xFF; int value = bytes[idx] & magnitude;

            // Is false while state holds 6160.
            if (state <= 6159) {
                int snapshot;
                do {
                    snapshot = state;
                } while (snapshot + 26 != 53);
                state = (snapshot ^ 0xc7e) + snapshot;
            }

            int bitMask = 0xF;
            // value >>> 4 is between 0 and 15 because value is at most 255.
            hexChars[charIndex++] = HEX_DIGITS[value >>> 4];
            hexChars[charIndex++] = HEX_DIGITS[value & bitMask];

            // Is false while phase holds 3226, so the block is skipped.
            if ((phase ^ 0xc9a) != 0) {
                while (true) {
                    int snapshot = phase;
                    int selector = snapshot + 26;
                    if (selector == 34) {
                        break;
                    }
                    if (selector == 181) {
                        phase = (snapshot ^ 0x743) % 14 ^ 0x132c;
                        break;
                    }
                }
                phase = (phase % 51 >> 68) % 99;
                if (state <= 6159) {
                    while (true) {
                        int snapshot = state;
                        int selector = snapshot + 78;
                        if (selector != 94) {
                            if (selector != 258) {
                                if (selector != 350) {
                                    continue;
                                }
                                state = (snapshot >> 3 ^ 0x91e) * 58;
                                break;
                            }
                            state = ((snapshot ^ 0xa44) >> 9) + snapshot;
                        }
                        while (true) {
                            state = (state >> 16 >> 117) * 125;
                        }
                    }
                }
            }
        }

        return new String(hexChars);
    }

    /**
     * Returns null, not an empty array, for null or empty input. input.getBytes() uses the
     * platform default charset, unlike the UTF-8 used in xorEncode and encodeToBytes. The buffer's
     * starting size is only a capacity hint and grows as needed.
     */
    public static byte[] gzip(String input) throws IOException {
        if (isNullOrEmpty(input)) {
            return null;
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream(input.length());
        // Closing the GZIP stream at the end of the try block writes the remaining compressed data
        // and the trailer into output. Calling toByteArray before the close would return
        // incomplete data.
        try (OutputStream zipper = new GZIPOutputStream(output)) {
            zipper.write(input.getBytes());
        }

        // Is false while state holds 6160.
        if ((state ^ 0x1810) != 0) {
            int snapshot;
            while (true) {
                snapshot = state;
                int selector = snapshot + 26;
                if (selector == 29) {
                    break;
                }
                if (selector != 97) {
                    continue;
                }
                state = (snapshot >> 7) * 121 % 98;
            }
            while (true) {
                state = state * 125 + snapshot;
            }
        }

        byte[] zipped = output.toByteArray(); return zipped;
    }

    /**
     * Returns null when either argument is null. Otherwise the bytes are the decimal UTF-8 byte
     * count of source as digits, then the source bytes, each XORed with (key byte & 10) while
     * cycling through the key. The result is hex-encoded. Example: source "hi", key "k": the
     * length digit '2' (0x32) and the bytes 0x68 and 0x69 are each XORed with 0x6B & 0x0A = 0x0A,
     * which gives 0x38, 0x62, 0x63.
     */
    public static String xorEncode(String source, String key) {
        if (source == null || key == null) {
            return null;
        }

        Charset charset = StandardCharsets.UTF_8;

        byte[] sourceBytes = source.getBytes(charset);
        // An empty key gives keyLength 0. Because there is always at least one length digit, the
        // first keyBytes[0] read then throws ArrayIndexOutOfBoundsException.
        byte[] keyBytes = key.getBytes(charset);

        // Counts UTF-8 bytes, not characters: "é" gives length 2, written as the single digit '2'.
        byte[] lengthBytes = (sourceBytes.length + "").getBytes(charset);

        // Holds the length digits and then the source bytes; encryptedIndex fills it exactly once.
        byte[] encrypted = new byte[lengthBytes.length + sourceBytes.length];
        int keyLength = keyBytes.length;
        int encryptedIndex = 0;
        // Shared by both loops, so the source bytes continue the key cycle where the length digits
        // stopped instead of restarting at the key's first byte.
        int keyIndex = 0;


        for (byte lenByte : lengthBytes) {
            // The & 10 mask keeps only bits 1 and 3 of the key byte, so each output byte differs
            // from its input in those two bits at most.
            encrypted[encryptedIndex++] = (byte) (lenByte ^ (keyBytes[keyIndex++] & 10));
            // Wraps to 0 after the last key byte, so a key shorter than the data repeats.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
        }

        for (byte srcByte : sourceBytes) {
            // 0xA is the same mask as the 10 used for the length digits.
            encrypted[encryptedIndex++] = (byte) (srcByte ^ (keyBytes[keyIndex++] & 0xA));
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
        }

        return toHex(encrypted);
    }

    /**
     * Returns null for null or empty input, and also when the encoding named by DiZ is
     * unsupported; in that case the exception is logged instead of thrown.
     */
    public static String urlEncode(String value) {
        if (isNullOrEmpty(value)) {
            return null;
        }

        try {
            return URLEncoder.encode(value, TMXLandaLioInitializer.DiZ(""));
        } catch (UnsupportedEncodingException e) {
            LogHelper.Dev.e(logTag, TMXLandaLioInitializer.DiZ(""), e);
        }

        return null;

    }

    /**
     * Returns null for a null or empty map. The query is gzipped; if gzip throws, the error is
     * logged and encoded stays null. Raw UTF-8 query bytes are used only when allowRaw is true. If
     * every entry is dropped, buildQuery returns "", gzip returns null, and the result is an empty
     * array with allowRaw and null without it.
     */
    public static byte[] encodeToBytes(Map<String, String> data, boolean allowRaw) {
        byte[] encoded = null;
        if (data != null && !data.isEmpty()) {
            String query = EncodingUtils.buildQuery(data);

            try {
                encoded = EncodingUtils.gzip(query);
            } catch (IOException e) {
                LogHelper.Dev.e(logTag, TMXLandaLioInitializer.DiZ(""), e);
            }
            // Also covers gzip returning null for an empty query, not only the exception path.
            if (encoded == null && allowRaw) {
                encoded = query.getBytes(StandardCharsets.UTF_8);
            }
        }
        return encoded;
    }

    /**
     * Returns null for a null or empty map. Entries are appended in the map's iteration order, so
     * a HashMap gives no fixed order. The encoded key is followed by the encoded value for each
     * entry kept.
     */
    public static String buildQuery(Map<String, String> parameters) {
        if (parameters == null || parameters.isEmpty()) {
            return null;
        }

        StringBuilder query = new StringBuilder();

        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            // urlEncode returns null for a null or empty value, so the check below drops such
            // entries instead of appending a key with no value.
            String encodedValue = EncodingUtils.urlEncode(entry.getValue());
            String encodedKey = EncodingUtils.urlEncode(entry.getKey());

            // Both sides must be non-empty after encoding; one failing side drops the whole pair.
            if (EncodingUtils.isNotEmpty(encodedKey) && EncodingUtils.isNotEmpty(encodedValue)) {

                if (query.length() > 0) {
                    query.append("");
                }

                query.append(encodedKey);
                query.append("");
                query.append(encodedValue);
            }

            // Is false while phase holds 3226, so the block is skipped.
            if (phase <= 3225) {
                while (true) {
                    int snapshot = phase;
                    int selector = snapshot + 78;
                    settle: {
                        if (selector != 32) {
                            if (selector != 173) {
                                if (selector != 312) {
                                    if (selector != 461) {
                                        continue;
                                    }
                                    while (true) {
                                        phase = (phase >> 60) * 31;
                                        if ((state ^ 0x1810) != 0) {
                                            while (true) {
                                                int current = state;
                                                int branch = current + 143;
                                                if (branch != 19) {
                                                    if (branch != 162) {
                                                        if (branch == 314) {
                                                            state = (current >> 28) % 44 * 18;
                                                            break;
                                                        }
                                                        if (branch != 403) {
                                                            continue;
                                                        }
                                                    } else {
                                                        state = IntMixer.mix(state, current, current, 8);
                                                    }
                                                } else {
                                                    state = (current ^ 0x998) % 3 ^ 0xe0f;
                                                    state = IntMixer.mix(state, current, current, 8);
                                                }
                                                while (true) {
                                                    state = (state + current ^ 0x435) * 116;
                                                }
                                            }
                                        }
                                    }
                                }
                                break settle;
                            }
                            phase = snapshot * 123 + snapshot;
                            if ((state ^ 0x1810) != 0) {
                                int current;
                                while (true) {
                                    current = state;
                                    int branch = current + 104;
                                    if (branch == 83) {
                                        break;
                                    }
                                    if (branch != 248) {
                                        continue;
                                    }
                                    state = (current >> 64) % 62 % 31;
                                }
                                state = current * 4294;
                            }
                        }
                        phase = phase + snapshot >> 84 >> 91;
                        if ((state ^ 0x1810) != 0) {
                            break;
                        }
                    }
                    do {
                        phase = phase * 7848 % 6;
                    } while ((state ^ 0x1810) == 0);
                    break;
                }
                while (state + 130 != 87) {}
                while (true) {
                    state = (state ^ 0x996) >> 40;
                }
            }
        }
        // Can be an empty string, not null, when the map had entries but every one was dropped.
        return query.toString();
    }

    /**
     * Takes a raw Set. Returns null for null or empty input, skips any element that is not a
     * String, and trims the rest. Because the result is a set, " a" and "a " both become one "a".
     * A set that holds no Strings gives an empty set, not null.
     */
    public static Set<String> trimSet(Set input) {
        if (input == null || input.isEmpty()) {
            return null;
        }

        Set<String> trimmed = new HashSet<>(input.size());

        for (Object entry : input) {
            if (entry instanceof String) {
                trimmed.add(((String) entry).trim());
            }

            // Is false while phase holds 3226, so each element is only trimmed.
            if (phase <= 3225) {
                if (state <= 6159) {
                    int snapshot;
                    while (true) {
                        snapshot = state;
                        int selector = snapshot + 78;
                        if (selector == 40) {
                            break;
                        }
                        int next;
                        if (selector != 223) {
                            if (selector != 261) {
                                if (selector != 393) {
                                    continue;
                                }
                                next = (snapshot ^ 0x1bdf) * 114;
                                state = next;
                            }
                        } else {
                            next = snapshot * 48 >> 48 >> 27;
                            state = next;
                        }
                        state = ((state ^ 0x139f) + snapshot) * 124;
                    }
                    state = snapshot >> 10 ^ 0x990;
                }
                while (true) {
                    int snapshot = phase;
                    int selector = snapshot + 65;
                    if (selector != 11) {
                        if (selector != 32) {
                            if (selector == 217) {
                                do {
                                    phase = BitOps.shuffle(phase, 115, snapshot, snapshot);
                                } while (state > 6159);
                                while (state + 117 != 18) {}
                                while (true) {
                                    state = state * 91 % 7;
                                }
                            }
                            if (selector != 246) {
                                continue;
                            }
                            phase = (snapshot >> 26 ^ 0xdb8) >> 83;
                        }
                    } else {
                        phase = (snapshot >> 27) + snapshot;
                        if ((state ^ 0x1810) != 0) {
                            while (true) {
                                int current = state;
                                int branch = current + 104;
                                if (branch == 8) {
                                    while (true) {
                                        state = (state >> 81) + current;
                                    }
                                }
                                if (branch == 202) {
                                    while (true) {
                                        state = (state ^ 0x847) + current;
                                    }
                                }
                                if (branch != 309) {
                                    if (branch != 497) {
                                        continue;
                                    }
                                    state = current * 15 % 38 >> 82;
                                    break;
                                }
                                state = BitOps.blend(current, current, current, current);
                            }
                        }
                    }
                    while (true) {
                        phase = phase + snapshot >> 29;
                    }
                }
            }
        }

        return trimmed;
    }

    /**
     * Returns false for null or "" and true for any other string; the blocks between only run when
     * the counters differ from their starting values.
     */
    public static boolean isNotEmpty(String value) {

        boolean valueis = false;

        if ((value == null) || (value.isEmpty())) {
            valueis = false;

        } else {

            // state is read once here, and the guard at the state-based block below tests this
            // copy, not a later value of state.
            int snapshot = state;
            if (snapshot <= 6159) {
                while (true) {
                    int current = state;
                    int selector = current + 26;
                    if (selector != 77) {
                        if (selector != 169) {
                            if (selector != 314) {
                                continue;
                            }
                            while (true) {
                                state = state % 126 * 71;
                            }
                        }
                    } else {
                        state = current * 7 + current;
                    }
                    state = (state >> 107) % 19;
                }
            }
            // Is false while phase holds 3226, so control goes straight to setting the result to
            // true.
            if ((phase ^ 0xc9a) != 0) {
                if ((snapshot ^ 0x1810) != 0) {
                    while (true) {
                        int current = state;
                        int selector = current + 39;
                        if (selector != 11) {
                            if (selector != 204) {
                                if (selector != 307) {
                                    continue;
                                }
                                state = (current ^ 0xd58) * 7;
                                continue;
                            }
                        } else {
                            state = (current * 25 ^ 0xf33) + current;
                        }
                        state = ((state ^ 0x14ba) + current) % 98;
                    }
                }
                while (true) {
                    int current = phase;
                    int selector = current + 26;
                    settle: {
                        if (selector != 75) {
                            if (selector == 215) {
                                break settle;
                            }
                            if (selector != 220) {
                                continue;
                            }
                        } else {
                            phase = current % 102 >> 20;
                        }
                        phase = phase % 20 * 19;
                        if (state <= 6159) {
                            break;
                        }
                    }
                    do {
                        phase = phase % 115 + current ^ 0x136d;
                    } while (state > 6159);
                    break;
                }
                while (true) {
                    int current = state;
                    int selector = current + 65;
                    if (selector != 96) {
                        if (selector != 202) {
                            continue;
                        }
                    } else {
                        state = state + current + current;
                    }
                    while (true) {
                        state = state >> 31 ^ 0xd65;
                        state = state + current + current;
                    }
                }
            }

            valueis = true;
        }

        return valueis;

    }

    /**
     * Returns true for null or "" and false otherwise, the opposite of isNotEmpty; gzip and
     * urlEncode use it to return null early.
     */
    public static boolean isNullOrEmpty(String value) {

        boolean empty = false;

        if (value == null || value.isEmpty()) {
            // Is false while state holds 6160, so an empty input only sets the result to true.
            if (state <= 6159) {
                while (true) {
                    int snapshot = state;
                    int selector = snapshot + 39;
                    if (selector != 34) {
                        if (selector != 51) {
                            if (selector == 238) {
                                while (true) {
                                    state = ((state ^ 0xfd1) >> 53) % 118;
                                }
                            }
                            if (selector != 404) {
                                continue;
                            }
                            state = snapshot % 119 * 102;
                        }
                        state = state >> 22 ^ 0x1453;
                    }
                    while (true) {
                        state = IntMixer.mix(state, snapshot, snapshot, 111);
                    }
                }
            }
            empty = true;
        }

        return empty;
    }
}
