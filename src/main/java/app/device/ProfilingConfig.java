/*
 * Holds the settings for one profiling run and fills them from a loosely typed options map. The
 * static block writes shared values on TMXLandaLioInitializer before the static key strings are
 * computed, because Java runs static initializers in textual order. applyConfig may be called more
 * than once: each call overwrites only the fields whose keys are present, so later maps merge over
 * earlier ones. isProfilingReady then checks the fields a run needs, including the connections
 * object and the header and parameter maps.
 */
package app.device;

import android.app.Activity;

import com.tortazo.dalsalio.TMXLandaLioInitializer;
import com.tortazo.dalsalio.TMXProfilingConnectionsInterface;

import java.util.Map;
import java.util.Set;

final class ProfilingConfig {

    /**
     * Public and static, so its value is shared by every instance; it is first set in the static
     * block below.
     */
    public static int dispatchIndex;

    // Seeds shared initializer state before any of the keys below are decoded.
    static {
        TMXLandaLioInitializer.hMY = 1434;
        dispatchIndex = 2173;
        dispatchState = 2784;
        TMXLandaLioInitializer.J_A = 5577;
    }

    static String profileKey01 = TMXLandaLioInitializer.DiZ("");
    static String profileKey02 = TMXLandaLioInitializer.DiZ("");
    static String profileKey03 = TMXLandaLioInitializer.DiZ("");
    static String profileKey04 = TMXLandaLioInitializer.DiZ("");
    static String profileKey05 = TMXLandaLioInitializer.DiZ("");
    static String profileKey06 = TMXLandaLioInitializer.DiZ("");
    static String profileKey07 = TMXLandaLioInitializer.DiZ("");
    static String profileKey08 = TMXLandaLioInitializer.DiZ("");
    static String profileKey09 = TMXLandaLioInitializer.DiZ("");
    static String profileKey10 = TMXLandaLioInitializer.DiZ("");
    static String profileKey11 = TMXLandaLioInitializer.DiZ("");
    static String profileKey12 = TMXLandaLioInitializer.DiZ("");
    static String profileKey13 = TMXLandaLioInitializer.DiZ("");
    static String profileKey14 = TMXLandaLioInitializer.DiZ("");
    static String profileKey15 = TMXLandaLioInitializer.DiZ("");
    static String profileKey16 = TMXLandaLioInitializer.DiZ("");
    static String profileKey17 = TMXLandaLioInitializer.DiZ("");
    static String profileKey18 = TMXLandaLioInitializer.DiZ("");
    static String profileKey19 = TMXLandaLioInitializer.DiZ("");
    static String profileKey20 = TMXLandaLioInitializer.DiZ("");
    static String profileKey21 = TMXLandaLioInitializer.DiZ("");
    static String profileKey22 = TMXLandaLioInitializer.DiZ("");
    static String profileKey23 = TMXLandaLioInitializer.DiZ("");
    static String profileKey24 = TMXLandaLioInitializer.DiZ("");
    static String profileKey25 = TMXLandaLioInitializer.DiZ("");
    static String profileKey26 = TMXLandaLioInitializer.DiZ("");
    static String profileKey27 = TMXLandaLioInitializer.DiZ("");
    static String profileKey28 = TMXLandaLioInitializer.DiZ("");
    public static int dispatchState;
    /**
     * The defaults below stay in effect until applyConfig finds the matching key, and they survive
     * any call that omits it.
     */
    boolean enabled = false;
    boolean debugMode = false;
    long timeoutMillis = 0L;
    int sessionLimit = 0;
    String serverUrl;
    int intervalSeconds = 60;
    int delayMillis = 500;
    int retryCount = 6;
    int portMask = 65535;
    int batchSize = 0;
    int bufferSize = 0;
    int sampleRate = 0;
    int threadCount = 0;
    int maxEvents = 0;
    Map<String, String> headers;
    Map<String, String> params;
    Activity hostActivity;
    TMXProfilingConnectionsInterface connections;
    int startDelay = 0;
    int stopDelay = 0;
    int cacheSize = 0;
    int queueLimit = 0;
    Set<String> allowedHosts;
    Set<String> blockedHosts;
    boolean verbose = false;
    /**
     * Computed per instance when the object is built, and replaced in applyConfig only by a String
     * value.
     */
    String sessionId = TMXLandaLioInitializer.DiZ("");
    boolean logEnabled = false;

    /**
     * Accepts only a boxed Integer. For example, Long 5L, the String "5" or a missing key all
     * yield 0, so the field is set to 0 rather than left unchanged.
     */
    private int readInt(Map<String, Object> map, String str) {
        Object obj = map.get(str);
        if (obj instanceof Integer) {
            return ((Integer) obj).intValue();
        }
        return 0;
    }

