/*
 * Collects accelerometer, gyroscope and, when SensorRegistry.dataCollectionEnabled is set,
 * magnetic-field readings into SensorWindow objects, then exposes their statistics and JSON. Each
 * sensor is used only if its bit is set in SensorRegistry.getOptions(). start() registers this
 * listener with the SensorManager and schedules CollectSensorWindowsRunnable, which calls
 * collect() on each selected window every five seconds and then stamps lastCollectionTime.
 * onSensorChanged uses that stamp to mark events arriving early in a window before
 * dispatchSensorEvent routes them. stop() undoes start() in reverse and clears the windows.
 */
package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;

class SensorCollector implements SensorEventListener {

    static {
        Logger.phase = 9640;
        phaseCounter = 7513;
        Logger.counter = 2270;
        logTag = Logger.decodeString("");
    }

    static final int SENSOR_WINDOW_SAMPLE_INTERVAL = 5000; /* 5 seconds */
    /**
     * Integer division gives 5000 / 10 = 500 ms, the span after each collection in which events
     * count as near the window start.
     */
    static final long WINDOW_TEMPORAL_LENGTH = SENSOR_WINDOW_SAMPLE_INTERVAL / 10; /* 1/10 */
    private final SensorManager sensorManager;
    /**
     * Set by start() and by each scheduled collection; read on every sensor event, possibly from
     * another thread, hence the atomic.
     */
    private final AtomicLong lastCollectionTime = new AtomicLong();
    private final SensorWindow accelerometerWindow;
    private final SensorWindow gyroscopeWindow;
    /**
     * Stays null unless dataCollectionEnabled was true at construction, so every magnetic accessor
     * checks for null first.
     */
    private SensorWindow magneticWindow;
    private final AtomicBoolean running = new AtomicBoolean();
    private ScheduledExecutorService scheduler;
    /**
     * Holds only the windows whose option bit was set at construction; stop(), clearWindows() and
     * the scheduled task iterate this list, not the three fields.
     */
    private final List<SensorWindow> windows;

    private static String logTag;
    public static int phaseCounter;
    public static int stateCounter = 2747;

    /**
     * Inner class so run() can reach the enclosing collector's windows and timestamp through the
     * static accessors.
     */
    public class CollectSensorWindowsRunnable implements Runnable {
        static String logTagText;
        static String logPrefix;
        public static int phaseA;
        public static int phaseB;

        static {
            phaseB = 5155;
            Logger.phase = 9640;
            phaseA = 4064;
            Logger.counter = 2270;
            resetStatics(false);
        }

        public static void resetStatics(boolean b) {
            if (b) {
                resetStatics(false);
            }
            logTagText = Logger.decodeString("");
            logPrefix = Logger.decodeString("");
        }

        @Override
        public void run() {
            // Skips the round if the scheduler thread is being interrupted, leaving
            // lastCollectionTime unchanged.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            for (SensorWindow next : (List<SensorWindow>) getWindows(SensorCollector.this)) {
                Logger.debug(logPrefix, logTagText + next);
                next.collect();
            }

