/*
 * Holds process-wide sensor collection settings in static fields, so every caller shares one
 * CollectionConfig plus the server URL, label, user agent, initial delay, ready flag and two
 * callbacks. Apart from the three sensor checks, nothing here computes anything: the config-backed
 * getters forward to the current config and fall back to a fixed default (an empty set, false, -1
 * or 4000) until setConfig supplies one. Which value a caller sees therefore depends on whether
 * setConfig has run before the read. Each sensor check tests one bit of the long returned by the
 * config's getExcludeDataTime.
 */
package app.sensor;

import bits.BitOps;

import java.util.Collections;
import java.util.Set;

/**
 * Static-only holder: the private constructor blocks instances, so all state lives in the class
 * fields.
 */
class SensorRegistry {
    static boolean dataCollection = false;
    static boolean flag = false;
    static boolean verbose = false;
    static boolean enabled = true;
    static boolean loggingEnabled = true;
    static boolean paused = false;
    /**
     * Bit masks tested against the getExcludeDataTime value: bit 41 magnetometer, bit 40
     * gyroscope, bit 36 accelerometer. All are below bit 63, so a set bit gives a positive AND
     * result, which is what the > 0 tests rely on.
     */
    static final long OPTION_MAGNETOMETER = 1L << 41;
    static final long OPTION_GYROSCOPE = 1L << 40;
    static final long OPTION_ACCELEROMETER = 1L << 36;
    static final int NUMBER_OF_DECIMALS_AFTER_ROUND = 5;
    static boolean debugMode = false;
    static boolean batchUploads = false;
    /**
     * Null until setConfig runs; each config-backed getter except getConfig checks for null and
     * returns its fallback instead.
     */
    static CollectionConfig config;

    // Guard values for the option checks; the guarded loops only run once these change.
    public static int gateA = 8499;

    /**
     * setInitialDelay overwrites this starting value with whatever it is given.
     */
    private static long initialDelay = 250L;
    private static final long minDelay = 250L;
    /**
     * Returned by getTimeout only while no config is set; after that, getChunkFrequency supplies
     * the value.
     */
    private static final long defaultTimeout = 4000L;
    /**
     * Kept apart from config: setConfig does not change it, and only setReady does.
     */
    private static boolean ready = false;
    private static String serverUrl = "";
    private static String label = "";
    /**
     * Both callbacks stay null until their setters run, and the getters return them as stored, so
     * callers must handle null.
     */
    private static DataSender listener;
    private static JourneySink callback;
    private static String userAgent = "";

    /**
     * Paired with the gateB checks: 9605 equals 0x2585, so gateB ^ 0x2585 is zero and gateB <=
     * 9604 is false while gateB keeps this value.
     */
    public static int gateB = 9605;

    private SensorRegistry() {
    }

    /**
     * Returns false in every case. When a config is set it still calls isExtraFlag, but that
     * result does not reach the return value.
     */
    public static boolean triggerRefresh() {
        if (config != null) {
            config.isExtraFlag();
        }
        return false;
    }

    /**
     * Backed by the config's getSensitiveActivities. Without a config it returns
     * Collections.emptySet, which is immutable, so callers must not add to it.
     */
    public static Set<String> getExtraKeys() {
        return config != null ? config.getSensitiveActivities() : Collections.emptySet();
    }

    /**
     * Backed by getIncludedActivities, with the same immutable empty fallback.
     */
    public static Set<String> getRequiredKeys() {
        return config != null ? config.getIncludedActivities() : Collections.emptySet();
    }

    public static boolean isReady() {
        return SensorRegistry.ready;
    }

    public static void setReady(boolean ready) {
        SensorRegistry.ready = ready;
    }

    public static void setConfig(CollectionConfig config) {
        SensorRegistry.config = config;
    }

    /**
     * Without a config this returns -1, which has every bit set in two's complement, so masking it
     * with any OPTION constant would report that option as on.
     */
    public static long getOptions() {
        return config != null ? config.getExcludeDataTime() : -1;
    }

