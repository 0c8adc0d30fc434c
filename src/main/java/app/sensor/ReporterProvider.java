/*
 * Lazily creates one shared ActivityTimingCollector as the Reporter under a class-wide lock,
 * logging it when first created.
 */
package app.sensor;

class ReporterProvider {

    static Reporter instance;

    private ReporterProvider() {
    }

    public static synchronized Reporter getInstance() {
        if (instance == null) {
            instance = new ActivityTimingCollector();
            AppLog.info(AppLog.decodeString(""), AppLog.decodeString("") + instance);
        }
        return instance;
    }
}