            // Stamped after every window is collected, so onSensorChanged's 500 ms early-window
            // flag counts from the end of this round.
            getLastRunTime(SensorCollector.this).set(SystemClock.uptimeMillis());
        }
    }

    public static List getWindows(SensorCollector collector) {
        return collector.windows;
    }

    public static AtomicLong getLastRunTime(SensorCollector collector) {
        return collector.lastCollectionTime;
    }

    /**
     * Generate window of sensor data
     *
     * @param context       Android context
     * @param requestStatic flag passed on to every sensor window
     */
    public SensorCollector(final Context context, final boolean requestStatic) {
        Logger.debug(Logger.decodeString(""), String.format(Logger.decodeString(""), context, requestStatic));

        sensorManager = (SensorManager) context.getSystemService(Logger.decodeString(""));

        accelerometerWindow = new SensorWindow( Logger.decodeString(""), Sensor.TYPE_ACCELEROMETER, requestStatic );

        gyroscopeWindow = new SensorWindow(Logger.decodeString(""), Sensor.TYPE_GYROSCOPE, requestStatic);

        // Checked only here; start() reads the same flag again before registering the magnetic
        // window.
        if (SensorRegistry.dataCollectionEnabled) {
            magneticWindow = new SensorWindow(Logger.decodeString(""), Sensor.TYPE_MAGNETIC_FIELD, requestStatic);
        }

        long options = SensorRegistry.getOptions();

        windows = new ArrayList<>();

        // accelerometer enabled
        if ((options & 0x1000000000L) > 0) {
            windows.add(accelerometerWindow);
        }

        // gyroscope enabled
        if ((options & 0x10000000000L) > 0) {
            windows.add(gyroscopeWindow);
        }

        // magnetic field enabled
        if (magneticWindow != null && (options & 0x20000000000L) > 0) {
            windows.add(magneticWindow);
        }

        this.running.set(false);
    }

    /**
     * Remove sensors from listener
     */
    public synchronized void stop() {
        Logger.debug(Logger.decodeString(""), Logger.decodeString(""));

        // Calling stop() before start(), or twice, does nothing.
        if (!running.get()) return;

        for (final SensorWindow window : windows) {
            window.unregister(sensorManager, this);
        }

        if (scheduler != null) {
            scheduler.shutdown();
        }

        // Windows are cleared only after they are unregistered and the scheduler is shut down, so
        // no new events or collections refill them.
        clearWindows();
        this.running.set(false);
    }

    /**
     * Add sensors to listen and Capture sensor data to windows
     */
    public synchronized void start() {
        Logger.debug(Logger.decodeString(""), Logger.decodeString("") + sensorManager);

        // A second start() only logs and returns, so listeners are not registered twice and no
        // second scheduler is created.
        if (running.get()) {
            Logger.debug(Logger.decodeString(""), String.format(Logger.decodeString(""), sensorManager));
            return;
        }

        long options = SensorRegistry.getOptions();

        if ((options & 0x1000000000L) > 0) {
            Logger.debug(Logger.decodeString(""), Logger.decodeString(""));
            accelerometerWindow.register(sensorManager, this);
        }

        if ((options & 0x10000000000L) > 0) {
            Logger.debug(Logger.decodeString(""), Logger.decodeString(""));
            gyroscopeWindow.register(sensorManager, this);
        }

        if (SensorRegistry.dataCollectionEnabled) {
            if ((options & 0x20000000000L) > 0) {
                Logger.debug(Logger.decodeString(""), Logger.decodeString(""));
                magneticWindow.register(sensorManager, this);
            }

        }

        final CollectSensorWindowsRunnable next = new CollectSensorWindowsRunnable();

        scheduler = Executors.newSingleThreadScheduledExecutor();

        // First run 5000 ms after start(); each later run begins 5000 ms after the previous one
        // finishes, so a slow collect() delays the next.
        scheduler.scheduleWithFixedDelay(next, SENSOR_WINDOW_SAMPLE_INTERVAL, SENSOR_WINDOW_SAMPLE_INTERVAL, TimeUnit.MILLISECONDS);

        final long n = SystemClock.uptimeMillis();
        // Seeding the stamp here makes events in the first 500 ms after start() count as near the
        // window start.
        lastCollectionTime.set(n);
        running.set(true);
    }

    /**
     * Flush sensor data to windows.
     */
    public void clearWindows() {
        for (final SensorWindow next : windows) {
            next.clear();
        }
    }

    /**
     * Resets the down/up statistics of the accelerometer and gyroscope windows only; the magnetic
     * window's are left as they are.
     */
    public void clearDownUpStats() {
        Logger.debug(Logger.decodeString(""), Logger.decodeString(""));
        accelerometerWindow.clearDownUpStats();
        gyroscopeWindow.clearDownUpStats();
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        // Example: 300 ms after the last collection gives true below; 800 ms gives false.
        final long elapsedMillis = SystemClock.uptimeMillis() - lastCollectionTime.get();

        boolean recentWindowStart = false;

        if (elapsedMillis < WINDOW_TEMPORAL_LENGTH) {
            recentWindowStart = true;
        }

        final int eventType = event.sensor.getType();

        // Only a sensor type outside the three handled ones gets here, and it is reported by
        // throwing.
        if (!dispatchSensorEvent(eventType, event, recentWindowStart)) {
            throw new IllegalStateException(Logger.decodeString("") + eventType);
        }

    }

    /**
     * Options are re-read on every event, so an event from a sensor whose bit is no longer set is
     * dropped rather than added.
     */
    public boolean dispatchSensorEvent(int eventType, SensorEvent event, boolean recentWindowStart) {
        final long options = SensorRegistry.getOptions();

        switch (eventType) {
            case Sensor.TYPE_ACCELEROMETER:
                if ((options & 0x1000000000L) > 0) {
                    accelerometerWindow.addEvent(event, recentWindowStart);
                }
                // Returns true even when the event was dropped, since the type itself is known.
                return true;

            case Sensor.TYPE_GYROSCOPE:
                if ((options & 0x10000000000L) > 0) {
                    gyroscopeWindow.addEvent(event, recentWindowStart);
                }
                return true;

            case Sensor.TYPE_MAGNETIC_FIELD:
                if (magneticWindow != null && (options & 0x20000000000L) > 0) {
                    magneticWindow.addEvent(event, recentWindowStart);
                }
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Returns null for any type other than DOWN or UP.
     */
    public SensorTriadFilter getAccelerometerStats(PointerEvents.TargetEventType type) {
        switch (type) {
            case DOWN:
                return accelerometerWindow.getDownStats();
            case UP:
                return accelerometerWindow.getUpStats();
            default:
                return null;
        }

    }

    public JSONArray  getAccelerometerJson() {
        return accelerometerWindow.toJson();
    }

    public SensorTriadFilter getGyroscopeStats(PointerEvents.TargetEventType type) {
        switch (type) {
            case DOWN:
                return gyroscopeWindow.getDownStats();
            case UP:
                return gyroscopeWindow.getUpStats();
            default:
                return null;
        }
    }

    public JSONArray getGyroscopeJson() {
        return gyroscopeWindow.toJson();
    }

    /**
     * Null when the magnetic window was never created, as well as for types other than DOWN or UP.
     */
    public SensorTriadFilter getMagneticStats(PointerEvents.TargetEventType type) {
        if (magneticWindow == null) {
            return null;
        }

        switch (type) {
            case DOWN:
                return magneticWindow.getDownStats();
            case UP:
                return magneticWindow.getUpStats();
            default:
                return null;
        }

    }

    /**
     * Null when dataCollectionEnabled was false at construction, so callers must check before
     * using the array.
     */
    public JSONArray getMagneticJson() {
        if (magneticWindow == null) {
            return null;
        }

        return magneticWindow.toJson();
    }
}