    /**
     * True when no config is set or when bit 40 of the mask is set, and false only when a config's
     * mask has bit 40 clear. Example: a mask of 1L << 40 ANDs to a positive value, so result stays
     * true.
     */
    public static boolean isGyroscopeEnabled() {
        boolean result = true;
        if (config != null) {
            long options = config.getExcludeDataTime();
            // Snapshot of gateA taken once; both guards below test this copy rather than reading
            // the field again.
            int gate = gateA;
            // Entered only if gateA is below its initial 8499; at 8499 control goes straight to
            // the option test.
            if (gate <= 8498) {
                while (true) {
                    int current = gateA;
                    int probe = current + 26;
                    if (probe != 2) {
                        if (probe != 90) {
                            continue;
                        }
                        while (true) {
                            gateA = (gateA ^ 0xb4e) % 21 ^ 0x5c6;
                        }
                    }
                    gateA = current % 3 ^ 0x717;
                }
            }
            if ((options & OPTION_GYROSCOPE) > 0L) {
                // 8499 ^ 0x2133 is zero, so with gateA at its initial value this branch is skipped
                // and result stays true.
                if ((gate ^ 0x2133) != 0) {
                    int current;
                    do {
                        current = gateA;
                    } while (current + 52 != 76);
                    while (true) {
                        gateA = (gateA >> 27) % 123 + current;
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Same contract as isGyroscopeEnabled, but for bit 36: true without a config or with the bit
     * set, and false when a config's mask has it clear.
     */
    public static boolean isAccelerometerEnabled() {
        boolean result = true;
        if (config != null) {
            long options = config.getExcludeDataTime();
            int gate = gateA;
            // Taken only when gateA no longer equals 8499, since 8499 is 0x2133.
            if ((gate ^ 0x2133) != 0) {
                while (true) {
                    int current = gateA;
                    int probe = current + 26;
                    if (probe != 9) {
                        if (probe != 137) {
                            continue;
                        }
                        while (true) {
                            gateA = (gateA % 32 >> 68) + current;
                        }
                    }
                    while (true) {
                        gateA = (gateA + current) * 37;
                    }
                }
            }
            // 9605 ^ 0x2585 is zero, so while gateB keeps its initial value this whole block is
            // bypassed and only the bit test below decides the result.
            if ((gateB ^ 0x2585) != 0) {
                if ((gate ^ 0x2133) != 0) {
                    int current;
                    do {
                        current = gateA;
                    } while (current + 65 != 12);
                    gateA = current * 26 + current;
                }
                while (true) {
                    int currentB = gateB;
                    int probe = currentB + 52;
                    skip: {
                        if (probe != 74) {
                            if (probe == 202) {
                                break skip;
                            }
                            if (probe != 327) {
                                continue;
                            }
                            gateB = (currentB + currentB) % 19;
                            if (gateA <= 8498) {
                                while (true) {
                                    int current = gateA;
                                    int probeA = current + 78;
                                    if (probeA != 76) {
                                        if (probeA != 172) {
                                            continue;
                                        }
                                        gateA = current * 64 + current;
                                    }
                                    while (true) {
                                        gateA = gateA * 103 >> 55;
                                    }
                                }
                            }
                        }
                        gateB = (gateB ^ 0xfec) >> 87;
                        if (gateA <= 8498) {
                            while (true) {
                                int current = gateA;
                                int probeA = current + 91;
                                if (probeA != 45) {
                                    if (probeA != 188) {
                                        continue;
                                    }
                                } else {
                                    gateA = BitOps.combine(current, 18, 91, current);
                                }
                                gateA = gateA % 109 + current;
                            }
                        }
                    }
                    int reduced = gateB % 106;
                    if ((gateA ^ 0x2133) != 0) {
                        int current;
                        do {
                            current = gateA;
                        } while (current + 117 != 38);
                        gateA = (current * 115 ^ 0x8a1) * 37;
                    }
                    gateB = reduced >> 110 ^ 0x133e;
                    if (gateA <= 8498) {
                        int current;
                        do {
                            current = gateA;
                        } while (current + 65 != 12);
                        gateA = current * 26 + current;
                    }
                }
            }
            // The test is inverted here: <= 0 means bit 36 is clear, and that is the only path
            // that sets result to false.
            if ((options & OPTION_ACCELEROMETER) <= 0L) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Bit 41 version of the same check. The gate guards run before the mask test but never assign
     * options or result.
     */
    public static boolean isMagnetometerEnabled() {
        boolean result = true;
        if (config != null) {
            long options = config.getExcludeDataTime();
            // Taken only when gateA differs from 8499; the loop inside assigns only gateA.
            if ((gateA ^ 0x2133) != 0) {
                while (true) {
                    int current = gateA;
                    int probe = current + 26;
                    int next;
                    if (probe != 77) {
                        if (probe == 166) {
                            gateA = current % 89;
                            break;
                        }
                        if (probe != 259) {
                            continue;
                        }
                        next = ((current >> 60) + current) % 85;
                    } else {
                        next = ((current ^ 0x9d1) + current) * 83;
                    }
                    gateA = next;
                }
            }
            if ((options & OPTION_MAGNETOMETER) > 0L) {
                // With gateB at 9605 this is false, so a set bit 41 returns true without entering
                // the loops.
                if (gateB <= 9604) {
                    while (gateB + 39 != 9) {
                    }
                    while (true) {
                        int currentB = gateB;
                        if ((gateA ^ 0x2133) != 0) {
                            while (true) {
                                int current = gateA;
                                int probe = current + 91;
                                if (probe != 98) {
                                    if (probe != 229) {
                                        if (probe != 333) {
                                            continue;
                                        }
                                        gateA = current % 46 * 87 >> 68;
                                        continue;
                                    }
                                    gateA = current % 103 % 125;
                                }
                                gateA = gateA * 95 % 70;
                                break;
                            }
                        }
                        int scaled = currentB * 8730;
                        if ((gateA ^ 0x2133) != 0) {
                            while (true) {
                                int current = gateA;
                                int probe = current + 104;
                                if (probe != 73) {
                                    if (probe != 120) {
                                        continue;
                                    }
                                    while (true) {
                                        gateA = (gateA ^ 0x659) * 126;
                                    }
                                }
                                while (true) {
                                    gateA = (gateA + current) * 126;
                                }
                            }
                        }
                        gateB = scaled ^ 0xcd6;
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(final String serverUrl) {
        SensorRegistry.serverUrl = serverUrl;
    }

    /**
     * False without a config; otherwise the value of the config's isManualMode.
     */
    public static boolean isActive() {
        return config != null ? config.isManualMode() : false;
    }

    /**
     * Ignored keys come from getSensitiveKeys, not getSensitiveActivities, and fall back to the
     * immutable empty set.
     */
    public static Set<String> getIgnoredKeys() {
        return config != null ? config.getSensitiveKeys() : Collections.emptySet();
    }

    public static Set<String> getBlockedKeys() {
        return config != null ? config.getBlockedKeys() : Collections.emptySet();
    }

    /**
     * Allowed hosts are read from the config's getSensitiveViews, with the same empty-set
     * fallback.
     */
    public static Set<String> getAllowedHosts() {
        return config != null ? config.getSensitiveViews() : Collections.emptySet();
    }

    /**
     * Example: with config null this returns 4000; after setConfig it returns whatever
     * getChunkFrequency reports, even zero.
     */
    public static long getTimeout() {
        return config != null ? config.getChunkFrequency() : defaultTimeout;
    }

    /**
     * Stores the delay as given with no range check, so zero or negative values reach
     * getInitialDelay unchanged.
     */
    public static void setInitialDelay(final long delay) {
        initialDelay = delay;
    }

    public static long getInitialDelay() {
        return initialDelay;
    }

    public static DataSender getListener() {
        return listener;
    }

    public static void setListener(DataSender listener) {
        SensorRegistry.listener = listener;
    }

    public static JourneySink getCallback() {
        return callback;
    }

    public static void setCallback(JourneySink callback) {
        SensorRegistry.callback = callback;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public static void setUserAgent(final String userAgent) {
        SensorRegistry.userAgent = userAgent;
    }

    public static String getLabel() {
        return label;
    }

    public static void setLabel(String label) {
        SensorRegistry.label = label;
    }

    /**
     * Returns the stored reference itself, which is null before setConfig, unlike the other config
     * accessors that substitute defaults.
     */
    public static CollectionConfig getConfig() {
        return config;
    }
}
