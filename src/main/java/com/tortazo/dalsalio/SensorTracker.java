/*
 * Base for sampling one sensor. The constructor looks up the default sensor of the given type.
 * registerListener and unregisterListener attach or detach a listener. onSensorChanged feeds each
 * event's first value into a running accumulator, and addStandardStatistics writes its moments
 * into a string map. The shared timestamp guSeEs makes each logged interval run from the previous
 * register, event or unregister.
 */
package com.tortazo.dalsalio;

import app.format.BitOps;

import app.device.LogUtil;
import app.device.RunningStatistics;
import app.device.TextDecoder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class SensorTracker {
    static final int SENSOR_NONE = 0;
    public static int ujQ = 2403;
    public static int cnK;
    static String DlIaRS;
    private long guSeEs = 0;
    private String lJXNn;
    private Sensor RIODjN = null;
    private final SensorManager wAstk;
    private final int zQjvza;
    RunningStatistics gqdQGg;

    static {
        // These seeds and masks are assigned in static initialisation, which finishes before
        // DlIaRS is built and before any instance calls TextDecoder.decode.
        TextDecoder.seed = 9174;
        LogUtil.seed = 2886;
        cnK = 5432;
        LogUtil.mask = 8419;
        TextDecoder.mask = 2270;
        DlIaRS = LogUtil.makeTag(SensorTracker.class);
    }

    public SensorTracker(SensorManager sensorManager, int sensorType, String label) {
        this.wAstk = sensorManager;
        this.zQjvza = sensorType;
        this.lJXNn = label;
        this.gqdQGg = new RunningStatistics();
        // Type 0 (SENSOR_NONE) skips the lookup and leaves RIODjN null, as does a type with no
        // default sensor; in both cases registerListener and unregisterListener do nothing.
        if (sensorType != 0 && (this.RIODjN = sensorManager.getDefaultSensor(sensorType)) == null) {
            LogUtil.Dev.d(DlIaRS, BitOps.newBuilder(label).append(TextDecoder.decode("")).toString());
        }
    }

    public double QmRmhD(double value, double fallback) {
        // Returns value only when it is finite; NaN or either infinity gives fallback, so
        // QmRmhD(NaN, 0.0) is 0.0.
        if (!Double.isNaN(value)) {
            // Obfuscation guard: skipped while ujQ keeps its initial value.
            if ((ujQ ^ 0x963) != 0) {
                int state;
                do {
                    state = ujQ;
                } while (state + 26 != 40);
                ujQ = (state ^ 0xebd) * 43;
            }
            if (!Double.isInfinite(value)) {
                return value;
            }
        }
        return fallback;
    }

    public void addStandardStatistics(String meanKey, String varianceKey, String skewnessKey, String kurtosisKey, Map<String, String> map) {
        // With no samples nothing is written and the keys stay absent; otherwise any non-finite
        // moment is stored as 0.0, and reset() runs only after all four puts.
        if (this.gqdQGg.hasValues()) {
            double mean = QmRmhD(this.gqdQGg.getMean(), 0.0);
            double variance = QmRmhD(this.gqdQGg.variance(), 0.0);
            double skewness = QmRmhD(this.gqdQGg.skewness(), 0.0);
            double kurtosis = QmRmhD(this.gqdQGg.kurtosis(), 0.0);
            map.put(meanKey, Double.toString(mean));
            map.put(varianceKey, Double.toString(variance));
            map.put(skewnessKey, Double.toString(skewness));
            map.put(kurtosisKey, Double.toString(kurtosis));
            this.gqdQGg.reset();
        }
    }

    public Sensor getSensor() {
        return this.RIODjN;
    }

    public int getType() {
        return this.zQjvza;
    }

    /**
     * Subclass hook that adds this sensor's own results to the map.
     */
    public abstract void hpmliR(Map<String, String> map);

    public void onSensorChanged(SensorEvent sensorEvent) {
        long nanoTime = System.nanoTime();
        // guSeEs is 0 until registerListener sets it, so an earlier event logs an interval
        // measured from nanoTime's origin.
        long millis = TimeUnit.NANOSECONDS.toMillis(nanoTime - this.guSeEs);
        this.guSeEs = nanoTime;
        // Only values[0] is sampled, so the other axes of a multi-value sensor are ignored.
        double value = sensorEvent.values[0];
        this.gqdQGg.add(value);
        LogUtil.Dev.d(DlIaRS, TextDecoder.decode("") + millis + TextDecoder.decode("") + this.lJXNn + TextDecoder.decode("") + value);
    }

    public void registerListener(SensorEventListener sensorEventListener) {
        if (this.RIODjN != null) {
            long nanoTime = System.nanoTime();
            this.guSeEs = nanoTime;
            LogUtil.Dev.d(DlIaRS, TextDecoder.decode("") + nanoTime + " " + this.lJXNn + TextDecoder.decode(""));
            // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
            this.wAstk.registerListener(sensorEventListener, this.RIODjN, 3);
        }
    }

    public void unregisterListener(SensorEventListener sensorEventListener) {
        if (this.RIODjN != null) {
            long nanoTime = System.nanoTime();
            long millis = TimeUnit.NANOSECONDS.toMillis(nanoTime - this.guSeEs);
            this.guSeEs = nanoTime;
            LogUtil.Dev.d(DlIaRS, TextDecoder.decode("") + millis + " " + this.lJXNn + TextDecoder.decode(""));
            // The one-argument form detaches the listener from every sensor it is registered with,
            // not only RIODjN.
            this.wAstk.unregisterListener(sensorEventListener);
        }
    }
}
