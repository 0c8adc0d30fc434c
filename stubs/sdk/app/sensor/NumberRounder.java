// Stand-in for the device-profiling SDK's number helper (R8-renamed `app.sensor.NumberRounder`):
// the statistics' values as they are reported.
package app.sensor;

import java.math.BigDecimal;
import java.math.RoundingMode;

final class NumberRounder {
    private NumberRounder() {}

    /** The value rounded half-up to 4 decimal places; NaN or infinite (nothing to report) gives 0. */
    static double roundOrFallback(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0.0;
        }
        return BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP).doubleValue();
    }
}
