/*
 * A tracker component that formats values for logs, reads the screen size and language, and logs
 * discarded hits together with a reason. In mode 0, onSetup publishes the instance through a
 * static field under the class lock; other modes leave that field alone. getScreenInfo runs
 * checkInitialized before touching the context's resources.
 */
package app.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import text.StringBuilders;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class HitTracker extends TrackerComponent {
    /**
     * Written only by onSetup in mode 0; the most recent such setup wins.
     */
    public static HitTracker instance;
    public final int mode;

    public HitTracker(TrackerContext dataLayerManager, int kind) {
        super(dataLayerManager);
        this.mode = kind;
    }

    private final void initCaches() {
    }

    private final void releaseCaches() {
    }

    /**
     * Integers are widened to Long so they share the bucketing below, and null returns null. For
     * example, 42 gives "42", 12345 gives "10000...99999" and -12345 gives "-10000...-99999".
     * Booleans pass through unchanged, throwables give their class name and anything else gives
     * "-".
     */
    public static String formatValue(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Integer) {
            obj = Long.valueOf((long) ((Integer) obj).intValue());
        }
        String sign = "-";
        if (obj instanceof Long) {
            Long l = (Long) obj;
            // Long.MIN_VALUE also takes this path, because its absolute value stays negative.
            if (Math.abs(l.longValue()) < 100) {
                return String.valueOf(obj);
            }
            // Larger numbers are reported only as the range of their magnitude.
            if (String.valueOf(obj).charAt(0) != '-') {
                // Non-negative values drop the sign, so neither end of the range gets a prefix.
                sign = "";
            }
            // The digit count of the magnitude picks the decade: n digits span 10^(n-1) to 10^n -
            // 1.
            String digits = String.valueOf(Math.abs(l.longValue()));
            return StringBuilders.startingWith(sign).append(Math.round(Math.pow(10.0d, (double) (digits.length() - 1))))
                    .append("...").append(sign).append(Math.round(Math.pow(10.0d, (double) digits.length()) - 1.0d))
                    .toString();
        }
        if (obj instanceof Boolean) {
            return String.valueOf(obj);
        } else if (obj instanceof Throwable) {
            return obj.getClass().getCanonicalName();
        } else {
            return "-";
        }
    }

    public DeviceInfo getScreenInfo() {
        checkInitialized();
        Resources resources = ((Context) getContextHolder().value).getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        DeviceInfo device_info = new DeviceInfo();
        // Language comes from the default locale; width and height are in pixels from the display
        // metrics.
        device_info.language = TagManagerUtils.getLanguageTag(Locale.getDefault());
        device_info.width = displayMetrics.widthPixels;
        device_info.height = displayMetrics.heightPixels;
        return device_info;
    }

    public void logDiscardedHit(HitParams hitParams, String reason) {
        // An empty reason still logs the bare "Discarding hit. " prefix.
        logMessage(hitParams.toString(), reason.length() != 0 ? "Discarding hit. ".concat(reason) : new String("Discarding hit. "));
    }

    public void logDiscardedHitParams(String reason, HashMap hashMap) {
        StringBuilder stringBuilder = new StringBuilder();
        // Joins entries as comma-separated key=value pairs in HashMap iteration order; a key or
        // value that is not a String throws ClassCastException.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(',');
            }
            stringBuilder.append((String) entry.getKey());
            stringBuilder.append('=');
            stringBuilder.append((String) entry.getValue());
        }
        logMessage(stringBuilder.toString(), reason.length() != 0 ? "Discarding hit. ".concat(reason) : new String("Discarding hit. "));
    }

    @Override
    public final void onSetup() {
        switch (this.mode) {
            case 0:
                // The class lock serializes writes to the shared static field.
                synchronized (HitTracker.class) {
                    instance = this;
                }
                return;
            default:
                return;
        }
    }
}