    public void applyConfig(Map<String, Object> map) {
        // A null map is ignored and leaves every field as it was.
        if (map == null) {
            return;
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            Object obj = map.get(TMXLandaLioInitializer.DiZ(""));
            // Only a Long is accepted. An Integer such as 3000 falls through, so timeoutMillis
            // becomes 0 whenever the key is present with any other type.
            long j = 0;
            if (obj instanceof Long) {
                j = (Long) obj;
            }
            this.timeoutMillis = j;
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.intervalSeconds = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.delayMillis = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.retryCount = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.portMask = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.batchSize = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.bufferSize = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.sampleRate = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.threadCount = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.maxEvents = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            // A direct cast: a non-String value throws ClassCastException and stops the remaining
            // keys from being applied. A null value stores null.
            this.serverUrl = (String) map.get(TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            Object obj2 = map.get(TMXLandaLioInitializer.DiZ(""));
            // Any other type clears params to null. The entries are not type-checked here, so the
            // map is stored with whatever key and value types it holds.
            this.params = obj2 instanceof Map ? (Map) obj2 : null;
        }
        String headersKey = TMXLandaLioInitializer.DiZ("");
        if (map.containsKey(headersKey)) {
            Object headersObj = map.get(TMXLandaLioInitializer.DiZ(""));
            this.headers = headersObj instanceof Map ? (Map) headersObj : null;
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            // Like serverUrl, a value of any other type throws ClassCastException here, and the
            // later fields keep their old values.
            this.connections = (TMXProfilingConnectionsInterface) map.get(TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.startDelay = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.stopDelay = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.cacheSize = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.queueLimit = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            this.sessionLimit = readInt(map, TMXLandaLioInitializer.DiZ(""));
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            Object obj3 = map.get(TMXLandaLioInitializer.DiZ(""));
            // A value that is not an Activity leaves any earlier hostActivity in place instead of
            // clearing it.
            if (obj3 instanceof Activity) {
                this.hostActivity = (Activity) obj3;
            }
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            Object obj4 = map.get(TMXLandaLioInitializer.DiZ(""));
            // An empty set or a value that is not a Set leaves the previous allowedHosts
            // unchanged. Otherwise the set is converted through ConfigUtils.toStringSet.
            if ((obj4 instanceof Set) && !((Set) obj4).isEmpty()) {
                this.allowedHosts = ConfigUtils.toStringSet((Set) obj4);
            }
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            Object obj5 = map.get(TMXLandaLioInitializer.DiZ(""));
            // Same rule as allowedHosts: an empty set does not clear blockedHosts.
            if ((obj5 instanceof Set) && !((Set) obj5).isEmpty()) {
                this.blockedHosts = ConfigUtils.toStringSet((Set) obj5);
            }
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            Object objVerbose = map.get(TMXLandaLioInitializer.DiZ(""));
            // Unlike hostActivity, any value that is not a Boolean, null included, turns verbose
            // off.
            this.verbose = objVerbose instanceof Boolean && ((Boolean) objVerbose).booleanValue();
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            Object obj6 = map.get(TMXLandaLioInitializer.DiZ(""));
            if (obj6 instanceof String) {
                // Surrounding whitespace is removed, so " abc " is stored as "abc". A value that
                // is not a String keeps the old sessionId.
                this.sessionId = ((String) obj6).trim();
            }
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            Object obj7 = map.get(TMXLandaLioInitializer.DiZ(""));
            // The result is true only for Boolean.TRUE. Any other value, including a string
            // "true", sets logEnabled to false.
            boolean z = obj7 instanceof Boolean;
            boolean booleanValue = false;
            if (z) {
                booleanValue = false;
                if (((Boolean) obj7).booleanValue()) {
                    booleanValue = true;
                }
            }
            this.logEnabled = booleanValue;
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            Object obj8 = map.get(TMXLandaLioInitializer.DiZ(""));
            // Same conversion as logEnabled: only Boolean.TRUE enables, and anything else
            // disables.
            boolean z2 = obj8 instanceof Boolean;
            boolean booleanValue2 = false;
            if (z2) {
                booleanValue2 = false;
                if (((Boolean) obj8).booleanValue()) {
                    booleanValue2 = true;
                }
            }
            this.enabled = booleanValue2;
        }
        if (map.containsKey(TMXLandaLioInitializer.DiZ(""))) {
            Object obj9 = map.get(TMXLandaLioInitializer.DiZ(""));
            this.debugMode = (obj9 instanceof Boolean) && ((Boolean) obj9).booleanValue();
        }
    }

    /**
     * Returns true only when every condition holds: enabled is set, serverUrl passes
     * ConfigUtils.isNotEmpty, connections is non-null, params has at least one entry, and headers
     * is non-empty and contains one specific key. For example, a config with a URL and connections
     * but an empty params map returns false.
     */
    public boolean isProfilingReady() {
        if (this.enabled && ConfigUtils.isNotEmpty(this.serverUrl) && this.connections != null && this.params != null) {
            int size = this.params.size();
            // Null maps are excluded before size() is called, so a config that never received
            // params or headers returns false instead of throwing.
            if (size > 0 && this.headers != null && this.headers.size() > 0 && this.headers.containsKey(TMXLandaLioInitializer.DiZ(""))) {
                return true;
            }
        }
        return false;
    }
}
